/*
 * Main screen that hosts a four-page pager (toolbox, video, photo, apps) and manages the device
 * connection around it. onCreate stores the static instance and starts the connection manager and
 * a startup thread. It then checks first use, which either shows a guide or runs the startup task,
 * builds the pager, and registers a device listener and a receiver for connectivity and feedback
 * broadcasts. onStart reads intent extras to choose a page, connect to a device and optionally
 * show a delayed dialog. onFirstFrame schedules the delayed check and the new-function popup.
 * onDestroy undoes the registrations, turns off the access point and re-enables Wi-Fi when
 * connected, cancels the refresh timer and stops AssistantDaemon.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.accounts.Account;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.assistantcommon.AssistantCommonApplication;
import com.xiaomi.mitv.assistantcommon.VideoMilinkActivity2;
import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDaemon;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;
import com.xiaomi.mitv.phone.tvassistant.ui.AppHomePageView;
import com.xiaomi.mitv.phone.tvassistant.ui.ToolBoxViewFactory;
import com.xiaomi.mitv.phone.tvassistant.ui.VideoHomePage;
import com.xiaomi.mitv.phone.tvassistant.ui.popup.CommonDialog;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.PagerViewV3;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.TabViewsV5;
import com.xiaomi.mitv.phone.tvassistant.util.FeedbackManager;
import com.xiaomi.mitv.phone.tvassistant.util.GuideViewManager;
import com.xiaomi.mitv.socialtv.common.auth.Credentials;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 主窗口, 包括"宝箱","视频","照片"以及"应用"四个页面
 */
public class MainActivityV2 extends VideoMilinkActivity2 {
    private static final String TAG = "MainActivityV2";

    private static final int[] tabIconResIds = {R.drawable.tab_bar_video, R.drawable.tab_bar_apps,
            R.drawable.tab_bar_home, R.drawable.tab_bar_search};
    /**
     * The order of these titles defines every page index in this class: 0 toolbox, 1 video, 2
     * photo, 3 apps. The array length (4) sizes pageViews and bounds the tab loop in initPager.
     */
    static final String[] tabTitles = {"宝箱", "视频", "照片", "应用"};

    /**
     * Assigned in onCreate. restoreWifi reads and clears wifiEnabledByApp through this reference
     * rather than through this.
     */
    public static MainActivityV2 instance = null;

    private PagerViewV3 pagerView;
    /**
     * Once non-null, showNewSearchDialog returns early, so at most one such dialog is built per
     * activity.
     */
    CommonDialog newFeaturePopup;
    private View[] pageViews = new View[tabTitles.length];
    private FrameLayout appPageContainer;

    AppHomePageView appPage;
    VideoHomePage videoPage;
    private com.fenrerex.assistant.gallery.project.AlbumSetView albumSetView;
    /**
     * Set to true by checkFirstUseGuide when the preference shows an earlier launch. It gates
     * showNewSearchDialog and is returned by isFirstLaunchDone.
     */
    boolean notFirstLaunch = false;

    /**
     * Read from the "operation" extra in onStart. A non-null value picks the start page and makes
     * back leave the screen instead of returning to the video page.
     */
    private String operation = null;
    int startCounter = 0;
    /**
     * When true, restoreWifi turns Wi-Fi back on and resets the flag to false.
     */
    public boolean wifiEnabledByApp = false;

    /**
     * -1 means no page was requested. onStart resets it to -1 after applying a requested index.
     */
    private int showPageIndex = -1;

    boolean pendingFlag = false;

    Handler handler = new Handler();
    private static final Uri appInstallUri = Uri
            .parse("content://com.xiaomi.mitv.phone.remotecontroller.provider.AppInstallProvider/appinstall");

    /**
     * Posted 3000 ms after the first frame in onFirstFrame.
     */
    Runnable delayedTask = new DelayedCheckRunnable(this);

    private com.xiaomi.mitv.phone.remotecontroller.DeviceEventListener remoteControllerListener = new OttStatusListener(this);

