/*
 * Base activity for a TV remote-control screen. A subclass supplies a BaseKeyHandler that provides
 * the layout and buttons. This class wires those buttons to key dispatch, either locally through
 * that handler or, when MilinkActivity.mConnectRemote is set, through RemoteAccessProvider.
 * Connection changes from the parent are debounced through mHandler as MSG_QUASANIX_CHANGE, and
 * handleQuasanixChange then updates the shown device name and starts or cancels poster requests on
 * RCPosterManager. onQuasanixReady settles which mac to use, may reconnect, builds the input popup
 * and starts the poster manager. onCreate must run first, since it sets mUiManager, which the
 * click handlers and handleQuasanixChange use without a null check.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService2;
import com.xiaomi.mitv.assistantcommon.R;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManager;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;
import com.xiaomi.mitv.phone.remotecontroller.manager.BaseKeyHandler;
import com.xiaomi.mitv.phone.remotecontroller.manager.RCPosterManager;
import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;
import com.xiaomi.mitv.phone.tvassistant.KeyGuardRCActivity;
import com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthManager;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import app.analytics.AnalyticsUtil;
import app.remote3.RemoteAccessProvider;
import event.ActionEvent;
import com.xiaomi.mitv.phone.remotecontroller.ui.popup.PopupStateListener;
import com.xiaomi.mitv.phone.remotecontroller.ui.popup.RemoteInputPopup;
import app.media.MediaDetail;
import app.io.CodecUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public abstract class MiboxBaseRCActivity extends MilinkActivity implements MilinkActivity.QuasanixConnectedDeviceListener, UDTClientManagerImpl.UdtConnectListener {
    /**
     * Intent extra key for the target device mac, read by getConnectMac and onQuasanixReady.
     */
    public static final String KEY_MAC = "mac";
    protected static final int CLICK_INTERVAL = 2500;
    private static final String TAG = "MiboxBaseRCActivity";
    /**
     * The only message code mHandler acts on; any pending one is removed before each send, so at
     * most one is queued.
     */
    private static final int MSG_QUASANIX_CHANGE = 0;

    /**
     * Set once in onCreate from getMiRCUIBase; it supplies the content view and the buttons, and
     * it dispatches local keys.
     */
    private BaseKeyHandler mUiManager;
    /**
     * Created in onCreate, started in onQuasanixReady, then stopped and set to null in onDestroy,
     * which is why calls made after creation check it for null.
     */
    private RCPosterManager mPosterManager;
    private int audioMode;
    /**
     * Created only in onQuasanixReady and only when getRCManager() is non-null, so it may stay
     * null; onDestroy detaches it.
     */
    private RemoteInputPopup mRemoteInputPopup;
    /**
     * Used only by the header (back) button: with a 2500 ms window, ActionEvent(3) is posted only
     * when a back tap follows the previous one within 2.5 s.
     */
    private FastClickBlocker mFastClickBlocker = new FastClickBlocker(2500L);
    /**
     * Each run sends a power key-down and re-posts itself 50 ms later, so once posted it repeats
     * until removed from mHandler; onDestroy's removeCallbacksAndMessages clears it.
     */
    private Runnable mPoweRunnable = new Runnable() {
        @Override
        public void run() {
            MiboxBaseRCActivity.this.mUiManager.dispatchKeyDown(KeyEvent.KEYCODE_POWER);
            MiboxBaseRCActivity.this.mHandler.postDelayed(MiboxBaseRCActivity.this.mPoweRunnable, 50);
        }
    };
    /**
     * Both callbacks re-post their work onto mHandler, so the poster view is touched on the
     * handler's thread, and they check getPosterView() each time because the layout may not have
     * one.
     */
    private RCPosterManager.PosterCallback mPosterChangeListener = new RCPosterManager.PosterCallback() {
        @Override
        public void onTvStatus(final JSONObject bulletInfo) {
            MiboxBaseRCActivity.this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (MiboxBaseRCActivity.this.mUiManager.getPosterView() != null) {
                        MiboxBaseRCActivity.this.mUiManager.getPosterView().onTvStatus(bulletInfo);
                    }
                }
            });
        }

        @Override
        public void onPosterResult(final Bitmap[] bitmaps, final MediaDetail mediainfo, final boolean bulletSuport) {
            MiboxBaseRCActivity.this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    new StringBuilder("onBitmapResult :(bitmaps == null)").append(bitmaps == null).append("(mediainfo == null):").append(mediainfo == null);
                    if (MiboxBaseRCActivity.this.mUiManager.getPosterView() != null) {
                        MiboxBaseRCActivity.this.mUiManager.getPosterView().onPosterResult(bitmaps, mediainfo, bulletSuport);
                    }
                }
            });
        }
    };
    /**
     * Built without a Looper argument, so it is bound to the thread that creates the activity; all
     * posted runnables and the debounced change message run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            new StringBuilder("handle message,what :").append(what);
            // Only MSG_QUASANIX_CHANGE is handled. A null pair passes a null mac, which validDevice
            // rejects, so it is shown as disconnected whatever arg1 says.
            if (what == MSG_QUASANIX_CHANGE) {
                Pair pair = (Pair) message.obj;
                if (pair != null) {
                    MiboxBaseRCActivity.this.handleQuasanixChange((String) pair.first, (String) pair.second, message.arg1 == 1);
                } else {
                    MiboxBaseRCActivity.this.handleQuasanixChange(null, null, message.arg1 == 1);
                }
            }
        }
    };

    /**
     * Hook for subclasses, passed to RemoteInputPopup; false by default.
     */
    public boolean useNewInput() {
        return false;
    }

    /**
     * Empty hook for subclasses.
     */
    public void setDeviceName(String currentMac) {
    }

    /**
     * When a subclass returns true, the connected device's binderAlias is shown instead of its
     * name, but only if that alias is non-empty.
     */
    public boolean useAlias() {
        return false;
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    /**
     * Hook run on mHandler when the control UDT link to the connected device's IP comes up, just
     * before a new poster request.
     */
    protected void onCtrlUDTConnected() {
    }

    /**
     * Hook run directly on the status callback's thread for every UDT status that is not a control
     * connection to the connected device's IP.
     */
    protected void onUDTDisConnected() {
    }

    /**
     * Called once in onCreate; the result must be non-null and must supply getChannelView() for
     * setContentView.
     */
    public abstract BaseKeyHandler getMiRCUIBase();

    private void handleQuasanixChange(String mac, String name, boolean quasanixConnected) {
        new StringBuilder("handleQuasanixChange:( ").append(mac).append(",").append(name).append(",").append(quasanixConnected).append(")");
        // A device other than mMac counts as disconnected: if mMac is "A" and a change reports "B"
        // as connected, validDevice("A", "B") is false, so this branch shows the disconnect text.
        if (!quasanixConnected || !validDevice(this.mMac, mac)) {
            setDisplayConnectName(getResources().getString(R.string.quasanix_disconnect));
            if (this.mPosterManager != null) {
                this.mPosterManager.cancelPending();
            }
            // The clearing is queued on mHandler rather than run inline; it blanks the poster view
            // with null bitmaps and media and no bullet support, then clears the bullet state.
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    MiboxBaseRCActivity.this.mPosterChangeListener.onPosterResult((Bitmap[]) null, (MediaDetail) null, false);
                    MiboxBaseRCActivity.this.mPosterManager.clearBulletState();
                }
            });
        } else if (!useAlias() || getConnectedDeviceData() == null || TextUtils.isEmpty(getConnectedDeviceData().binderAlias)) {
            setDisplayConnectName(name);
            if (this.mPosterManager != null) {
                this.mPosterManager.requestBitmap(this.mPosterChangeListener);
            }
        } else {
            setDisplayConnectName(getConnectedDeviceData().binderAlias);
            if (this.mPosterManager != null) {
                this.mPosterManager.requestBitmap(this.mPosterChangeListener);
            }
        }
    }

    /**
     * Each view is optional, so listeners are set only on views the handler returns; onCreate
     * calls this after setContentView.
     */
    private void initViews() {
        if (this.mUiManager.getFooterView() != null) {
            // Setting an empty listener still makes the footer clickable, so taps on it do
            // nothing.
            this.mUiManager.getFooterView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        // Whatever the getter's name, this button sends KEYCODE_HOME; the analytics event is
        // recorded before the remote check, so it is counted in both modes.
        if (this.mUiManager.getBackButton() != null) {
            this.mUiManager.getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsUtil.recordEvent(MiboxBaseRCActivity.this.getApplicationContext(), "电视首页");
                    if (MiboxBaseRCActivity.this instanceof KeyGuardRCActivity) {
                        AssistantStatisticManagerV2.getInstance(MiboxBaseRCActivity.this).reportLabel("KeyGuardRCActivity", "HomeKeyPressed");
                    }
                    // In remote mode, keys go through RemoteAccessProvider and the handler returns
                    // early. No local dispatch or EventBus event follows.
                    if (MilinkActivity.mConnectRemote) {
                        RemoteAccessProvider.getInstance().sendKeyEvent(MiboxBaseRCActivity.this, RCSettings.deviceKey(MilinkActivity.mRemotePDD), KeyEvent.KEYCODE_HOME);
                        MiboxBaseRCActivity.this.mUiManager.stopRemoteKeys();
                        return;
                    }
                    MiboxBaseRCActivity.this.mUiManager.dispatchKey(KeyEvent.KEYCODE_HOME);
                    // After the local home key, subscribers get ActionEvent(1).
                    EventBus.getDefault().post(new ActionEvent(1));
                }
            });
            // Returning true consumes the long press, so a plain home click does not follow it.
            this.mUiManager.getBackButton().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    MiboxBaseRCActivity.this.longPressHomeAction();
                    return true;
                }
            });
        }
        // Unlike the home button, this path also closes the activity after posting ActionEvent(2).
        if (this.mUiManager.getVolumeView() != null) {
            this.mUiManager.getVolumeView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This sends home and then closes the activity. In remote mode it returns
                    // before finish(), so the activity stays open.
                    AnalyticsUtil.recordEvent(MiboxBaseRCActivity.this.getApplicationContext(), "退出投屏");
                    if (MilinkActivity.mConnectRemote) {
                        RemoteAccessProvider.getInstance().sendKeyEvent(MiboxBaseRCActivity.this, RCSettings.deviceKey(MilinkActivity.mRemotePDD), KeyEvent.KEYCODE_HOME);
                        MiboxBaseRCActivity.this.mUiManager.stopRemoteKeys();
                        return;
                    }
                    MiboxBaseRCActivity.this.mUiManager.dispatchKey(KeyEvent.KEYCODE_HOME);
                    EventBus.getDefault().post(new ActionEvent(2));
                    MiboxBaseRCActivity.this.finish();
                }
            });
        }
        // A tap dispatches power locally with no remote-mode branch; a long press goes over UDT
        // through longPressPowerAction.
        if (this.mUiManager.getPowerButton() != null) {
            this.mUiManager.getPowerButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MiboxBaseRCActivity.this.mUiManager.dispatchKey(KeyEvent.KEYCODE_POWER);
                }
            });
            this.mUiManager.getPowerButton().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    MiboxBaseRCActivity.this.longPressPowerAction();
                    return true;
                }
            });
        }
        // Sends KEYCODE_BACK; here the analytics event is recorded only after the remote check, so
        // remote back taps are not counted.
        if (this.mUiManager.getHeaderView() != null) {
            this.mUiManager.getHeaderView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MiboxBaseRCActivity.this instanceof KeyGuardRCActivity) {
                        AssistantStatisticManagerV2.getInstance(MiboxBaseRCActivity.this).reportLabel("KeyGuardRCActivity", "BackKeyPressed");
                    }
                    if (MilinkActivity.mConnectRemote) {
                        RemoteAccessProvider.getInstance().sendKeyEvent(MiboxBaseRCActivity.this, RCSettings.deviceKey(MilinkActivity.mRemotePDD), KeyEvent.KEYCODE_BACK);
                        MiboxBaseRCActivity.this.mUiManager.stopRemoteKeys();
                        return;
                    }
                    AnalyticsUtil.recordEvent(MiboxBaseRCActivity.this.getApplicationContext(), "返回");
                    MiboxBaseRCActivity.this.mUiManager.dispatchKey(KeyEvent.KEYCODE_BACK);
                    // The first tap never qualifies, because the blocker's stored time starts at 0
                    // and elapsed time since boot already exceeds the interval; only a second tap
                    // within 2500 ms posts ActionEvent(3).
                    if (MiboxBaseRCActivity.this.mFastClickBlocker.isRapidClick()) {
                        EventBus.getDefault().post(new ActionEvent(3));
                    }
                }
            });
        }
        // Sends KEYCODE_MENU, remotely or through the local handler, with no EventBus event.
        if (this.mUiManager.getMenuButton() != null) {
            this.mUiManager.getMenuButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsUtil.recordEvent(MiboxBaseRCActivity.this.getApplicationContext(), "侧边栏");
                    if (MilinkActivity.mConnectRemote) {
                        RemoteAccessProvider.getInstance().sendKeyEvent(MiboxBaseRCActivity.this, RCSettings.deviceKey(MilinkActivity.mRemotePDD), KeyEvent.KEYCODE_MENU);
                        MiboxBaseRCActivity.this.mUiManager.stopRemoteKeys();
                        return;
                    }
                    MiboxBaseRCActivity.this.mUiManager.dispatchKey(KeyEvent.KEYCODE_MENU);
                }
            });
        }
    }

    private void longPressHomeAction() {
        UDTClientManager m = getUdtClientManager();
        // Long presses are sent only over an existing UDT manager while quasanix is connecting.
        // Otherwise nothing is sent.
        if (m != null && isQuasanixConnecting()) {
            m.getMethodInvoker().longPressHome(null);
            return;
        }
        StringBuilder sb = new StringBuilder("manager == null:");
        sb.append(m == null);
        sb.append(",isQuasanixConnecting :");
        sb.append(isQuasanixConnecting());
    }

    /**
     * Follows the same rule as longPressHomeAction: the power long press is sent only through an
     * existing UDT manager while connecting.
     */
    private void longPressPowerAction() {
        UDTClientManager m = getUdtClientManager();
        if (m != null && isQuasanixConnecting()) {
            m.getMethodInvoker().longPressPower(null);
            return;
        }
        StringBuilder sb = new StringBuilder("manager == null:");
        sb.append(m == null);
        sb.append(",isQuasanixConnecting :");
        sb.append(isQuasanixConnecting());
    }

    /**
     * The device name or disconnect text is shown through the handler's searchText.
     */
    private void setDisplayConnectName(String name) {
        this.mUiManager.searchText(name);
    }

    /**
     * The intent extra is returned whenever mMac is non-empty. Only when mMac is empty does the
     * result fall back, first to the connected device's mac while connecting, then to the first
     * listed device's mac, and finally to the intent value itself, which may be null.
     */
    public String getConnectMac() {
        String deviceName = getIntent().getStringExtra(KEY_MAC);
        new StringBuilder("getConnectMac from intent : ").append(deviceName);
        if (TextUtils.isEmpty(this.mMac)) {
            if (isQuasanixConnecting()) {
                deviceName = getConnectedDeviceData().mac;
            } else {
                List<ParcelDeviceData> devices = getDeviceDatas();
                if (devices != null && devices.size() > 0) {
                    deviceName = devices.get(0).mac;
                }
            }
            new StringBuilder("invalid intent devicename set to : ").append(deviceName);
        }
        return deviceName;
    }

    /**
     * A null deviceMac always gives false, and a null currentMac with a non-null deviceMac also
     * gives false through equals.
     */
    private boolean validDevice(String deviceMac, String currentMac) {
        return deviceMac != null && deviceMac.equals(currentMac);
    }

    public BaseKeyHandler getMiRCUI() {
        return this.mUiManager;
    }

    public RCPosterManager getPosterManager() {
        return this.mPosterManager;
    }

    /**
     * The name argument is only logged; the mac and name come from the current connection.
     * Removing the pending message before a 100 ms delayed send debounces bursts: three changes
     * within 100 ms lead to one handleQuasanixChange, for the last state.
     */
    @Override
    public void onQuasanixConnectedDeviceChanged(String name) {
        boolean connected;
        Pair pair;
        new StringBuilder("onQuasanixConnectedDeviceChanged name: ").append(name);
        if (!isQuasanixConnecting()) {
            connected = false;
            pair = null;
        } else {
            pair = new Pair(getConnectedMac(), getConnectedDeviceData().name);
            connected = true;
        }
        this.mHandler.removeMessages(MSG_QUASANIX_CHANGE);
        Message msg = Message.obtain();
        msg.obj = pair;
        msg.what = MSG_QUASANIX_CHANGE;
        msg.arg1 = connected ? 1 : 0;
        this.mHandler.sendMessageDelayed(msg, 100);
    }

    /**
     * mMac starts as the connected mac. When no connection is in progress it is replaced by the
     * intent mac, and connectWithMac is called with it.
     */
    @Override
    protected void onQuasanixReady() {
        this.mMac = getConnectedMac();
        if (!isQuasanixConnecting()) {
            this.mMac = getIntent().getStringExtra(KEY_MAC);
            connectWithMac(this.mMac, true);
        } else {
            // While connecting, a non-null intent mac overrides the connected one. If the
            // connection is "A" and the intent holds "B", mMac becomes "B" and connectWithMac("B",
            // true) runs, and the name is not set here.
            boolean needReconnect = false;
            String intentMac = getIntent().getStringExtra(KEY_MAC);
            if (intentMac != null) {
                this.mMac = intentMac;
            }
            if (this.mMac != null && !this.mMac.equals(getConnectedMac())) {
                new StringBuilder("current connect invalid ,connect mac:").append(this.mMac);
                connectWithMac(this.mMac, true);
                needReconnect = true;
            }
            if (!needReconnect) {
                // The name choice matches handleQuasanixChange: alias only with useAlias() and a
                // non-empty binderAlias, otherwise the device name.
                if (!useAlias() || getConnectedDeviceData() == null || TextUtils.isEmpty(getConnectedDeviceData().binderAlias)) {
                    setDisplayConnectName(getConnectedDeviceData().name);
                } else {
                    setDisplayConnectName(getConnectedDeviceData().binderAlias);
                }
            }
        }
        // The popup exists only when an RC manager is available; its visibility is mirrored into
        // the keyboard panel's input status, if the layout has one.
        if (getRCManager() != null) {
            this.mRemoteInputPopup = new RemoteInputPopup(this, useNewInput());
            this.mRemoteInputPopup.attachToController();
            this.mRemoteInputPopup.setVisibilityListener(new PopupStateListener() {
                @Override
                public void onVisibilityChanged(boolean statusKey) {
                    if (MiboxBaseRCActivity.this.mUiManager.getKeyboardPanel() != null) {
                        MiboxBaseRCActivity.this.mUiManager.getKeyboardPanel().setInputStatus(statusKey);
                    }
                }
            });
        }
        // Poster updates start only after mMac has been settled above.
        if (this.mPosterManager != null) {
            this.mPosterManager.start();
        }
        // When the connected device is reported again with a non-empty binderAlias, that alias is
        // shown without checking useAlias(). Matching is by mac, and null macs or null data are
        // skipped.
        setOnBinderDeviceChangeListener(new QuasanixService2.DeviceListener() {
            @Override
            public void onDeviceAdded(ParcelDeviceData deviceData) {
                ParcelDeviceData connected = MiboxBaseRCActivity.this.getConnectedDeviceData();
                if (connected != null && connected.mac != null && deviceData != null && connected.mac.equals(deviceData.mac) && !TextUtils.isEmpty(deviceData.binderAlias)) {
                    MiboxBaseRCActivity.this.setDisplayConnectName(deviceData.binderAlias);
                }
            }

            @Override
            public void onDevicesChanged(List<ParcelDeviceData> list) {
            }
        });
    }

    /**
     * Order matters here: mUiManager must exist before setContentView and initViews, and the
     * connection and UDT listeners are registered only after the views and listeners are in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mPosterManager = new RCPosterManager(this);
        this.mUiManager = getMiRCUIBase();
        setContentView(this.mUiManager.getChannelView());
        initViews();
        setOnQuasanixConnectedDeviceChangedListener(this);
        setOnUDTStatusChangeListener(this);
        setupViews();
    }

    /**
     * The poster manager is set to null after stopping, so later callbacks with null checks skip
     * it. Removing every callback and message drops any pending MSG_QUASANIX_CHANGE, posted poster
     * work and a running mPoweRunnable.
     */
    @Override
    protected void onDestroy() {
        if (this.mRemoteInputPopup != null) {
            this.mRemoteInputPopup.detach();
            this.mRemoteInputPopup = null;
        }
        if (this.mPosterManager != null) {
            this.mPosterManager.stop();
            this.mPosterManager = null;
        }
        this.mHandler.removeCallbacksAndMessages((Object) null);
        super.onDestroy();
    }

    /**
     * With volume control enabled, volume key-downs are consumed so the phone's own volume is not
     * changed; the key is sent on key-up, and the repeat count only affects logging. Other keys go
     * to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        new StringBuilder("onKeyDown:").append(keyCode);
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN && RCSettings.isVolumeEnabled(this)) {
            if (event.getRepeatCount() == 0) {
                new StringBuilder("vdown before mode:").append(this.audioMode);
            }
            return true;
        } else if (event.getKeyCode() != KeyEvent.KEYCODE_VOLUME_UP || !RCSettings.isVolumeEnabled(this)) {
            return super.onKeyDown(keyCode, event);
        } else {
            if (event.getRepeatCount() == 0) {
                new StringBuilder("vup before mode:").append(this.audioMode);
            }
            return true;
        }
    }

    /**
     * Each volume key-up records an analytics event. Without RC authorization it starts
     * authorization and returns false. In remote mode the key goes through RemoteAccessProvider;
     * otherwise it goes through volumeDown or volumeUp.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN && RCSettings.isVolumeEnabled(this)) {
            AnalyticsUtil.recordEvent(getApplicationContext(), "音量");
            if (!TvAuthManager.getInstance().isRcAuthorized()) {
                TvAuthManager.getInstance().authorizeOnFailure(null);
                return false;
            } else if (mConnectRemote) {
                RemoteAccessProvider.getInstance().sendKeyEvent(this, RCSettings.deviceKey(mRemotePDD), KeyEvent.KEYCODE_VOLUME_DOWN);
                this.mUiManager.stopRemoteKeys();
                return true;
            } else {
                volumeDown();
                return true;
            }
        } else if (event.getKeyCode() != KeyEvent.KEYCODE_VOLUME_UP || !RCSettings.isVolumeEnabled(this)) {
            return super.onKeyUp(keyCode, event);
        } else {
            AnalyticsUtil.recordEvent(getApplicationContext(), "音量");
            if (!TvAuthManager.getInstance().isRcAuthorized()) {
                TvAuthManager.getInstance().authorizeOnFailure(null);
                return false;
            } else if (mConnectRemote) {
                RemoteAccessProvider.getInstance().sendKeyEvent(this, RCSettings.deviceKey(mRemotePDD), KeyEvent.KEYCODE_VOLUME_UP);
                this.mUiManager.stopRemoteKeys();
                return true;
            } else {
                volumeUp();
                return true;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setupViews() {
    }

    /**
     * The poster is refreshed only when the status is a control link that is connected and whose
     * ip equals CodecUtils.ipToInt of the connected device's ip. Any other case, including no
     * connected device, calls onUDTDisConnected.
     */
    @Override
    public void onStatusChanged(boolean isCtrl, boolean isConnected, int ip) {
        new StringBuilder("onStatusChanged,is ctrl :").append(isCtrl).append(" ,connect status :").append(isConnected).append(",ip :").append(ip);
        ParcelDeviceData connectDeviceData = getConnectedDeviceData();
        if (connectDeviceData != null) {
            if (isCtrl && isConnected && CodecUtils.ipToInt(connectDeviceData.ip) == ip) {
                this.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MiboxBaseRCActivity.this.onCtrlUDTConnected();
                        if (MiboxBaseRCActivity.this.mPosterManager != null) {
                            MiboxBaseRCActivity.this.mPosterManager.requestBitmap(MiboxBaseRCActivity.this.mPosterChangeListener);
                        }
                    }
                });
                return;
            }
            onUDTDisConnected();
            new StringBuilder("current udt connect ip is ").append(connectDeviceData.ip);
            return;
        }
        onUDTDisConnected();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getStatisticsManager();
    }

    /**
     * Overridable by subclasses; onKeyUp calls it in local mode, and the null check covers calls
     * before onCreate has set mUiManager.
     */
    protected void volumeDown() {
        if (this.mUiManager != null) {
            this.mUiManager.dispatchKey(KeyEvent.KEYCODE_VOLUME_DOWN);
        }
    }

    /**
     * Sends the volume-up key through mUiManager, like volumeDown.
     */
    protected void volumeUp() {
        if (this.mUiManager != null) {
            this.mUiManager.dispatchKey(KeyEvent.KEYCODE_VOLUME_UP);
        }
    }

    /**
     * Keeps one timestamp per instance, so each blocker tracks its own button's taps.
     */
    public final class FastClickBlocker {
        private long inteval;
        private long mLastClickTime;

        public FastClickBlocker(long inteval) {
            this.inteval = inteval;
        }

        // True when called again within the interval since the previous call.
        public boolean isRapidClick() {
            boolean flag = true;
            long time = SystemClock.elapsedRealtime();
            // With an interval of 2500 and the last call at 10000 ms, a call at 11000 gives a gap
            // of 1000 and so true, while a call at 12600 gives a gap of 2600 and so false.
            if (time - this.mLastClickTime >= this.inteval) {
                flag = false;
            }
            // The time is stored on every call, rapid or not, so taps 2 s apart keep counting as
            // rapid however long the series runs.
            this.mLastClickTime = time;
            return flag;
        }
    }
}
