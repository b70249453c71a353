/*
 * Hosts the home fragment, shows a "no device connected" tip panel and schedules the startup work
 * that binds services and starts auto-connect. onCreate builds an Rx stream that captures its
 * emitter when subscribed; startOnlyOneWork pushes into that emitter, and throttleLast(2 s) folds
 * bursts of requests into one startWork call posted through ThreadPools. Connection callbacks
 * update the tip panel, record reconnect and disconnect statistics using the shared timestamps
 * mStartConTime and mConnectedTime, and keep DeviceConnectManager's connected-once and
 * auto-connected flags in step. The static hide flag is shared by all instances: setting it to
 * true posts NoConnectDeviceEvent, and this activity's EventBus subscriber hides the panel in
 * response.
 */
package com.xiaomi.mitv.phone.assistant.app;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService2;
import com.welritro.TvType;
import com.ixvivex.feature.lantetor.LanteTorService;
import com.lanmera.baseapp.base.StatusBarStubView;
import com.xiaomi.mitv.phone.assistant.base.BaseActivity;
import com.xiaomi.mitv.phone.assistant.base.CommonFeatureImp;
import com.xiaomi.mitv.phone.assistant.deviceconnect.scan.ScannedDeviceDialog;
import com.xiaomi.mitv.phone.assistant.homepage.MainFragment;
import com.xiaomi.mitv.phone.assistant.homepage.views.PlaceholderView;
import com.xiaomi.mitv.phone.assistant.linkdevice.IntValueHolder;
import com.xiaomi.mitv.phone.assistant.login.AccountChangeReceiver;
import com.xiaomi.mitv.phone.assistant.tools.lantetor.LanteTorRemoteService;
import com.xiaomi.mitv.phone.assistant.tools.lantetor.WeakDialogHolder;
import com.xiaomi.mitv.phone.remotecontroller.AbstractAnimatorActivity;
import com.xiaomi.mitv.phone.tvassistant.account.model.UserManager;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthManager;
import com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthType;

