/*
 * Routes app installs to one of two managers by the connected TV's version. ApkInstallManager
 * handles versions at or above newMinVersion and ApkUploadManager those at or above
 * legacyMinVersion; below that, or before setTvVersion is called, nothing is routed. On creation
 * the singleton registers a connect listener and a message listener with AssistantDelegate. A
 * device change triggers refresh, while install-status messages and reportAppInstall go through a
 * thread pool to whichever manager the version selects.
 */
package com.xiaomi.mitv.phone.tvassistant;

import app.remote2.ConnectError;
import app.util2.ThreadPools;

import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService2;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.service.OnTvStatusListener;
import com.xiaomi.mitv.phone.tvassistant.util.InstallStatisticReporter;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class TvInstallManager {

    private static final String TAG = "com.xiaomi.mitv.phone.tvassistant.b";
    /**
     * Both thresholds are compared as plain longs against tvVersion; newMinVersion is the higher
     * one, so every branch checks it first.
     */
    public static long legacyMinVersion = 0x1000111;
    public static long newMinVersion = 0x1000115;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile TvInstallManager instance;

    /**
     * -1 means unknown: isVersionReady returns false for it, and it falls below both thresholds.
     */
    private long tvVersion = -1;

    /**
     * Field initializers run before this body, so both listener fields are already set when
     * registered; being a singleton, the listeners are added once.
     */
    private TvInstallManager() {
        tvVersion = -1;
        AssistantDelegate.getInstance().addQuasanixListener(connectListener);
        AssistantDelegate.getInstance().addMessageListener(statusListener);
    }

    private QuasanixService2.ConnectListener connectListener = new QuasanixService2.ConnectListener() {

        @Override
        public void onConnectStart(ParcelDeviceData parcelDeviceData, int i, boolean b) {

        }

        @Override
        public void onConnectEnd(ParcelDeviceData parcelDeviceData, boolean b, int i, boolean b1, ConnectError connectError) {

        }

        @Override
        public void onConnectDeviceChange(ParcelDeviceData parcelDeviceData, ParcelDeviceData parcelDeviceData1) {
            if (BuildConfig.DEBUG) Log.i(TAG, "onConnectDeviceChange");
            refresh();
        }
    };

    public static TvInstallManager getInstance() {
        if (null == instance) {
            synchronized (TvInstallManager.class) {
                if (null == instance) {
                    instance = new TvInstallManager();
                }
            }
        }
        return instance;
    }

    /**
     * Example: a tvVersion equal to newMinVersion reads ApkInstallManager. One between the two
     * thresholds reads the legacy tracker's length, and anything lower returns 0.
     */
    protected int getProgress() {
        int progress = 0;
        if (tvVersion >= newMinVersion) {
            progress = ApkInstallManager.getInstance().getProgress();
        } else if (tvVersion >= legacyMinVersion) {
            progress = ApkUploadManager.getInstance().getTrackedCount();
        }

        return progress;
    }

    /**
     * Never returns null for unknown or old versions, only a new empty list. The legacy branch
     * hands back ApkUploadManager's live queue.
     */
    protected List<AppInfo.AppOverview> getAppList() {
        List<AppInfo.AppOverview> appList = null;
        if (tvVersion >= newMinVersion) {
            appList = ApkInstallManager.getInstance().getApkList();
        } else if (tvVersion >= legacyMinVersion) {
            appList = ApkUploadManager.getInstance().getPendingApps();
        } else {
            appList = new ArrayList<>();
        }

        return appList;
    }

    /**
     * Called on a device change; for the newer path it empties ApkInstallManager's list, and below
     * both thresholds it does nothing.
     */
    public void refresh() {
        if (tvVersion >= newMinVersion) {
            ApkInstallManager.getInstance().clearApkList();
        } else if (tvVersion >= legacyMinVersion) {
            ApkUploadManager.getInstance().refreshLegacy();
        }
    }


    // 当前电视的版本号
    public void setTvVersion(long milinkVersion) {
        if (BuildConfig.DEBUG) Log.i(TAG, "init tv version :" + milinkVersion);
        tvVersion = milinkVersion;
    }

    /**
     * False until setTvVersion has stored a value of 0 or more.
     */
    public boolean isVersionReady() {
        return tvVersion >= 0;
    }

    /**
     * The "start" statistic is sent on every call, even when the version routes to neither
     * manager. The newer manager gets deviceTitle, while the legacy one gets deviceName.
     */
    public void startInstall(AppInfo.AppOverview app, String hostIp, String deviceName, String deviceTitle) {

        InstallStatisticReporter.reportInstall("start", app != null && app.enabled ? "update" : "install", "", "0", app);

        if (tvVersion >= newMinVersion) {
            ApkInstallManager.getInstance().enqueueApk(app, hostIp, deviceTitle);
        } else if (tvVersion >= legacyMinVersion) {
            ApkUploadManager.getInstance().enqueueApk(app, hostIp, deviceName);
        }
    }


    /**
     * Both managers get the same callback whatever the version, and detachCallback undoes both.
     */
    protected void attachCallback(CheckConnectingMilinkActivity activity, final ApkPostProgressModel.ProgressCallback callback) {
        ApkInstallManager.getInstance().attachCallback(activity, callback);
        ApkUploadManager.getInstance().attachCallback(activity, callback);
    }

    protected void detachCallback() {
        ApkInstallManager.getInstance().unregister();
        ApkUploadManager.getInstance().detachCallback();
    }

    private OnTvStatusListener statusListener = new OnTvStatusListener() {
        @Override
        public void onAppStatus(final TVAppInfo appInfo) {
            if (BuildConfig.DEBUG) {
                Log.i(TAG, "onAppStatus");
            }
            if (null == appInfo) return;
            // type 3: app install status
            if (appInfo.type == 3 && null != appInfo.extra) {
                ThreadPools.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (tvVersion >= newMinVersion) {
                            if (BuildConfig.DEBUG)
                                Log.i(TAG, "OnTvAppInstallStatus result = " + appInfo.extra.result);
                            if (appInfo.extra.result == 1) {
                                ApkInstallManager.getInstance().updateApkSuccessStatus(appInfo.extra.packageX, appInfo.extra.packageX);
                            } else {
                                ApkInstallManager.getInstance().updateApkFailedStatus(appInfo.extra.packageX, appInfo.extra.packageX, appInfo.extra.result);
                            }

                        } else if (tvVersion >= legacyMinVersion) {
                            ApkUploadManager.getInstance().onLegacyAppInstalled(appInfo.extra.packageX);
                        }
                    }
                });

            }
        }
    };

    /**
     * Routed like install-status messages; appName reaches only the newer manager.
     */
    public void reportAppInstall(final String packageName, final String appName) {
        ThreadPools.execute(new Runnable() {
            public void run() {
                if (tvVersion >= newMinVersion) {
                    ApkInstallManager.getInstance().updateApkSuccessStatus(packageName, appName);
                } else if (tvVersion >= legacyMinVersion) {
                    ApkUploadManager.getInstance().onLegacyAppInstalled(packageName);
                }
            }
        });
    }


}
