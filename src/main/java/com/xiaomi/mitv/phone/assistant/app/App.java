/*
 * Sets up the application process. attachBaseContext runs an early SDK entry. onCreate reads the
 * stored privacy flag and either runs the full initialization or only registers the running-app
 * watcher, then sets up the disk cache, JS bridge, logging, analytics and TV auth. appContext and
 * instance are static and are filled at the start of onCreate; the static getters read them.
 * Foreground and background changes come from AppRunningWatcher through onStatusChanged, and
 * activity resumes come through the lifecycle callbacks; both fan out to the static
 * AppStateListener list.
 */
package com.xiaomi.mitv.phone.assistant.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.bun.miitmdid.core.JLibrary;
import com.ixvivex.feature.monitor.NetworkStatusMonitor;
import com.lanmera.xwebview.alduin.JsBridgeManager;
import com.lanmera.xwebview.alduin.JsMethodParam;
import com.xiaomi.assistant.app.manager.AppOperationManager;
import com.xiaomi.mitv.phone.assistant.deviceconnect.scan.DeviceCache;
import com.xiaomi.mitv.phone.assistant.remotecontrol.RemoteControlStarter;
import com.xiaomi.mitv.phone.tvassistant.MiTVAssistantApplication;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;

import app.tvauth.TvAuthManager;
import app.bus.LiveEventHelper;
import app.data2.ApiClient;
import app.data2.DiskCacheManager;
import app.data2.NetworkBoundResource;
import com.evlerio.quasanix.common.Logger;
import app.repo.CommonHeaderInterceptor;
import app.repo.SignatureInterceptor;
import oaid.OaidHelper;
import okhttp3.Interceptor;
import app.settings2.SettingsManager;
import app.utils.ToastUtil;
import app.util2.NetworkUtils;
import app.util2.SpUtils;
import app.util2.ThreadPools;
import app.watch.AppRunningWatcher;
import com.ixvivex.feature.wifi.WifiConnectManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class App extends MiTVAssistantApplication  implements AppRunningWatcher.StatusListener {
    /**
     * Callbacks for whole-app visibility: onForeground and onBackground follow watcher status
     * changes, and onResumed fires on every activity resume.
     */
    public  static interface AppStateListener {
        void  onForeground();
        void  onBackground();
        void onResumed();
    }

    /**
     * Set when initAfterPrivacy takes the deferred branch, which has already registered the
     * watcher. A later call with consent then skips register() and only adds this as a listener,
     * so the watcher is not registered twice.
     */
    private boolean privacyDeferred = false;

    private static Context appContext;
    private static App instance;
    private static boolean inBackground;
    /**
     * May stay null; every notify loop checks for null and empty before iterating.
     */
    private static List<AppStateListener> stateListeners = null;
    /**
     * Compares the current process name with the package name. If getProcessName returns null, the
     * comparison is false, so an unknown process counts as non-main.
     */
    private boolean isMainProcess2() {
        String processName = getProcessName(android.os.Process.myPid());
        return getPackageName().equals(processName);
    }

    /**
     * Parses a bridge call's JSON into a JsMethodParam with fastjson; JsBridgeManager.init uses it
     * as its parser in onCreate.
     */
    private static JsMethodParam parseJsMethodParam(String json) {
        return JSON.parseObject(json, JsMethodParam.class);
    }

    public static void notifyActivityResumed(){
        if(stateListeners != null && stateListeners.size() > 0){
            for(AppStateListener listener : stateListeners){
                listener.onResumed();
            }
        }
    }


    private void disableHiddenApiWarning() {
        try {
            Class clz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor con = clz.getDeclaredConstructor(new Class[]{String.class});
            con.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class vmRuntimeClz = Class.forName("android.app.ActivityThread");
            Method getRuntime = vmRuntimeClz.getDeclaredMethod("currentActivityThread", new Class[0]);
            getRuntime.setAccessible(true);
            Object currentActivityThread = getRuntime.invoke(vmRuntimeClz);
            // Sets ActivityThread's mHiddenApiWarningShown flag on the current thread object,
            // which was looked up just above through currentActivityThread. Each of the two
            // reflective blocks has its own try, so a failure in the first does not stop the
            // second.
            Field mHiddenApiWarningShown = vmRuntimeClz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(currentActivityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate. Exceptions are caught and ignored, so
        // startup continues if this entry fails.
        try {
            JLibrary.InitEntry(base);
        } catch (Exception e){

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned before initDiskCache, which reads it through getAppContext().
        appContext = MiTVAssistantApplication.getSharedApplication();
        instance = this;
        //隐私合规策略
        boolean policyAccepted = SpUtils.getDefaultBoolean(MiTVAssistantApplication.getSharedApplication(), "privacy_has_requested", false);
        // The flag defaults to false, so a first launch takes the deferred branch of
        // initAfterPrivacy.
        initAfterPrivacy(policyAccepted);
        initOptional();

        // 初始化本地磁盘缓存
        initDiskCache();
        JsBridgeManager.init(json -> parseJsMethodParam(json));

        Logger.newBuilder("tv_assistant", false, this)
                .setConsoleEnabled(false)
                .setLevel(2)
                .setFileEnabled(true)
                .setBufferSize(1024 * 1024)
                .setMaxFileSize(30 * 1024 * 1024)
                .setLogDir(this.getExternalFilesDir(null))
                .setFlushInterval(21600)
                .setCompressEnabled(false)
                .setFileEnabled(true)
                .setFilePrefix("TVAssistant");
        // Turns off remote debugging for every WebView in this process.
        WebView.setWebContentsDebuggingEnabled(false);


        disableHiddenApiWarning();
        OneTrackHelper.init();
        TvAuthManager.getInstance().init(this);
    }

    @Override
    public void onStatusChanged(int status) {
        Logger.log("app", "onStatusChanged targetStatus:" + status);
        // Status 1 means foreground and 0 means background; any other value changes nothing and
        // notifies no one.
        if (1 == status) {
            inBackground = false;
            if (stateListeners != null) {
                if (stateListeners.size() > 0) {
                    for (AppStateListener listener : stateListeners) {
                        listener.onForeground();
                    }
                }
            }
        } else if (0 == status) {
            inBackground = true;
            if (stateListeners != null) {
                if (stateListeners.size() > 0) {
                    for (AppStateListener listener : stateListeners) {
                        listener.onBackground();
                    }
                }
            }
        }
    }


    public void initAfterPrivacy(boolean accepted) {
        // Full setup needs both consent and the main process. For example, a secondary process
        // with consent still takes the else branch.
        if (accepted && isMainProcess2()) {
            // SDK初始化操作
            OaidHelper.getInstance().init(this);

            Router.registerInterceptors(this);
            // 初始化网络
            initNetwork();
            if (!this.privacyDeferred) {
                // Registers the watcher only if the deferred branch has not already done so.
                AppRunningWatcher.init(this).register();
            }
            // Runs on every consented call, so status changes reach onStatusChanged.
            AppRunningWatcher.init(this).addStatusListener(this);
            app.util2.AppContextHolder.init(this, false);
            ToastUtil.setAppContext(getContext());
            NetworkUtils.init(getContext());
            app.util2.ScreenUtils.init(getContext());
            // Registered only on this branch, so notifyActivityResumed fires only after consented
            // main-process setup.
            this.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            app.flags.AppFlags.enabled = false;
            DeviceCache.getInstance().init(this);
            AssistantDelegate.getInstance(this).start();
            AppOperationManager.getInstance().init();
            WifiConnectManager.getInstance().init(this);
            SettingsManager.getInstance().requestSettings(null);
            RemoteControlStarter.getInstance().init(this);
            initNetworkMonitor();

            //全局事件监听
            LiveEventHelper.getConfig().enableLogger(false);
        }
        else {
            // 未同意隐私政策或非主进程：只注册监听，并记录已注册
            AppRunningWatcher.init(this).register();
            this.privacyDeferred = true;
        }
    }

    /**
     * Only onActivityResumed does anything; it forwards to the static listener fan-out.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks ()
    {
        public void onActivityCreated(Activity activity, Bundle savedInstanceState)
        {
        }

        public void onActivityStarted(Activity activity)
        {

        }

        public void onActivityResumed(Activity activity)
        {
            App.notifyActivityResumed();
        }

        public void onActivityPaused(Activity activity)
        {
        }

        public void onActivityStopped(Activity activity)
        {

        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState)
        {

        }

        public void onActivityDestroyed(Activity activity)
        {

        }
    };

    /**
     * Finishes the watcher's tracked activities first, then kills this process by its pid.
     */
    public static void  exitApp(){
        AppRunningWatcher.init(MiTVAssistantApplication.sharedInstance).finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    private void initNetwork() {
        // Holds the two interceptors, common headers first and signature second, in the order they
        // are passed to ApiClient.
        List<Interceptor> interceptors = new ArrayList<>(2);
        interceptors.add(new CommonHeaderInterceptor(getApplicationContext()));
        interceptors.add(new SignatureInterceptor());
        ApiClient.getInstance().init(this, "https://app.example/", false, interceptors);
        // Gives NetworkBoundResource the main and IO executors from ThreadPools.
        NetworkBoundResource.init(ThreadPools.mainExecutor(), ThreadPools.ioExecutor());
    }

    private void initDiskCache() {
        DiskCacheManager.init(getAppContext(), "TV_ASSISTANT_DISK_LRU_CACHE");
    }

    private void initNetworkMonitor() {
        NetworkStatusMonitor.getInstance(getApplicationContext());
    }

 
    private void initOptional() {
        
    }

    /**
     * Finds the name of the running process with this pid. Returns null if the system gives no
     * process list or no entry matches.
     */
    private String getProcessName(int pid) {
        ActivityManager am = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am
                .getRunningAppProcesses();
        if (processInfoList == null)
            return null;
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return null;
    }


    /**
     * Null until onCreate runs.
     */
    public static Context getAppContext() {
        return appContext;
    }

    public static App getInstance2() {
        return instance;
    }
}