import app.connect.DeviceConnectManager;
import app.remote2.ConnectError;
import quasanix.keyguard.KeyguardRcManager;
import com.evlerio.quasanix.common.Logger;
import app.message.sync.MessageSync;
import app.mirror.MirrorViewHelper;
import app.permission.AudioPermissionRequester;
import statistics.ConnectStatistics;
import app.flags.AppFlags;
import com.xiaomi.mitv.phone.assistant.homepage.upgrade.UpgradeHelper;
import app.util2.SpUtils;
import app.util2.ThreadPools;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    private static final String TAG = "Service-connect";

    private static final String EXT_ROUTE_URI = "routeUri";
    private static final String EXT_TAB_KEY = "tabKey";

    /**
     * Both maps use the same tab keys and map them to a display label and a page name; "discovery"
     * is lowercase while the other keys are uppercase, so lookups must use the exact key.
     */
    private static final Map<String, String> mTabNameMap = new HashMap<>(4);
    private static final Map<String, String> mTabPageMap;

    /**
     * Created lazily by startSoftAPTimer and set back to null once its task turns the soft AP off.
     */
    private Timer mSoftAPTimer;

    private View mNoConnectDeviceView;//电视选择未连接任何设备
    private boolean trackExposeOnResume = false;


    /**
     * Runs only when the "tv_auth_status" preference is true; it then marks every device returned
     * by AssistantDelegate's device list as authorized for both remote-control and projection
     * auth, and does nothing if that list is empty.
     */
    private void adapterTvAuth() {
        if (!SpUtils.getDefaultBoolean(App.getAppContext(), "tv_auth_status", false)) {
            return;
        }
        List<ParcelDeviceData> result = new ArrayList<>();
        AssistantDelegate.getInstance().fillDeviceList(result);

        if (result.isEmpty()) {
            return;
        }

        for (ParcelDeviceData deviceData : result) {
            tv.auth.TvAuthManager.saveAuthedDevice(deviceData.getDeviceId(), TvAuthType.RC_AUTH);
            tv.auth.TvAuthManager.saveAuthedDevice(deviceData.getDeviceId(), TvAuthType.PROJECT_AUTH);
        }
    }

    private static Fragment createMovieFragment() {
        return new MainFragment();
    }

    static {
        mTabNameMap.put("HOME", "首页");
        mTabNameMap.put("discovery", "发现");
        mTabNameMap.put("TOOL", "工具");
        mTabNameMap.put("MINE", "我的");


        mTabPageMap = new HashMap<>(4);
        mTabPageMap.put("HOME", "home");
        mTabPageMap.put("discovery", "discovery");
        mTabPageMap.put("TOOL", "tool");
        mTabPageMap.put("MINE", "account");
    }

    private AccountChangeReceiver mReceiver;

    /**
     * Static, so the value survives this activity instance and is read by onConnectState; it takes
     * priority over the connection state when deciding the panel's visibility.
     */
    public static boolean isNoConnectDeviceViewHide() {
        return mNoConnectDeviceViewHide;
    }

    /**
     * Only a true value posts the event; setting it back to false doesn't show the panel again
     * until the next onConnectState call.
     */
    public static void setNoConnectDeviceViewHide(boolean ishide) {
        mNoConnectDeviceViewHide = ishide;
        if (mNoConnectDeviceViewHide) {
            EventBus.getDefault().post(new NoConnectDeviceEvent());
        }
    }

    /**
     * 连接到没有设备上的提示条
     */
    private static boolean mNoConnectDeviceViewHide = false;
    private StatusBarStubView mStatusBar;

    /**
     * Returns null until onCreate has created the holder.
     */
    public WeakDialogHolder getChangbaDelegate() {
        return mChangbaDelegate;
    }

    /**
     * Marker event with no fields; receiving it only hides the tip panel.
     */
    public static class NoConnectDeviceEvent {
    }

    private WeakDialogHolder mChangbaDelegate;


    /**
     * Passes the current device's IP to LanteTorService once the base class reports it is ready;
     * nothing is set when no device is connected.
     */
    @Override
    protected void onQuasanixReady() {
        super.onQuasanixReady();

            ParcelDeviceData currentDevice = connectDeviceInfo();
            if(currentDevice != null) {
                LanteTorService.INSTANCE.setIp(currentDevice.ip);
            }


    }

    /**
     * Sends the task to the background instead of finishing, so the activity and its stream,
     * listeners and receiver stay alive.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    @Override
    public void onConnectState(boolean isConnected, ParcelDeviceData parcelDeviceData, ConnectError err) {
        if (isConnected) {
            fetchTVStatus();
        }
        Logger.debug("Service-connect", "onConnectState connected:" + isConnected + " device:" + parcelDeviceData + " err:" + err);
        // Precedence: the static hide flag always wins; otherwise the panel is shown when
        // disconnected and hidden when connected.
        if (mNoConnectDeviceView != null) {
            if (mNoConnectDeviceViewHide) {
                setNoConnectDeviceViewVisibility(View.GONE);
                Logger.log("mNoConnectDeviceView.setVisibility(View.GONE)");
            } else if (!isConnected) {
                setNoConnectDeviceViewVisibility(View.VISIBLE);
                Logger.log("mNoConnectDeviceView.setVisibility(View.VISIBLE)");
            } else {
                setNoConnectDeviceViewVisibility(View.GONE);
                Logger.log("mNoConnectDeviceView.setVisibility(View.GONE)");
            }
        }
        // The first callback seeds connectedOnce from whether a device object was passed, even if
        // isConnected is false.
        if (isFirstIn) {
            DeviceConnectManager.getInstance().setConnectedOnce(parcelDeviceData != null);
            isFirstIn = false;
        }
        // Once a state differs from connectedOnce, debugMode turns on for good, and from then on
        // connectedOnce takes the previous autoConnected value. Example: calls false, true, false
        // give connectedOnce false, then debugMode on at the second call, then connectedOnce true
        // at the third.
        if (!DeviceConnectManager.debugMode) {
            if (isConnected != DeviceConnectManager.getInstance().isConnectedOnce()) {
                DeviceConnectManager.debugMode = true;
            }
        } else {
            DeviceConnectManager.getInstance().setConnectedOnce(DeviceConnectManager.getInstance().isAutoConnected());
        }
        DeviceConnectManager.getInstance().setAutoConnected(isConnected);

        super.onConnectState(isConnected, parcelDeviceData, err);
    }

    /**
     * The expose event fires only on a GONE-to-VISIBLE change, so repeated VISIBLE calls or a
     * change from INVISIBLE are not counted.
     */
    private void setNoConnectDeviceViewVisibility(int visibility) {
        if (mNoConnectDeviceView.getVisibility() == View.GONE && visibility == View.VISIBLE) {
            trackBottomHintEvent("EXPOSE", "连接", "设备连接toast");
        }
        mNoConnectDeviceView.setVisibility(visibility);
    }

    private void trackBottomHintEvent(String eventType, String currentKey, String content) {
    }

    /**
     * The emitter is captured inside subscribe and is the entry point that startOnlyOneWork uses;
     * disposable is what onDestroy disposes.
     */
    private ObservableEmitter<Integer> emitter;
    private Disposable disposable;
    private Observable<Integer> observable;

    /**
     * Subscribing happens at once inside this method, so emitter is set before it returns. Calling
     * it again replaces all three fields with a fresh stream.
     */
    private void initRxTask(){
        MainActivity activity = this;

        observable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        // Subscribing emits one value immediately, so each call to initRxTask
                        // schedules a startWork run by itself.
                        emitter.onNext(0);
                        MainActivity.this.emitter = emitter;
            }
        });
        // throttleLast passes only the last value of each 2-second window. The subscribe emission
        // plus the calls from onCreate and onPermissionGranted all land in one window and give a
        // single startWork.
        disposable = observable.throttleLast(2, TimeUnit.SECONDS).subscribe((i)->{
            ThreadPools.post(()->activity.startWork());
        });
    }

    /**
     * True only until the first onConnectState call.
     */
    private boolean isFirstIn = true;

    /**
     * Must run after setContentView, because findViewById needs the inflated layout; the tip panel
     * opens the scanned-device dialog when tapped.
     */
    private void initView() {

        MainActivity activity = this;

        mNoConnectDeviceView = findViewById(R.id.connect_tip_panel);
        mNoConnectDeviceView.setOnClickListener(v ->{
            ScannedDeviceDialog.show2(activity);
            activity.trackBottomHintEvent("CLICK", "连接", "设备连接toast");
        });
        mStatusBar = (StatusBarStubView) findViewById(R.id.status_bar);

        // replace, rather than add, so a repeated call doesn't stack a second MainFragment in the
        // container.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_content, createMovieFragment()).commit();
    }

    /**
     * The listener reacts only to "TV_STATUS" messages; JSON parse errors are caught and logged,
     * so a malformed payload doesn't reach the delegate.
     */
    private void monitorTvStatus() {
        AssistantDelegate.getOrCreate(this).addMessageListener((command, xmJson)-> {
            Logger.debug("TV_Status", "Monitor TV status:" + xmJson);
            if ("TV_STATUS".equals(command)) {
                try {
                    JSONObject tvState = new JSONObject(xmJson);
                    // optString returns an empty string when "package" is missing, so the
                    // comparison below simply doesn't match.
                    final String packageName = tvState.optString("package");
                    ThreadPools.post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.debug("TV_Status", "Forground app on TV:" + packageName);
                            Logger.debug("TV_Status", "Connect view visibile:" + (mNoConnectDeviceView.getVisibility() == View.VISIBLE));

                            if ("com.fenrerex.cloudgame.app".equals(packageName)) {
                                if (mNoConnectDeviceView.getVisibility() == View.GONE) {
                                }
                            }
                        }
                    });

                } catch (Exception e) {
                    Logger.debug("TV_Status", "Monitor Forground app error: " + e.toString());
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Attached in startWork and released in onDestroy.
     */
    private KeyguardRcManager mAssistantDaemon = new KeyguardRcManager();

    /**
     * Routes the "routeUri" extra through Router, which may silently drop it when login or TV auth
     * is needed.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        String uri = intent.getStringExtra(EXT_ROUTE_URI);
        if (!TextUtils.isEmpty(uri)) {
            Router.route(this, uri);
        }
    }

    /**
     * Asks for new messages only for a logged-in user; onResume and every tab change call it.
     */
    private void queryNewMessageNotice() {
        UserManager userManager = UserManager.getInstance();
        if (userManager.isLogin()) {
            MessageSync.queryNewMessageAndNotify(null);
        }
    }

    private UpgradeHelper mUpgradeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Built before super.onCreate so the emitter exists before any later step calls
        // startOnlyOneWork.
        initRxTask();

        // Set before super.onCreate, so it is already in place when the base class's creation code
        // runs.
        AbstractAnimatorActivity.setCommonFeatureImpClass(CommonFeatureImp.class);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Must exist before onPermissionGranted, called at the end of onCreate, which uses it to
        // check for an upgrade.
        mUpgradeHelper = new UpgradeHelper(this);
        initView();

        removeFloatView();

        monitorTvStatus();

        MainActivity activity = this;

        // Subscribes LanteTorRemoteService after a delay of 3000 ms rather than during creation.
        ThreadPools.postDelayed(()-> LanteTorRemoteService.INSTANCE.subscribe(activity),3000);

        EventBus.getDefault().register(this);
        registerAcccountChangeReceiver();

        setOnQuasanixConnectListener(new QuasanixService2.ConnectListener() {

            // Only reconnect attempts are tracked; the start time is saved here so onConnectEnd
            // can report how long the attempt took.
            @Override
            public void onConnectStart(ParcelDeviceData deviceData, int connectCount, boolean isLastReconnect) {
                if (deviceData != null && deviceData.isReconnect) {
                    Map<String, String> extra = new HashMap<>(1);
                    extra.put("order", connectCount + "");
                    if (!TextUtils.isEmpty(deviceData.extraInfo)) {
                        extra.put("scene", deviceData.extraInfo);
                    }
                    ConnectStatistics.trackReconnectStart(deviceData, true, extra);
                    mStartConTime = System.currentTimeMillis();
                }
                new StringBuilder().append(" onConnectstart  device:").append(deviceData).append(" connectCount:")
                        .append(connectCount).append(" isLastReconnect:").append(isLastReconnect);
            }


            @Override
            public void onConnectEnd(ParcelDeviceData deviceData, boolean isConnectSuccess, int count, boolean isLastReconnect, ConnectError error) {
                if (isConnectSuccess) {
                    // Saved on any successful connect, reconnect or not; receiveDisConnectEvent
                    // measures the session length from it.
                    mConnectedTime = System.currentTimeMillis();
                }
                if (deviceData != null && deviceData.isReconnect) {
                    Map<String, String> extra = new HashMap<>(1);
                    //是第几次重连成功
                    extra.put("order", count + "");
                    if (!TextUtils.isEmpty(deviceData.extraInfo)) {
                        extra.put("scene", deviceData.extraInfo);
                    }
                    if (isConnectSuccess) {
                        //重连成功
                        ConnectStatistics.trackReconnectSuccess(deviceData, System.currentTimeMillis() - mStartConTime, true, extra);
                    } else {
                        // The failure duration uses mStartConTime, which only a reconnect start
                        // sets.
                        ConnectStatistics.trackReconnectFailure(deviceData, System.currentTimeMillis() - mStartConTime, error, true, extra);
                    }
                }

                Logger.debug(TAG, " onConnectEnd  device:" + deviceData + " success:" + isConnectSuccess
                        + " connectCount:" + count + " isLastReconnect:" + isLastReconnect + " err:" + error);
            }

            @Override
            public void onConnectDeviceChange(ParcelDeviceData parcelDeviceData, ParcelDeviceData parcelDeviceData2) {

                //refresh auth state
                TvAuthManager.getInstance().refreshAuthState();
            }


        });

        parseIntent();

        mChangbaDelegate = new WeakDialogHolder();

        // Requests startWork through the throttled stream; it runs at the end of the 2-second
        // window, not here.
        startOnlyOneWork();

        adapterTvAuth();

        TvAuthManager.getInstance().refreshAuthState();
        MirrorViewHelper.showMirrorHint(this);

        setStatusBarLightMode(true);

        // Called with true on every creation.
        onPermissionGranted(true);
    }

    /**
     * Undoes what onCreate set up: it disposes the work stream, resets the shared delegate, and
     * unregisters from EventBus and the account receiver. The receiver is unregistered only if it
     * was registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposable.dispose();


        AssistantDelegate.getOrCreate(App.getAppContext()).reset();
        EventBus.getDefault().unregister(this);
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }

        if (mAssistantDaemon != null) {
            mAssistantDaemon.release();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent();
    }


    /**
     * Does nothing if the stream has not been subscribed yet; otherwise the request is merged by
     * throttleLast.
     */
    private void startOnlyOneWork(){
        if(emitter != null) {
            emitter.onNext(0);
        }
    }

    /**
     * Two preference gates: nothing happens until "RemoteControlGuideAnimIsOpen" is true, and
     * services start only after "privacy_has_requested" is true.
     */
    private void startWork(){

        if (!SpUtils.getDefaultPrefs(this).getBoolean("RemoteControlGuideAnimIsOpen", false)) {
            Logger.log("startWork!!!!拦截");
            return;
        } else {
            Logger.log("startWork!!!!未拦截");

        }

        Logger.log("startWork!!!!");
        if(SpUtils.getDefaultBoolean(getApplication(),"privacy_has_requested",false)) {
            startBindService();
            mAssistantDaemon.attach(MainActivity.this);

            if (isSofTApEnabled()) {
                startSoftAPTimer();
            }


            DeviceConnectManager.getInstance().startAutoConnect(MainActivity.this);
            initSpeechRecognize();
        }


    }



    public void startSoftAPTimer() {
        if (mSoftAPTimer == null) {
            mSoftAPTimer = new Timer();
        }
        // The first check runs after 15 × 60 × 1000 = 900000 ms and repeats at that interval. Each
        // check cancels the timer only once the soft AP is on and no connection is in progress;
        // otherwise it tries again later.
        mSoftAPTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isSofTApEnabled() && !isQuasanixConnecting()) {
                    setSoftAP(null, false);
                    reCoverWIFI();
                    mSoftAPTimer.cancel();
                    mSoftAPTimer = null;
                }
            }
        }, 15 * 60 * 1000, 15 * 60 * 1000);
    }

    /**
     * Turns Wi-Fi back on only when AppFlags.enabled is set, and clears the flag first so it
     * happens at most once per setting.
     */
    private void reCoverWIFI() {
        if (AppFlags.enabled) {
            AppFlags.enabled = false;
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return;
            }
            wifiManager.setWifiEnabled(true);
        }
    }


    private void initSpeechRecognize() {

    }

    private void fetchTVStatus() {
    }

    /**
     * Listens for the system's account-change broadcast; onDestroy unregisters it through
     * mReceiver.
     */
    private void registerAcccountChangeReceiver() {
        mReceiver = new AccountChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.accounts.LOGIN_ACCOUNTS_POST_CHANGED");
        registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Zero until the first reconnect start.
     */
    private long mStartConTime;

    /**
     * Zero until the first successful connect, so a disconnect before then reports a duration
     * measured from zero.
     */
    private long mConnectedTime;

    public void onPrivacyAuthorized() {
    }

    /**
     * Wraps the TV type's int in an IntValueHolder and posts it on EventBus for any subscribers.
     */
    @Override
    public void onOttChange(TvType tvtype) {
        super.onOttChange(tvtype);
        Logger.debug(TAG, "Ott type: " + tvtype.getType());
        IntValueHolder holder = new IntValueHolder(tvtype.getType());

        EventBus.getDefault().post(holder);
    }


    /**
     * Marks audio permission as granted, broadcasts EmptyAppHolder, requests startWork through the
     * throttled stream and checks for an upgrade.
     */
    public void onPermissionGranted(boolean isGranted) {
        AudioPermissionRequester.setAudioGranted(true);
        EventBus.getDefault().post(new EmptyAppHolder());
        startOnlyOneWork();

        Logger.debug(TAG, "onPermissionGranted");
        mUpgradeHelper.checkUpgrade();

                Logger.info("VoipSdkProxy","init and config voip sdk");
    }

    /**
     * Rebuilding the stream makes it emit on subscribe, which schedules another startWork now that
     * the guide-animation gate may have opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoteControlGuideAnimEvent(PlaceholderView ev) {
        initRxTask();


    }

    /**
     * Runs on the main thread because it changes a view; the null check covers events that arrive
     * before initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoConnectViewEvent(NoConnectDeviceEvent ev) {
        if (mNoConnectDeviceView != null) {
            setNoConnectDeviceViewVisibility(View.GONE);
            Logger.log("mNoConnectDeviceView.setVisibility(View.GONE)");

        }
    }

    /**
     * These base-class hooks turn off automatic service binding, double-press exit, the bottom bar
     * and the status-bar stub; binding is started from startWork instead.
     */
    @Override
    protected boolean canBindService() {
        return false;
    }

    @Override
    protected boolean enableDoubleQuit() {
        return false;
    }

    @Override
    protected void onDoubleClicked() {

    }


    @Override
    protected boolean showBottomBar() {
        return false;
    }

    @Override
    protected boolean showStatusBarStub() {
        return false;
    }

    /**
     * Runs on every return to the foreground, so the message check repeats each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        fetchTVStatus();
        queryNewMessageNotice();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Records the tab that was left on the last onTabChange call; it starts as "HOME".
     */
    private String previousKey = "HOME";

    public void onTabClick(String tabKey) {

    }

    /**
     * Returns early when there is no previous tab. currentKey must be non-null; "HOME" hides the
     * status-bar stub and uses dark status-bar icons, and any other tab shows the stub with light
     * mode.
     */
    public void onTabChange(String previousTabKey, String currentKey) {
        if (previousTabKey == null) {
            return;
        }

        Logger.debug(TAG, "onTabChange--> previousTab: " + previousTabKey + " ,currentTab: " + currentKey);

        queryNewMessageNotice();

        if (currentKey.equals("HOME")) {
            mStatusBar.setVisibility(View.GONE);
            setStatusBarLightMode(false);
        } else {
            mStatusBar.setVisibility(View.VISIBLE);
            setStatusBarLightMode(true);
        }

        this.previousKey = previousTabKey;
    }


    /**
     * Reports the disconnect with its error and the time elapsed since mConnectedTime, flagged as
     * a reconnect only when a device is given and marked as one.
     */
    @Override
    protected void receiveDisConnectEvent(ConnectError err, ParcelDeviceData device) {
        super.receiveDisConnectEvent(err, device);
        ConnectStatistics.trackDisconnect(device, err, System.currentTimeMillis() - mConnectedTime, device != null ? device.isReconnect : false);
        new StringBuilder().append(" disconnect  device:").append(device).append(" err:").append(err);
    }
}