    /**
     * 判断是否初始化App页面及各项数据
     */
    private boolean appPageLoaded = false;

    /**
     * 广播接收器
     */
    private BroadcastReceiver actionReceiver = new ActionBroadcastReceiver(this);

    /**
     * Acts only when account, credentials and binder client are all non-null. A null account name
     * is passed as an empty string.
     */
    private void bindExtendedToken(Account account, Credentials t) {
        if (account != null) {
            // get extended token
            if (t != null) {
                Log.i(TAG, "get extended token");

                if (getBinderClient() != null) {
                    Log.i(TAG, "setbinder key:");
                    getBinderClient().setBinderKey(false,
                            (account.name == null) ? "" : account.name,
                            t.token, t.secret);
                }



            } else {
                Log.e(TAG, "get extended token is null");
            }
        }
    }


    private void showNewSearchDialog(String keyword) {
        // Shows nothing during a first launch, and shows nothing again once a dialog exists.
        if(!notFirstLaunch || newFeaturePopup != null) {
            return;
        }

        newFeaturePopup = new CommonDialog(this);
        newFeaturePopup.getTitleView().setTextAppearance(this, R.style.appmessage_popup_title_style);
        newFeaturePopup.getSubtitleView().setTextAppearance(this, R.style.appmessage_popup_subtitle_style);
        newFeaturePopup.getTitleView().setText("试试全新的视频搜索功能");
        newFeaturePopup.getSubtitleView().setText("一键搜索电视/盒子已安装的其他视频应用内容");
        // The positive button is cast to TextView so that its label can be set.
        TextView tv = (TextView) newFeaturePopup.getPositiveButton();

        tv.setText("试试");
        newFeaturePopup.setNegativeListener( new DismissClickListener(this));
        newFeaturePopup.setPositiveListener( new StartSearchClickListener(this, keyword));
        // Other popups are closed first so that this dialog is not shown on top of them.
        closePopups();
        newFeaturePopup.build().show();

        StatisticManager.getInstance(getBaseContext()).reportClickEvent("ShowNewSearchDialog");

    }

    /**
     * 发送设备信息
     */
    final void sendDeviceInfo() {
        ParcelDeviceData deviceInfo = getConnectedDeviceData();
        if(deviceInfo != null) {
            // The device data is handed to a new thread, which keeps the work off the calling
            // thread.
            new Thread(new LaunchStartRcRunnable(this, deviceInfo)).start();
        }
    }

    /**
     * 重新打开wifi
     */
    final void restoreWifi() {
        // The flag is cleared before Wi-Fi is re-enabled, so a second call does nothing.
        if(instance.wifiEnabledByApp) {
            instance.wifiEnabledByApp = false;
            WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            if(wifi == null) {
                Log.e(TAG, "Fail to assign wifi manager.");
            } else {
                wifi.setWifiEnabled(true);
            }
        }
    }

    private void initPager() {
        pagerView = (PagerViewV3) findViewById(R.id.activity_main_v2_pagerview);
        pagerView.getPager().setOverScrollMode(View.OVER_SCROLL_NEVER);
        pagerView.setTabInterval(R.dimen.common_margin_114);
        pagerView.setIndicatorInvisible(true);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)pagerView.getPager().getLayoutParams();
        // The pager starts 5 px above the bottom of the title bar. For example, a 150 px title bar
        // height gives a 145 px top margin.
        lp.topMargin = (int)getResources().getDimension(R.dimen.main_activity_v2_titlebar_height) - 5;
        pagerView.getPager().setLayoutParams(lp);
        pagerView.getPagerTitle().bringToFront();

        TabViewsV5 videoTab = new TabViewsV5(this);
        TabViewsV5 photoTab = new TabViewsV5(this);
        TabViewsV5 appTab = new TabViewsV5(this);
        TabViewsV5 toolboxTab = new TabViewsV5(this);

        ArrayList<View> tabs = new ArrayList<>();

