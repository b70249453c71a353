/*
 * Runs the home screen: a pager of four pages (a single-row tools list, the video home page, the
 * screenshot page and an app page built only on first need) under matching tab headers. onCreate
 * builds the views and registers the receivers and listeners, onStart acts on launch extras, and
 * onDestroy undoes the registrations and turns off the soft access point. Connection callbacks
 * reload page data, schedule upgrade checks and a clean-up prompt, and install a status listener
 * that can show a new-search hint. Delayed work goes through mUpgradeHandler, and
 * mIsBottomFloatingBarAvailable decides whether the upgrade check, the floating bar and the search
 * dialog may appear.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.Manifest;
import android.accounts.Account;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService2;
import com.evlerio.phone.remotecontroller.widget.ListViewEx;
import com.fenrerex.assistant.video.utils.TvTypeUtils;
import com.fenrerex.assistant.video.utils.Utils;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.assistantcommon.SysConfig;
import com.xiaomi.mitv.assistantcommon.VideoMilinkActivity2;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;
import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import com.xiaomi.mitv.phone.tvassistant.ui.AppHomePageView;
import com.xiaomi.mitv.phone.tvassistant.ui.HomePageView;
import com.xiaomi.mitv.phone.tvassistant.ui.ToolsPanelHelper;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.ClearNotificationPopup;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.GeneralPopup;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.PagerViewV3;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.TabViewsV5;
import com.xiaomi.mitv.phone.tvassistant.screenshot.ScreenShotHomePageView;
import com.xiaomi.mitv.phone.tvassistant.util.AppHelper;
import com.xiaomi.mitv.phone.tvassistant.util.CleanInfoManager;
import com.xiaomi.mitv.phone.tvassistant.util.FeedbackManager;
import app.flags.AppFlags;
import com.xiaomi.mitv.phone.tvassistant.util.SharedHelper;
import com.xiaomi.mitv.phone.tvassistant.util.SystemAppIcons;
import com.xiaomi.mitv.phone.tvassistant.util.UpgradeCallback;
import com.xiaomi.mitv.phone.tvassistant.util.UpgradeManager;
import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.UDTPackageInfo;
import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.UDTPackageInfos;

import app.popup.CommonDialog;
import app.popup.PrivacyDialog;
import app.remote2.ConnectError;
import swipe.OnSwipeScrollListener;
import android.support.v4.content.LocalBroadcastManager;
import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;
import app.auth.AuthToken;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Home activity. Its page order is fixed by mResultViews, and tab selection, onStart and
 * onBackPressed all refer to pages by index: 0 tools list, 1 video, 2 screenshot, 3 app container.
 */
public class MainActivity extends VideoMilinkActivity2 {
    public static final String TAG = "MainActivity";
    // 数据EXTRA
    public static final String INTENT_KEY_SHOW_PAGE = "intent_showpage";
    // Action和Category属性
    private static final String CONNECTIVITY_CHANGED_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    // SharedPreferences
    private static final String INSTALL_FLAG = "installflag";
    /**
     * Its length sizes mResultViews and bounds both tab loops. Entry i becomes the title of the
     * i-th tab added in setupOwnerViews, which is shown over page i, so the order here must match
     * the order of the tabs and pages.
     */
    private static final String[] TABS_TITLE = {"宝箱", "视频", "截屏", "应用"};
    private static final Uri RC_URI = Uri.parse("content://com.xiaomi.mitv.phone.remotecontroller.provider.AppInstallProvider/appinstall");
    /**
     * Reaching page 2 or page 3 builds the app page. With an offscreen limit of 1, page 3 is
     * already laid out as the neighbour of page 2, so filling it at page 2 has it ready before the
     * user swipes onto it.
     */
    public static final int APP_PAGE_NUM = 2;

    /**
     * onStart reads this extra and does not remove it. "photo" selects page 2, "app" selects page
     * 3, and any other non-null value selects page 1.
     */
    public static final String INTENT_KEY_OPERATION = "operation";
    /**
     * onStart hands these three extras to connectOnDemand and then removes them, so a later
     * onStart on the same intent does not reconnect.
     */
    public static final String INTENT_KEY_IP = "ip";
    public static final String INTENT_KEY_MAC = "mac";
    public static final String INTENT_KEY_ALIAS = "alias";

    /**
     * Stays null until loadAppPage runs, so every use in onResume, onPause and the connection
     * listener checks for null first.
     */
    private AppHomePageView mAppCategoryPage;
    /**
     * Empty frame that sits at page 3 from the start. loadAppPage later adds the real app page
     * into it, so the pager's view array never changes.
     */
    private FrameLayout mAppContainer;
    /**
     * One root view per tab, in the same index order as TABS_TITLE. It is handed to the pager
     * once, in setupOwnerViews.
     */
    private View[] mResultViews = new View[TABS_TITLE.length];
    private PagerViewV3 mPagerView;
    private TabViewsV5 mVideoTabViews;
    private TabViewsV5 mScreenShotTabViews;
    private HomePageView mVideoCategoryPage;
    private ScreenShotHomePageView mScreenshotShowPage;
    private CommonDialog mCommonDialog;
    /**
     * showMiTVAssistantGuideView sets this true, and a found upgrade sets it false. It gates the
     * upgrade runnable, isShowBottomBarWhenFocus and showNewFunctionDescription.
     */
    private boolean mIsBottomFloatingBarAvailable = false;

    /**
     * Holds the last "operation" extra seen. A change of value marks a new request in onStart, and
     * any non-null value stops onBackPressed from returning to page 1.
     */
    private String mStartOperation = null;

