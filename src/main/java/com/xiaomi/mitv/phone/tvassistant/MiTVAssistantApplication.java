/*
 * Application object that exposes static handles to itself and to the push message handler,
 * installs MultiDex and sets up the app's services. onCreate always creates the push handler. It
 * starts the services only when the privacy preference is recorded as requested and the code runs
 * in the main process. initServices then sets up statistics, the assistant delegate, third-party
 * app utilities, remote access and the image loader, and starts Wi-Fi scanning and push setup on
 * their own threads. As an uncaught exception handler, the class uploads the stack trace before
 * ending the process.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import app.popup.DeviceConnectPopup;
import app.remote3.RemoteAccessProvider;
import app.util2.SpUtils;
import com.fenrerex.assistant.gallery.app.GalleryApp;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.xiaomi.mitv.assistantcommon.WifiScanner;
import com.xiaomi.mitv.phone.tvassistant.push.PushMessageHandler;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import com.xiaomi.mitv.phone.tvassistant.util.AppInstallManager;
import com.xiaomi.mitv.phone.tvassistant.util.LogUploader;
import com.xiaomi.mitv.phone.tvassistant.util.ThirdPartyAppUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import oaid.OaidHelper;

public class MiTVAssistantApplication extends GalleryApp
        implements Thread.UncaughtExceptionHandler {
    private DeviceConnectPopup deviceSession;
    private static MiTVAssistantApplication sInstance;
    /**
     * Same object as sInstance, typed as Application. Both are set at the start of onCreate and
     * are null before that.
     */
    protected static Application sApplication;

    private AppInstallManager helper;
    private static PushMessageHandler sPushService;

    /**
     * Guards initServices so the services start at most once per process.
     */
    private boolean servicesStarted = false;

    public static Application getSharedApplication() {
        return sApplication;
    }

    public static MiTVAssistantApplication getInstance() {
        return sInstance;
    }

    /** The push receivers' handler, made on the main thread when the application is created. */
    public static PushMessageHandler getPushService() {
        return sPushService;
    }

    public static void initImageLoader(Context context) {
        // Memory cache of 4 * 1024 * 1024 = 4194304 bytes (LRU) and disk cache of 50 * 1024 * 1024
        // = 52428800 bytes, with three worker threads. LIFO order serves the newest requests
        // first, and only one size of each image is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).memoryCache(
            new LruMemoryCache(4 * 1024 * 1024)).diskCacheSize(50 * 1024 * 1024)
                .denyCacheImageMultipleSizesInMemory().threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY)
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    boolean isMainProcess() {
        // Returns true only when an entry in the running process list has this process's pid and
        // the package name as its process name. A secondary process, whose name differs from the
        // package, gets false.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed right after the base context is attached and before onCreate, so
        // classes from the secondary dex files can load.
        MultiDex.install(this);
    }

    public AppInstallManager getHelper() {
        // Created on the first call and reused after that.
        if (helper == null) {
            helper = new AppInstallManager();
        }
        return helper;
    }

    public DeviceConnectPopup getDeviceSession() {
        return deviceSession;
    }

    public void initServices() {
        // Later calls return at once. The flag is set before any setup step, so a call made during
        // setup also returns.
        if (servicesStarted) {
            return;
        }
        servicesStarted = true;
        // Relies on sInstance already having been set by onCreate.
        AssistantStatisticManagerV2.getInstance(sInstance);
        AssistantStatisticManagerV2.setContext(this);
        AssistantDelegate.initialize(this);
        ThirdPartyAppUtils.INSTANCE.init(this);

        RemoteAccessProvider.setContext(this);
        initImageLoader(this);

        // Wi-Fi scanning and push setup each start on their own thread, so initServices returns
        // without waiting for them.
        new Thread(new Runnable() {
            @Override public void run() {
                WifiScanner.start(MiTVAssistantApplication.this);
            }
        }).start();
        new Thread(new PushInitRunnable(this)).start();
    }

    public void setDeviceSession(DeviceConnectPopup deviceSession) {
        this.deviceSession = deviceSession;
    }

    @Override public void onCreate() {
        super.onCreate();
        // The static handles are set first because the privacy check below reads
        // getSharedApplication.
        sApplication = this;
        sInstance = this;
        // The link service tells the push handler of each connection, also before the services start.
        sPushService = new PushMessageHandler(this);
        // An absent preference reads as false, so services start here only after it has been
        // stored as true and only in the main process.
        if (SpUtils.getDefaultBoolean(MiTVAssistantApplication.getSharedApplication(),
                "privacy_has_requested", false) && isMainProcess()) {
            initServices();
        }
    }

    /**
     * Writes the stack trace to a string and uploads it with the OAID on a new thread. join waits
     * for that thread before the process exits with status 0. Upload errors are swallowed, so the
     * exit still happens.
     */
    @Override public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("MiTVAssistantApp", "uncaughtException");
        ex.printStackTrace();
        final StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        printWriter.flush();
        Thread t = new Thread() {
            public void run() {
                try {
                    String deviceid = OaidHelper.getOaid();

                    new StringBuilder().append("deviceid= ").append(deviceid);
                    boolean isUploadSuccess = LogUploader.uploadLog(sInstance.getApplicationContext(),
                        deviceid, stringWriter.toString());
                    new StringBuilder().append("isUploadSuccess = ").append(isUploadSuccess);
                } catch (Exception ignored) {
                }
            }
        };
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        System.exit(0);
    }
}