        // The insertion order must match tabTitles and pageViews, because tab i receives title i
        // and controls page i.
        tabs.add(toolboxTab);
        tabs.add(videoTab);
        tabs.add(photoTab);
        tabs.add(appTab);
        for (int i = 0; i < tabTitles.length; i++) {
            TabViewsV5 view = (TabViewsV5) tabs.get(i);
            view.setTabTextViewContent(tabTitles[i]);
            // Only index 1, the video tab, starts selected. This matches setCurPage(1) below.
            boolean selected = 1 == i;
            view.setSelected(selected);
        }

        pagerView.setTabs(tabs);
        pagerView.scrollTitle(-1, (int) getResources().getDimension(R.dimen.main_activity_v2_titlebar_height));
        pagerView.setTabBackgroundResource(R.drawable.title_bar);
        pagerView.setTabBottom((int) getResources().getDimension(R.dimen.common_margin_40));


        pagerView.setOnPageChangedListener(new TabSelectListener(this, tabs));
        // Keeps one page on each side of the current page alive while swiping.
        pagerView.getPager().setOffscreenPageLimit(1);
        Log.i("Nan","Pager  done");
        videoPage = new VideoHomePage(this);
        videoPage.loadData();
        Log.i("Nan","videoPage  done");
        albumSetView = new com.fenrerex.assistant.gallery.project.AlbumSetView(this);
        Log.i("Nan","albumset  done");
        addDeviceListener(new DeviceChangeListener2(this));

        // These slots follow the tab order. The apps slot is an empty FrameLayout that loadAppPage
        // fills later.
        pageViews[0] = ToolBoxViewFactory.createView(this);
        pageViews[1] = videoPage;
        pageViews[2] = albumSetView;
        pageViews[3] = createAppContainer();
        pagerView.setPageViews(pageViews);