    /**
     * Last TV type value seen. The background thread in onCreate writes it, and the connection
     * listener compares against it so that the video page reloads only when the type changes.
     */
    private int mOtt = 0;

    /**
     * Launch source for statistics. The background thread in onCreate assigns it, so UI code that
     * needs the source reads the intent directly.
     */
    private String src = "";

    // 用于接收系统配置改变的广播
    private BroadcastReceiver mLocalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the config-change action that onCreate registers on the local broadcast manager
            // does anything here. The banner reloads only when the configured count is positive,
            // the third-party channel only when its index is zero or more, and neither happens
            // before the video page exists.
            if (intent.getAction().equals("com.xiaomi.mitv.phone.tvassistant.action.SYS_CONFIG_CHANGE")) {
                new StringBuilder().append("onReceive : ").append(intent.getAction());
                if (mVideoCategoryPage != null) {
                    if (SysConfig.getInstance(getApplicationContext()).mishopBannerCount > 0) {
                        mVideoCategoryPage.loadMiShopBanner();
                    }

                    int homepageIndex = SysConfig.getInstance(getApplicationContext()).getThirdPartyIndex("tvmore");

                    if (homepageIndex >= 0) {
                        mVideoCategoryPage.loadThirdPartyChannel();
                    }
                }
            }
        }
    };

    // 由外部控制切换到哪个页面（0为宝箱，1为视频，2为截屏，3为应用）
    private int mShowPageNum = -1;

    /**
     * Set once a check ends with no upgrade or with the dialog dismissed. The next connection
     * change then posts one more check and clears the flag, so each finished check allows at most
     * one repeat.
     */
    private boolean mReadyToCheckUpgradeAgain = false;
    /**
     * Created while the activity is constructed, so its runnables run on that thread's looper,
     * which is the UI thread. onDestroy removes all of its pending upgrade, clean-up and feedback
     * work.
     */
    private Handler mUpgradeHandler = new Handler();
    private Runnable mUpgradeRunnable = new Runnable() {
        @Override
        public void run() {
            // No check runs while the floating bar is unavailable. When an upgrade is found the
            // bar is hidden and the availability flag cleared, and no recheck is armed. "No
            // upgrade" arms a recheck. A dismissed dialog restores the bar and also arms a
            // recheck.
            if (mIsBottomFloatingBarAvailable) {
                new UpgradeManager(MainActivity.this, true).checkNewVersion(new UpgradeCallback() {
                    @Override
                    public void onUpgradeFound() {
                        mIsBottomFloatingBarAvailable = false;
                        hideBottomFloatingBar();
                    }

                    @Override
                    public void onNoUpgrade() {
                        mReadyToCheckUpgradeAgain = true;
                    }

                    @Override
                    public void onDismissed() {
                        mIsBottomFloatingBarAvailable = true;
                        mReadyToCheckUpgradeAgain = true;
                        showBottomFloatingBar();
                    }
                }, true);
            }
        }
    };

    // 电视连接监听
    private MilinkActivity.QuasanixConnectedDeviceListener onQuasanixConnectChangeListener = new MilinkActivity.QuasanixConnectedDeviceListener() {
        @Override
        public void onQuasanixConnectedDeviceChanged(String deviceId) {
            // Example: with mOtt at 0 and a new value of 1, the video page reloads and mOtt
            // becomes 1. A later change that reports 1 again skips the reload.
            int ott = TvTypeUtils.getTvTypeValue(MainActivity.this);
            if (mOtt != ott) {
                String.format("ott is change from %d to %d, refresh mainPage", mOtt, ott);
                mOtt = ott;
                if (mVideoCategoryPage != null) {
                    mVideoCategoryPage.loadData();
                }
            }

            // The installed-app list is refreshed on every connection change, even when the TV
            // type is the same.
            if (mAppCategoryPage != null) {
                mAppCategoryPage.refreshInstalledApps();
            }

            // Posting only when the flag is set, and clearing it straight away, keeps a burst of
            // connection changes from queuing several upgrade checks.
            if (mReadyToCheckUpgradeAgain) {
                mUpgradeHandler.postDelayed(mUpgradeRunnable, 3000);
                mReadyToCheckUpgradeAgain = false;
            }

            // Three seconds after each change, the clean-up offer is checked for the connected
            // device. A null device means nothing is connected, and the runnable ends.
            mUpgradeHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ParcelDeviceData deviceData = getConnectedDeviceData();
                    if (deviceData == null)
                        return;

                    final String currentMac = deviceData.mac;
                    final String currentVersion = deviceData.milinkVersion;

                    // The stored clean times must be loaded first, because needsClean judges the
                    // current version and MAC against them.
                    CleanInfoManager.loadLastCleanTimes();
                    if (CleanInfoManager.needsClean(currentVersion, currentMac)) {
                        final ParcelDeviceData device = deviceData;
                        final CleanInfoManager cleanInfoManager = new CleanInfoManager(MainActivity.this,
                                new CleanInfoManager.CleanInfoCallback() {
                                    @Override
                                    public void onCleanInfo(final boolean isSuccess, final int cleanInfoIndex,
                                            final int filesCount, final String filesSize, final String sourceVersion) {
                                        new StringBuilder().append("cleaninfo: ").append(cleanInfoIndex).append(" count: ").append(filesCount)
                                                .append(" size: ").append(filesSize);
                                        // A failed fetch shows no popup and reports nothing.
                                        if (!isSuccess) {
                                            return;
                                        }

                                        // The popup is posted through mUpgradeHandler so it is
                                        // built and shown on the UI thread, whatever thread
                                        // delivered onCleanInfo.
                                        mUpgradeHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                final ClearNotificationPopup clearNotifyPopup = new ClearNotificationPopup(MainActivity.this,
                                                        new ClearNotificationPopup.OnCleanConfirmListener() {
                                                            @Override
                                                            public void onResult(boolean result) {
                                                                // Confirming opens the remote-control flow and
                                                                // reports success, and declining reports failure. In
                                                                // both cases the device id stays null if the lookup
                                                                // throws, and the report is still sent.
                                                                if (result) {
                                                                    mUpgradeHandler.post(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            // 跳转
                                                                            startCMandRC();

                                                                            String deviceId = null;
                                                                            try {
                                                                                deviceId = getConnectedDeviceId();
                                                                            } catch (Exception e) {
                                                                                Log.e(TAG, "CleanNotifycationPopup button clicked: " + e.toString());
                                                                            }
                                                                            // 统计
                                                                            AssistantStatisticManagerV2.getInstance(getApplicationContext()).reportFinish(
                                                                                    AssistantStatisticManagerV2.RESULT.SUCC, deviceId);
                                                                        }
                                                                    });
                                                                } else {
                                                                    String deviceId = null;
                                                                    try {
                                                                        deviceId = getConnectedDeviceId();
                                                                    } catch (Exception e) {
                                                                        Log.e(TAG, "CleanNotifycationPopup button clicked2: " + e.toString());
                                                                    }
                                                                    // 统计
                                                                    AssistantStatisticManagerV2.getInstance(getApplicationContext()).reportFinish(
                                                                            AssistantStatisticManagerV2.RESULT.FAIL, deviceId);
                                                                }

                                                            }
                                                        });
                                                // A finishing activity gets no popup, since its
                                                // decor view is about to go away. The hint is
                                                // formatted from the device name and the reported
                                                // file size.
                                                if (!isFinishing()) {
                                                    clearNotifyPopup.setHint(String.format(MiTVAssistantApplication.getInstance().getResources()
                                                            .getString(R.string.hint_on_clean_info_notificatioin), device.name, filesSize));
                                                    clearNotifyPopup.showAtBottom(getWindow().getDecorView());
                                                }
                                            }
                                        });

                                    }
                                });
                        // The result arrives later through onCleanInfo.
                        cleanInfoManager.fetchMilinkInfo();

                    }
                }
            }, 3000);
        }
    };

    /**
     * 15 × 60 × 1000 = 900000 ms, used as both the first delay and the period of the soft-AP
     * check.
     */
    private final int SOFTAPP_MONITOR_TIMEOUT = 15 * 60 * 1000;
    /**
     * Makes loadAppPage build the app page once per activity instance.
     */
    private boolean mAppHasLoad = false;

    /**
     * Must run, through setupOwnerViews, before loadAppPage. Otherwise mAppContainer is null and
     * loadAppPage returns without building anything.
     */
    private View getAppPageView() {
        mAppContainer = new FrameLayout(this);
        return mAppContainer;
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The container is padded by the status bar height so content starts below the status bar.
        setContentView(R.layout.activity_main_v2);
        ((FrameLayout) findViewById(R.id.activity_main_v2_container)).setPadding(0, getStatusBarHeight(), 0, 0);
        // Off the UI thread: reads the TV type, starts the soft-AP timer if the access point is
        // on, and reports the launch source.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mOtt = TvTypeUtils.getTvTypeValue(MainActivity.this);

                if (isSofTApEnabled()) {
                    startSoftAPTimer();
                }

                // 统计首页显示
                AssistantStatisticManagerV2 mAssistantStatisticMgr = AssistantStatisticManagerV2
                        .getInstance(MiTVAssistantApplication.getInstance());
                Intent intent = getIntent();
                if (intent != null) {
                    // A missing "src" extra becomes "", so reportSource never receives null.
                    src = (intent.getStringExtra("src") == null) ? "" : intent.getStringExtra("src");
                    Log.e(TAG, "src：" + src);
                }

                mAssistantStatisticMgr.reportSource(src, "Home", null);
            }

        }).start();
        // Must run before anything reads mIsBottomFloatingBarAvailable, because it is what sets
        // the flag true.
        showMiTVAssistantGuideView();
        setupOwnerViews();

        setOnQuasanixConnectedDeviceChangedListener(onQuasanixConnectChangeListener);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CONNECTIVITY_CHANGED_ACTION);
        intentFilter.addAction(FeedbackManager.newFeedbackAction);
        // Listens for connectivity and feedback broadcasts. onDestroy unregisters it.
        registerReceiver(mBroadCastReceiver, intentFilter);

        // The floating bottom bar, when present, is handed to the application as the device
        // session, and onDestroy clears it.
        if (getFloatingBottomBar() != null) {
            MiTVAssistantApplication.getInstance().setDeviceSession(getFloatingBottomBar());
        }

        // 注册系统配置改变的本地广播
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalReceiver, new IntentFilter(
                "com.xiaomi.mitv.phone.tvassistant.action.SYS_CONFIG_CHANGE"));

        // 如果系统版本不低于6.0, 而且由过RC页面，则请求系统权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && RCSettings.hasEnteredRC(this.getBaseContext())) {
            // Asked only on API 23+ and only after the user has entered the remote-control page.
            // The answer comes back in onRequestPermissionsResult under REQUEST_READ_PHONE_STATE.
            int per1 = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            new StringBuilder().append("per1 = ").append(per1);
            if (per1 != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[] { Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
            }
        }

        // Posting to the decor view, then once more through a Handler, moves initMiPush out of
        // onCreate and runs it on the UI thread after the queued work.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        initMiPush();
                    }
                });
            }
        });

        // 判断如果点击是第一次启动tvassistant，则弹出相应对话框
        if (RCSettings.isFirstTimeInvoke(this.getBaseContext())) {
            // The invoke is marked done before the dialog is shown, so the privacy dialog appears
            // only on the first launch.
            RCSettings.setFirstTimeInvokeDone(this.getBaseContext());
            PrivacyDialog pd = new PrivacyDialog(this);
            pd.show();

        }

        // All three connect callbacks are empty.
        setOnQuasanixConnectListener(new QuasanixService2.ConnectListener() {

            @Override
            public void onConnectStart(final ParcelDeviceData pd, final int type, final boolean isChange) {

            }

            @Override
            public void onConnectEnd(final ParcelDeviceData pd, final boolean isConnected, final int type, final boolean isChange, final ConnectError error) {

            }

            @Override
            public void onConnectDeviceChange(ParcelDeviceData pdOld, ParcelDeviceData pdNew) {
            }

        });

    }

    /**
     * On API 23+, SharedHelper is reset only when at least one of the two permissions is granted.
     * Older releases grant permissions at install time, so the reset always happens there.
     */
    private void initMiPush() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int per1 = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            int per2 = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            new StringBuilder().append("per1 = ").append(per1).append(" per2 = ").append(per2);
            if (per1 == PackageManager.PERMISSION_GRANTED || per2 == PackageManager.PERMISSION_GRANTED) {
                SharedHelper.getInstance().reset();
            }
        } else {
            SharedHelper.getInstance().reset();
        }
    }

    /**
     * Request code for the phone-state permission asked in onCreate. onRequestPermissionsResult
     * checks for it.
     */
    private static final int REQUEST_READ_PHONE_STATE = 1111;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A download needs both a granted first result and a pending UpgradeManager.defaultTag. It
        // runs on the thread-pool executor, and the tag is cleared afterwards so a later grant
        // does not download again. A denial or an empty result shows a toast instead.
        if (requestCode == 609) {// 升级的请求权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && UpgradeManager.defaultTag != null) {
                Toast.makeText(this, "正在下载", Toast.LENGTH_SHORT).show();
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        UpgradeManager.downloadApk(MainActivity.this, UpgradeManager.defaultTag);
                        UpgradeManager.defaultTag = null;
                        return null;
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                Toast.makeText(this, "无法下载安装包，请在系统设置中打开读写手机存储权限", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_READ_PHONE_STATE) {
            new StringBuilder().append("requestCode = ").append(requestCode);
            // After a grant, the reset still happens only when the "RECEIVE_PUSH" preference
            // allows it. That preference defaults to true when it was never stored.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                boolean isReceivePush = StorageUtil.getAppPreferences(getBaseContext()).getBoolean("RECEIVE_PUSH", true);
                if (isReceivePush) {
                    SharedHelper.getInstance().reset();
                }
            }
        }
    }

    // 重新打开WIFI
    private void reCoverWIFI() {
        // Wifi is re-enabled only when AppFlags.enabled was set. The flag is cleared first, so
        // repeated calls from the timer and onDestroy act only once.
        if (AppFlags.enabled) {
            AppFlags.enabled = false;
            WifiManager wm = (WifiManager) this.getSystemService(WIFI_SERVICE);
            // The flag is already cleared at this point, so a missing WifiManager means Wi-Fi is
            // not re-enabled on any later call either.
            if (wm == null) {
                Log.e(TAG, "Fail to assign wifi manager.");
                return;
            }
            wm.setWifiEnabled(true);
        }
    }

    /**
     * Needs the content view set. It builds the tab headers and the four pages, then shows page 1.
     */
    private void setupOwnerViews() {
        mPagerView = (PagerViewV3) findViewById(R.id.activity_main_v2_pagerview);
        mPagerView.getPager().setOverScrollMode(View.OVER_SCROLL_NEVER);
        mPagerView.setTabInterval(R.dimen.common_margin_114);
        mPagerView.setIndicatorInvisible(true);// 设置下方滚动tab不可见
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPagerView.getPager().getLayoutParams();
        // The pager starts 5 px higher than the title bar's height, so the two overlap by 5 px.
        lp.topMargin = (int) getResources().getDimension(R.dimen.main_activity_v2_titlebar_height) - 5;
        mPagerView.getPager().setLayoutParams(lp);

        // Raises the title strip above the pager, so the 5 px overlap is drawn under the title and
        // not over it.
        mPagerView.getPagerTitle().bringToFront();

        mVideoTabViews = new TabViewsV5(this);
        mScreenShotTabViews = new TabViewsV5(this);
        TabViewsV5 mMyTabViews = new TabViewsV5(this);
        TabViewsV5 mAppTabViews = new TabViewsV5(this);

        // The adding order decides which tab sits over which page, and it matches the indices of
        // mResultViews.
        final ArrayList<TabViewsV5> tabs = new ArrayList<TabViewsV5>();
        tabs.add(mAppTabViews);
        tabs.add(mVideoTabViews);
        tabs.add(mScreenShotTabViews);
        tabs.add(mMyTabViews);

        // Only tab 1 starts selected, to match the default page 1 set further down.
        for (int i = 0; i < TABS_TITLE.length; i++) {
            tabs.get(i).setTabTextViewContent(TABS_TITLE[i]);
            tabs.get(i).setSelected(i == 1);
        }
        mPagerView.setTabs(tabs);
        mPagerView.scrollTabs(-1, (int) getResources().getDimension(R.dimen.main_activity_v2_titlebar_height));
        mPagerView.setTabBackgroundResource(R.drawable.title_bar);
        mPagerView.setTabBottom((int) getResources().getDimension(R.dimen.common_margin_40));
        mPagerView.setOnPageChangedListener(new PagerViewV3.PageChangedListener() {

            @Override
            public void onPageChanged(final int index) {
                // Selection follows the page index, so exactly one tab is marked selected after
                // each change.
                for (int i = 0; i < TABS_TITLE.length; i++) {
                    tabs.get(i).setSelected(i == index);
                }

                if (index == MainActivity.APP_PAGE_NUM || index == 3) {
                    loadAppPage();
                }
            }
        });

        // One page is kept on each side of the current one, which is why page 2 also triggers
        // loadAppPage.
        mPagerView.getPager().setOffscreenPageLimit(1);

        // The video page is the default page, so its data is loaded straight away. The other pages
        // load their own data or are built later.
        mVideoCategoryPage = new HomePageView(this);
        mVideoCategoryPage.loadData();

        // A null device id, meaning the connection was lost, starts the soft-AP timer again while
        // the access point is still on.
        this.setOnQuasanixConnectedDeviceChangedListener(new MilinkActivity.QuasanixConnectedDeviceListener() {
            @Override
            public void onQuasanixConnectedDeviceChanged(final String deviceId) {
                if (deviceId == null && isSofTApEnabled()) {
                    startSoftAPTimer();
                }
            }
        });

        // The tools page is a list with one row from SingleViewAdapter. The invisible footer is
        // the floating bar's height plus 5 px, so the row can scroll clear of the bar.
        ListViewEx accountPage = new ListViewEx(this);
        AbsListView.LayoutParams lvLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        accountPage.setLayoutParams(lvLayoutParams);

        accountPage.setDividerHeight(0);
        accountPage.setVerticalScrollBarEnabled(false);

        View footer = new View(this);
        AbsListView.LayoutParams foLayout = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                this.getResources().getDimensionPixelSize(R.dimen.common_floatingbar_height) + 5);
        footer.setLayoutParams(foLayout);
        footer.setVisibility(View.INVISIBLE);
        accountPage.addFooterView(footer);

        SingleViewAdapter adapter3 = new SingleViewAdapter(this);
        accountPage.setAdapter(adapter3);

        mScreenshotShowPage = new ScreenShotHomePageView(this);

        // Index order must match TABS_TITLE and the tabs list: tools, video, screenshot, app
        // container.
        mResultViews[0] = accountPage;
        mResultViews[1] = mVideoCategoryPage;
        mResultViews[2] = mScreenshotShowPage;
        mResultViews[3] = getAppPageView();

        mPagerView.setPageViews(mResultViews);
        mPagerView.setViewPageBackgroundResource(R.color.default_bg_v2);

        // 设置默认显示的页面
        mPagerView.setCurrentItem(1);

        // The first tap while the new-search dot is visible stores "search_new_function" as true,
        // which makes showNewFunction return early from then on. It also hides the dot and reports
        // the click before opening search.
        View.OnClickListener gotoSearchClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final View view = findViewById(R.id.search_new_point);
                if (view.getVisibility() == View.VISIBLE) {
                    StorageUtil.getAppPreferences(getBaseContext()).edit().putBoolean("search_new_function", true).commit();
                    view.setVisibility(View.GONE);
                    AssistantStatisticManagerV2.getInstance(getBaseContext()).reportClick("UsedNewSearch");
                }

                // Opened by action with FLAG_ACTIVITY_SINGLE_TOP, so tapping again while search is
                // on top reuses that instance.
                Intent intent = new Intent("com.xiaomi.tvassistant.action.START_SEARCH_ACTIVITY");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        };

        ImageView imageReturnView = (ImageView) findViewById(R.id.title_bar_left_imageview);
        // The back arrow is shown only when the "src" extra equals this package id. It is read from
        // the intent, as src is assigned later, on the background thread started in onCreate.
        if ("com.xiaomi.smarthome".equals(getIntent() != null ? getIntent().getStringExtra("src") : null)) {

            imageReturnView.setVisibility(View.VISIBLE);
            imageReturnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    MainActivity.this.onBackPressed();
                }
            });
        }

        // The edit box and the wider clickable area share the same listener.
        findViewById(R.id.search_editbox).setOnClickListener(gotoSearchClickListener);
        findViewById(R.id.search_bar_clickable_area).setOnClickListener(gotoSearchClickListener);

        ((ImageView) findViewById(R.id.activity_main_v2_my_imageview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
            }
        });
    }

    /**
     * Returns early if the page is already built or the container does not exist yet. The flag is
     * set before building, so a second page change during the build adds nothing.
     */
    private void loadAppPage() {
        if (mAppHasLoad) {
            return;
        }
        if (mAppContainer == null) {
            return;
        }

        mAppHasLoad = true;
        mAppCategoryPage = new AppHomePageView(this);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mAppContainer.addView(mAppCategoryPage, fl);
        // Installed apps are fetched only while a TV connection is in progress. Otherwise the page
        // shows only what init gives it.
        if (isQuasanixConnecting()) {
            mAppCategoryPage.refreshInstalledApps();
        }
        mAppCategoryPage.init(getAppIdentity());

        // When scrolling stops the floating bar comes back. Scroll start and movement are ignored.
        mAppCategoryPage.setOnSwipeScrollListener(new OnSwipeScrollListener() {
            @Override
            public void onScrollEnd() {
                showBottomFloatingBar();
            }

            @Override
            public void onScroll(final int dx, final int dy) {
            }

            @Override
            public void onScrollStart() {
            }
        });
    }

    private BroadcastReceiver mBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            new StringBuilder().append("Received broadcast: ").append(action);
            // Connectivity changes are received but do nothing. A feedback broadcast posts
            // showHintPoint to the UI thread.
            if (action.equals(CONNECTIVITY_CHANGED_ACTION)) {

            } else if (action.equals(FeedbackManager.newFeedbackAction)) {
                mUpgradeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showHintPoint();
                    }
                });
            } else {
                new StringBuilder().append("Not supported action: ").append(action);
            }
        }
    };

    /**
     * Runs in onResume and after feedback broadcasts. A positive "newMsgCount" in "last_desire"
     * shows the dot, and zero or no entry hides it with INVISIBLE, so it keeps its layout space.
     */
    private void showHintPoint() {
        // 判断有没有新消息
        Object objS = MiTVAssistantApplication.getInstance().getBaseContext()
                .getSharedPreferences("last_desire", Context.MODE_PRIVATE);
        boolean isHint = (((SharedPreferences) objS).getInt("newMsgCount", 0) > 0);

        ImageView imgView = (ImageView) findViewById(R.id.mine_new_point);

        if (isHint) {
            imgView.setVisibility(View.VISIBLE);
        } else {
            imgView.setVisibility(View.INVISIBLE);
        }

        // The screenshot tab's red point follows the "NEW_REPLAY" flag, which is false when
        // absent.
        boolean hasReplay = StorageUtil.getAppPreferences(this).getBoolean("NEW_REPLAY", false);
        mScreenShotTabViews.setRedPointVisible(hasReplay);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showHintPoint();

        // Each page that exists refreshes its data. The app page is re-initialised with the
        // current identity rather than refreshed.
        if (mVideoCategoryPage != null) {
            mVideoCategoryPage.refreshData();
        }

        if (mScreenshotShowPage != null) {
            mScreenshotShowPage.refreshData();
        }

        if (mAppCategoryPage != null) {
            mAppCategoryPage.init(getAppIdentity());
        }

        // The page-view statistic is recorded off the UI thread on every resume.
        new Thread(new Runnable() {

            @Override
            public void run() {
                AssistantStatisticManagerV2.getInstance(MiTVAssistantApplication.getInstance()).onEvent(MainActivity.this,
                        "Home");
            }
        }).start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("devtrace", "main activity onStart : " + System.currentTimeMillis());
        if (getIntent() != null) {
            // Example: extra 3 selects page 3 and resets mShowPageNum to -1. The extra is removed,
            // so a second onStart on the same intent keeps whatever page the user chose.
            mShowPageNum = getIntent().getIntExtra(INTENT_KEY_SHOW_PAGE, -1);
            getIntent().removeExtra(INTENT_KEY_SHOW_PAGE);
            new StringBuilder().append("main activity onStart mShowPageNum : ").append(mShowPageNum);
            if (mShowPageNum >= 0 && mPagerView != null) {
                mPagerView.setCurrentItem(mShowPageNum);
                mShowPageNum = -1;
            }

            String operation = getIntent().getStringExtra(INTENT_KEY_OPERATION);
            // The "operation" extra stays on the intent, so this comparison is what stops a repeat
            // onStart from switching pages again. A second "photo" matches mStartOperation and
            // leaves the page alone.
            boolean isNewOperation = operation != null && !operation.equals(mStartOperation);
            mStartOperation = operation;
            if (isNewOperation && mPagerView != null) {
                if (mStartOperation.equals("photo")) {
                    mPagerView.setCurrentItem(2);
                } else if (mStartOperation.equals("app")) {
                    mPagerView.setCurrentItem(3);
                } else {
                    mPagerView.setCurrentItem(1);
                }
            }

            connectOnDemand(getIntent().getStringExtra(INTENT_KEY_IP), getIntent().getStringExtra(INTENT_KEY_MAC),
                    getIntent().getStringExtra(INTENT_KEY_ALIAS));
            getIntent().removeExtra(INTENT_KEY_IP);
            getIntent().removeExtra(INTENT_KEY_MAC);
            getIntent().removeExtra(INTENT_KEY_ALIAS);

            // The popup needs both title and text present and non-empty. It appears 2 s later on
            // the UI thread and is skipped if the activity is finishing by then.
            Boolean isGeneral = getIntent().getBooleanExtra("general", false);
            getIntent().removeExtra("general");
            if (isGeneral) {
                final String title = getIntent().getStringExtra("title");
                final String text = getIntent().getStringExtra("text");
                if (title != null && text != null && !title.isEmpty() && !text.isEmpty()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final GeneralPopup generalPopup = new GeneralPopup(MainActivity.this);
                            if (!isFinishing()) {
                                generalPopup.setTitle(title);
                                generalPopup.setHintText(text);
                                generalPopup.showAtTopLeft(getWindow().getDecorView());
                            }
                        }
                    }, 2000);
                }
            }
        }
    }

    private void checkUserAuthorization(Account xiaomiAccount, final AuthToken xiaomiAccountAuth) {
    }

    /**
     * 每十五分钟检查一次softAP模式下的连接情况
     */
    private Timer mSoftAPTimer;

    /**
     * Called from the background thread in onCreate and from the disconnect listener. Each call
     * schedules another repeating task on the same timer.
     */
    public void startSoftAPTimer() {
        if (mSoftAPTimer == null) {
            mSoftAPTimer = new Timer();
        }

        mSoftAPTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 如果还在softAP模式，但是没有连接上电视的情况
                if (isSofTApEnabled() && !isQuasanixConnecting()) {
                    // When the soft AP is on with no connection under way, the AP is switched off
                    // and Wi-Fi restored, then the timer is cancelled. Cancelling stops every task
                    // scheduled on it.
                    setSoftAP(null, false);
                    reCoverWIFI();

                    mSoftAPTimer.cancel();
                    mSoftAPTimer = null;
                }
            }
        }, SOFTAPP_MONITOR_TIMEOUT, SOFTAPP_MONITOR_TIMEOUT);
    }

    /**
     * Undoes the setup from onCreate in this order: clear the session, unregister both receivers,
     * turn off the soft AP and restore Wi-Fi, cancel the timer, and drop pending handler work so
     * no upgrade or clean-up runnable runs after destruction. The superclass is called last.
     */
    @Override
    public void onDestroy() {
        MiTVAssistantApplication.getInstance().setDeviceSession(null);

        unregisterReceiver(mBroadCastReceiver);

        // Any exception from the local unregister is only printed, so the rest of the teardown
        // still runs.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (isSofTApEnabled()) {
            setSoftAP(null, false);
            reCoverWIFI();
        }

        if (mSoftAPTimer != null) {
            mSoftAPTimer.cancel();
        }

        mUpgradeHandler.removeCallbacksAndMessages(null);

        mVideoCategoryPage = null;
        mAppCategoryPage = null;

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Each existing page's banner is paused, and the cached statistics instance is told it is
        // ready before the superclass pause.
        if (mVideoCategoryPage != null) {
            mVideoCategoryPage.pauseBanner();
        }

        if (mAppCategoryPage != null) {
            mAppCategoryPage.pauseBanner();
        }

        if (mScreenshotShowPage != null) {
            mScreenshotShowPage.pauseBanner();
        }

        AssistantStatisticManagerV2.getCachedInstance().onReady();

        super.onPause();
    }

    @Override
    public boolean isShowBottomBarWhenFocus() {
        // The bar is shown on focus only while the availability flag allows it.
        return mIsBottomFloatingBarAvailable;
    }

    @Override
    protected void onQuasanixReady() {
        super.onQuasanixReady();
        // The first upgrade check is posted 3 s after the service is ready. The new-search hint
        // setup starts right away.
        mUpgradeHandler.postDelayed(mUpgradeRunnable, 3000);

        showNewFunction();
    }

    @Override
    public void onBackPressed() {
        // Example: on page 3 with no operation extra, Back returns to page 1. On page 1, or after
        // an operation launch, Back behaves as usual.
        if (mPagerView.getCurPage() != 1 && mStartOperation == null) {
            mPagerView.selectPage(1, true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Whatever is stored, isFirstTimeUsing is false by the time of the second check, so every call
     * sets the floating bar as available. The first call also stores false.
     */
    private void showMiTVAssistantGuideView() {
        boolean isFirstTimeUsing = StorageUtil.getAppPreferences(this).getBoolean("IsTheFirstTimeUsing", true);
        if (isFirstTimeUsing) {
            StorageUtil.getAppPreferences(this).edit().putBoolean("IsTheFirstTimeUsing", false).commit();
            isFirstTimeUsing = false;
        }

        if (!isFirstTimeUsing) {
            mIsBottomFloatingBarAvailable = true;
        } else {
            StorageUtil.getAppPreferences(this).edit().putBoolean("IsTheFirstTimeUsing", false).commit();
        }
    }

    private void showNewFunction() {
        // Once the user has used the new search, no listener is installed.
        if (StorageUtil.getAppPreferences(this).getBoolean("search_new_function", false)) {
            return;
        }

        final AppBaseActivity.UdtPackageInfosCallback callback = new AppBaseActivity.UdtPackageInfosCallback() {
            @Override
            public void onResult(int ret, UDTPackageInfos packageInfos) {
                // Acts only on a successful, non-empty list. Each installed package is checked
                // against every pair in shortNameByPackage, where index 0 is the package and index
                // 1 the short name added on a match.
                if (ret == AppBaseActivity.APP_REQUEST_SUCCESS && packageInfos.getGroup() != null && packageInfos.getGroup().size() > 0) {
                    final ArrayList<String> supportThirdParty = new ArrayList<String>(5);
                    for (UDTPackageInfo info : packageInfos.getGroup()) {
                        new StringBuilder().append("pkg ").append(info.getPackageName());
                        for (String[] pairStrings : SystemAppIcons.shortNameByPackage) {
                            // A pair whose short name is "tvos" is skipped unless the connected
                            // device supports PLAY_TAIJIE.
                            if (pairStrings[1].equalsIgnoreCase("tvos")) {
                                ParcelDeviceData connectedDevice = getConnectedDeviceData();
                                if (!Utils.isFeatureSupported(connectedDevice, Utils.FEATURES.PLAY_TAIJIE)) {
                                    continue;
                                }
                            }

                            if (pairStrings[0].equalsIgnoreCase(info.getPackageName())) {
                                new StringBuilder().append(" add pkg ").append(pairStrings[1]);
                                supportThirdParty.add(pairStrings[1]);
                            }
                        }
                        // Every installed package is reported, whether it matched or not.
                        AssistantStatisticManagerV2.getInstance(getBaseContext()).reportPair("Has3rdVideoAPP",
                                info.getPackageName());
                    }

                    ParcelDeviceData connectedDevice = getConnectedDeviceData();
                    // Without PLAY_3RDVIDEO support the dot is hidden and nothing is stored or
                    // shown.
                    if (!Utils.isFeatureSupported(connectedDevice, Utils.FEATURES.PLAY_3RDVIDEO)) {
                        AssistantStatisticManagerV2.getInstance(getBaseContext()).reportPair("Support3rdVideo", "No");

                        // The callback thread is not fixed here, so all view changes go through
                        // runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                findViewById(R.id.search_new_point).setVisibility(View.GONE);
                            }
                        });
                        return;
                    } else {
                        AssistantStatisticManagerV2.getInstance(getBaseContext()).reportPair("Support3rdVideo", "Yes");
                    }

                    // Example: matches "a" and "b" give "a,b", which is stored as "cpList" and
                    // passed to the dialog. No matches give an empty string, which shows nothing.
                    final String joined = TextUtils.join(",", supportThirdParty);
                    if (joined != null && !joined.isEmpty()) {
                        StorageUtil.getAppPreferences(getBaseContext()).edit().putString("cpList", joined).apply();
                        AssistantStatisticManagerV2.getInstance(getBaseContext()).reportMessage("NewFunctionNotify",
                                "NewSearch");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                findViewById(R.id.search_new_point).setVisibility(View.VISIBLE);
                                showNewFunctionDescription(joined);
                            }
                        });
                    }

                    final SharedPreferences pp = StorageUtil.getAppPreferences(getBaseContext());
                    // Each matched short name is stored as a true boolean preference, and keys
                    // that are already true are not written again.
                    for (String pkg : supportThirdParty) {
                        if (!pp.getBoolean(pkg, false)) {
                            pp.edit().putBoolean(pkg, true).apply();
                        }
                    }

                    new StringBuilder().append("Src ").append(joined);
                }
            }
        };

        // Installed apps are queried only when the status reports both connect and network as
        // true. Each such status change queries again.
        this.setOnUDTStatusChangeListener(new UDTClientManagerImpl.UdtConnectListener() {
            @Override
            public void onStatusChanged(boolean connect, boolean network, int netType) {
                if (!connect || !network) {
                    return;
                }
                AppHelper.queryInstalledApps(getUdtClientManager(), callback);
            }
        });

    }

    private void showNewFunctionDescription(final String src) {
        // No dialog while the floating bar is unavailable. mCommonDialog is never reset after
        // dismiss, so the dialog appears at most once per activity instance.
        if (!mIsBottomFloatingBarAvailable) {
            return;
        }

        if (mCommonDialog != null) {
            return;
        }

        mCommonDialog = new CommonDialog(this);
        mCommonDialog.getTitleView().setTextAppearance(this, R.style.appmessage_popup_title_style);
        mCommonDialog.getSubtitleView().setTextAppearance(this, R.style.appmessage_popup_subtitle_style);
        mCommonDialog.getTitleView().setText("试试全新的视频搜索功能");
        mCommonDialog.getSubtitleView().setText("一键搜索电视/盒子已安装的其他视频应用内容");
        ((TextView) mCommonDialog.getPositiveButton()).setText("试试");
        mCommonDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommonDialog.dismiss();
            }
        });
        mCommonDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the search bar, accepting stores the "search_new_function" flag and
                // hides the dot. It then opens search with a preset query string and the
                // comma-joined short names as the "3rdVideo" extra.
                final View view = findViewById(R.id.search_new_point);
                if (view.getVisibility() == View.VISIBLE) {
                    StorageUtil.getAppPreferences(getBaseContext()).edit().putBoolean("search_new_function", true).commit();
                    view.setVisibility(View.GONE);
                }

                Intent intent = new Intent("com.xiaomi.tvassistant.action.START_SEARCH_ACTIVITY");
                intent.putExtra("searchStr", "捉妖记");
                intent.putExtra("3rdVideo", src);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

                AssistantStatisticManagerV2.getInstance(getBaseContext()).reportClick("UsedNewSearchDialog");

                mCommonDialog.dismiss();
            }
        });
        // The floating bar is hidden before the dialog opens.
        hideBottomFloatingBar();
        mCommonDialog.apply().show();

        AssistantStatisticManagerV2.getInstance(getBaseContext()).reportClick("ShowNewSearchDialog");
    }

    @Override
    public boolean onSupportBinder() {
        // Always true for this activity.
        return true;
    }

    /**
     * Does nothing without a connected device. Otherwise, on a background thread, it asks the
     * device at its IP to start a fixed package, then opens the remote-control activity with the
     * device name and "ir" set to false.
     */
    private void startCMandRC() {
        final ParcelDeviceData device = getConnectedDeviceData();

        if (device != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CleanInfoManager.requestAppStart(device.ip, "com.cmcm.cleanmaster.tv");

                    Intent i = new Intent("com.xiaomi.mitv.phone.tvassistant.startrc.ACTION");
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    i.putExtra("name", device.name);
                    i.putExtra("ir", false);

                    MainActivity.this.startActivityWithAnimator(i);
                }
            }).start();
        }
    }

    /**
     * Supplies the single tools row for page 0.
     */
    public class SingleViewAdapter extends BaseAdapter {
        private Context context;

        public SingleViewAdapter(Context context) {
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new tools view is built on every call, and convertView is not reused. The cast
            // needs the context to be a CheckConnectingMilinkActivity; setupOwnerViews passes this
            // activity.
            return ToolsPanelHelper.createToolsView((CheckConnectingMilinkActivity) context);
        }

        @Override
        public int getCount() {
            // Exactly one row, so the list holds just the tools view plus the footer.
            return 1;
        }

        @Override
        public Object getItem(int position) {
            // Items carry no data: getItem returns null and every id is 0.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }
}