        pagerView.setViewPageBackgroundResource(R.color.default_bg_v2);
        pagerView.setCurPage(1);
        SearchClickListener2 l = new SearchClickListener2(this);
        ImageView searchView = (ImageView)findViewById(R.id.activity_main_v2_search_imageview);
        ImageView my = (ImageView)findViewById(R.id.activity_main_v2_my_imageview);
        View searchEditTextView = findViewById(R.id.search_editbox);
        searchEditTextView.setOnClickListener(l);
        my.setOnClickListener(new MineClickListener(this));
        albumSetView.load();
        Log.i("Nan", "init done");
        // The flag defaults to true, so the toolbox tab shows its red dot until the preference is
        // stored as false. onRestart re-reads it.
        final boolean showToolBoxNew = StorageUtil.getAppPreferences(this).getBoolean("xunLei_offline", true);
        toolboxTab.setRedDotVisible(showToolBoxNew);

    }

    /**
     * 更新未读消息显示
     */
    final void updateMineNewPoint() {
        // An unread count of 0, or no stored count, hides the point. Any positive count shows it.
        int newCount = MiTVAssistantApplication.getInstance().getBaseContext().getSharedPreferences("last_desire", Context.MODE_PRIVATE).getInt("newMsgCount", 0);
        boolean haveNew  = newCount > 0;
        ImageView point = (ImageView)findViewById(R.id.mine_new_point);
        if(haveNew)
            point.setVisibility(View.VISIBLE);
        else
            point.setVisibility(View.INVISIBLE);

    }

    private View createAppContainer() {
        appPageContainer= new FrameLayout(this);
        return appPageContainer;
    }

    final void loadAppPage() {
        // The guard keeps the app page built at most once, and only after initPager has created
        // its container.
        if(appPageLoaded || appPageContainer == null)
            return;
        Log.i(TAG, "load  app page");
        appPageLoaded = true;
        appPage = new AppHomePageView(this);
        // -1 is MATCH_PARENT in both directions, so the app page fills its container.
        appPageContainer.addView(appPage, new FrameLayout.LayoutParams(-1,
                -1));
        if (isOnline()) {
            appPage.isAtTop();
        }
        appPage.initialize(getDeviceController());
        appPage.setOnSwipeScrollListener(new ConnectionStateListener(this)); // 设置滑动回调
    }

    private void checkFirstUseGuide() {
        SharedPreferences prefs = StorageUtil.getAppPreferences(this);
        // 是否是第一次使用?
        boolean firstUse = prefs.getBoolean("IsTheFirstTimeUsing", true);
        if (!firstUse) {
            Log.d(TAG, "Not the first time using, no need show MiTVAssistantGuideView");
            notFirstLaunch = true;
            runStartupTask();
        } else { // 第一次开启
            // commit writes synchronously, so the flag is stored before the guide starts and the
            // guide appears only on the first launch.
            prefs.edit().putBoolean("IsTheFirstTimeUsing", false).commit(); //已经开启过
            Log.d(TAG, "It's the first time using, start guid");
            // 开始新手引导
            int[] guideBitmapIds = {
                    R.drawable.start_guide_1,R.drawable.start_guide_2,
                    R.drawable.start_guide_3,R.drawable.start_guide_4 };
            // These entries align by index with guideBitmapIds. Only the fourth guide image has
            // header text.
            String[] header_text = {null, null, null, getResources().getString(R.string.mitv_assistant_start_guide_language)};
            
            // 新建一个引导视图
            new GuideViewManager(
                    this,
                    R.id.assistant_guide_view_stub,
                    R.drawable.splash_screen_button,
                    new ReadyCallback(this),
                    guideBitmapIds,
                    header_text);

        }
    }

    final void runStartupTask() {
        new Thread(new MainStartupTask(this)).start();
    }


    final void showNewFunctionPopup() {
        Log.i("Nan","showNewFunction");
        SharedPreferences prefs = StorageUtil.getAppPreferences(this);
        // Once this preference is true the popup flow is skipped entirely, and no device listener
        // is added.
        boolean has_pupoped = prefs.getBoolean("search_new_function", false);
        if(has_pupoped)
            return;
        InstalledAppsCallback callback = new InstalledAppsCallback(this);
        addDeviceListener(new UdtStatusListener(this, callback));
    }

    @Override
    public boolean allowsBackgroundConnect() {
        return true;
    }

    @Override
    public boolean isFirstLaunchDone() {
        return notFirstLaunch;
    }

    /**
     * 15 × 60000 ms = 900000 ms, which is 15 minutes.
     */
    private final int refreshIntervalMs = 15 * 60000;
    Timer refreshTimer;

    public void startRefreshTimer() {
        if(refreshTimer == null)
            refreshTimer = new Timer();
        // The first run comes after one interval and then repeats every interval. The same Timer
        // is reused, so each call adds another repeating task.
        refreshTimer.schedule(new ConnectionCheckTask(this), refreshIntervalMs, refreshIntervalMs);
    }

    public void onBackPressed() {
        // 当不是视频界面、且不处于编辑模式时
        // 点击back应该返回到视频界面
        if (1 != pagerView.getCurPage() && operation == null) {
            pagerView.selectPage(1, true);
        } else { // 处于视频界面或编辑模式
            Log.i(TAG, "Exit tv assistent");

            // The daemon is stopped before the default back handling finishes the activity.
            stopService(new Intent(this, AssistantDaemon.class));
            super.onBackPressed();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        Log.e("nan","main activity onCreate : ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_v2);


        // This must be set before anything reads the static instance, such as restoreWifi.
        MainActivityV2.instance = this; //保存当前activity的引用
        ((AssistantCommonApplication) getApplication()).getConnectionManager()
                .start();

        (new Thread(new StartupInitRunnable(this))).start();


        // 检测是否使用过该扩展版app
        checkFirstUseGuide();
        initPager();
        addDeviceListener(this.remoteControllerListener);
        IntentFilter filter = new IntentFilter();// 创建IntentFilter对象
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");// 连接改变
        filter.addAction(FeedbackManager.NEW_FEEDBACK_ACTION);
        // Unregistered in onDestroy, so every registration here is matched there.
        registerReceiver(actionReceiver, filter);// 注册Broadcast Receiver

        // The status callback is cleared to null in onDestroy.
        MiTVAssistantApplication.getInstance().setStatusCallback(getDeviceConnectPopup());
    }

    public void onDestroy() {
        Log.i(TAG, "onDestoryed");

        MiTVAssistantApplication.getInstance().setStatusCallback(null);

        ((AssistantCommonApplication) getApplication()).getConnectionManager()
                .stop();
        unregisterReceiver(this.actionReceiver);

        // The access point is switched off and Wi-Fi restored only while a device is connected.
        if (isDeviceConnected()) { // 连接上设备, 则关闭ap功能
            setWifiAp((WifiConfiguration) null, false);

            // 重置wifi
            restoreWifi();
        }
        // The timer is created only by startRefreshTimer, so it may still be null here.
        if(this.refreshTimer != null)
            this.refreshTimer.cancel();
        stopService(new Intent(this, AssistantDaemon.class));
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        // videoPage is null until initPager runs, which is why it is checked.
        if(videoPage != null)
            videoPage.pauseBanner();
        StatisticManager.getInstance().flushStatistics();
        super.onPause();
    }

    @Override
    protected void onRestart() {
        Log.d(TAG, "onrestart");
        super.onRestart();
        // Tab 0 is the toolbox tab. Its red dot is refreshed here because the preference may have
        // changed while the activity was stopped.
        final boolean showToolBoxNew = StorageUtil.getAppPreferences(this).getBoolean("xunLei_offline", true);
        TabViewsV5 tabView = (TabViewsV5) pagerView.getPagerTitle().getTab(0);
        Log.d(TAG, "onrestart,showToolBoxNew:" + showToolBoxNew + ",tabview:" + tabView);

        if(tabView != null)
            tabView.setRedDotVisible(showToolBoxNew);
    }

    @Override
    protected void onResume() {
        super.onResume();

        updateMineNewPoint();
        if(videoPage != null)
            videoPage.resumeBanner();
        (new Thread(new HomeStatisticsRunnable(this))).start();
    }


    @Override
    protected void onStart() {
        super.onStart();
        Log.e("nan","main activity onStart : "+System.currentTimeMillis());
        if (getIntent()!=null) {
            // The "intent_showpage" index is applied only if the pager exists. It then resets to
            // -1 so it is not treated as pending.
            this.showPageIndex = getIntent().getIntExtra("intent_showpage",-1);
            if(this.showPageIndex>=0 && this.pagerView!=null){
                this.pagerView.setCurPage(this.showPageIndex);
                this.showPageIndex = -1;
            }
            this.operation = getIntent().getStringExtra("operation");

            // "photo" selects page 2, "app" page 3, and any other non-null value page 1. A
            // non-null operation also makes back exit directly.
            if (this.operation!=null && this.pagerView!=null) {
                if(this.operation.equals("photo")){
                    this.pagerView.setCurPage(2);
                }else if(this.operation.equals("app")){
                    this.pagerView.setCurPage(3);
                }else {
                    this.pagerView.setCurPage(1);
                }
            }
            // The extras are read on every start. Any missing extra arrives as null.
            connectDevice(getIntent().getStringExtra("ip"), getIntent().getStringExtra("mac"),
                    getIntent().getStringExtra("alias"));
            if(Boolean.valueOf(getIntent().getBooleanExtra("general", false))){
                String title = getIntent().getStringExtra("title");
                String text = getIntent().getStringExtra("text");
                // The dialog needs both title and text to be non-empty. It is posted 2000 ms later
                // on a Handler created on the thread running onStart.
                if(title != null && text != null && !title.isEmpty() && !text.isEmpty())
                    new Handler().postDelayed(new ShowDialogRunnable(this, title, text), 2000);
            }
        }
    }

    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onFirstFrame() {
        super.onFirstFrame();
        // Each first-frame callback posts delayedTask on the shared handler.
        this.handler.postDelayed(this.delayedTask, 3000);
        showNewFunctionPopup();

    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

}
