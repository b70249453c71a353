/*
 * Routes APK-posting calls to either ApkPostManagerV2 or ApkPostManagerV1, depending on the TV
 * version recorded by initTvVersion. The V2 threshold is checked first, so a version at or above
 * minVersionV2 goes to V2 only, and a version between the two thresholds goes to V1. Anything
 * lower, including the initial -1, makes posting a no-op and makes queries return empty or zero.
 * The singleton registers its connection and device listeners with AssistantDelegate on creation,
 * and routes device changes and TV install-status events with the same version test. initTvVersion
 * therefore has to run before postApk, or nothing is dispatched.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixController;
import com.evlerio.remotecontroller.phone.connect.ConnectErr;
import app.util2.ThreadPools;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.service.OnTvStatusListener;
import com.xiaomi.mitv.phone.tvassistant.util.InstallStatistics;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class ApkPostManagerProxy {
    private final static String TAG = ApkPostManagerProxy.class.getCanonicalName();
    /**
     * Stays -1 until initTvVersion runs; isInitialized uses the sign of this value to tell whether
     * a version was ever set.
     */
    private long tvVersion = -1;
    private static volatile ApkPostManagerProxy instance = null;
    public static long minVersionV1 = 16777489;
    public static long minVersionV2 = 16777493;
    /**
     * Only a device switch is acted on, and it is routed to the active manager's reset path;
     * connect start and end are ignored.
     */
    private QuasanixController.ConnectChangeListener connectListener = new QuasanixController.ConnectChangeListener() {
        @Override
        public void onConnectStart(ParcelDeviceData parcelDeviceData, int i, boolean b) {

        }

        @Override
        public void onConnectEnd(ParcelDeviceData parcelDeviceData, boolean b, int i, boolean b1, ConnectErr connectErr) {

        }

        @Override
        public void onConnectDeviceChange(ParcelDeviceData fromDevice, ParcelDeviceData toDevice) {
            Log.d(TAG, "handleConnectDeviceChange");
            handleConnectDeviceChange();
        }
    };

    /**
     * Double-checked locking, which relies on instance being volatile so a partly constructed
     * object is never seen by another thread.
     */
    public static ApkPostManagerProxy getInstance() {
        if (instance == null) {
            synchronized (ApkPostManagerProxy.class){
                if (instance == null) {
                    instance = new ApkPostManagerProxy();
                }
            }
        }
        return instance;
    }

    public void initTvVersion(long version) {
        Log.d(TAG, "init tv version :" + version);
        tvVersion = version;
    }

    /**
     * Reacts only to events of type 3 that carry extra data, and hands them to the main thread
     * before touching either manager. For V2, a result of 1 counts as success and any other value
     * is reported as a failure carrying that result code. packageX is passed for both package
     * arguments; V1 receives only the package name.
     */
    private OnTvStatusListener statusListener = new OnTvStatusListener(){
        @Override
        public void onTvAppInstallStatus(final TVAppInfo appInfo) {
            Log.i(TAG, "OnTvAppInstallStatus");
            if (appInfo == null) {
                return;
            }
            if (appInfo.type == 3 && appInfo.extra != null) {
                ThreadPools.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (tvVersion >= minVersionV2) {
                            Log.i(TAG, "OnTvAppInstallStatus result = " + appInfo.extra.result);
                            if (appInfo.extra.result == 1) {
                                ApkPostManagerV2.getInstance().reportInstallSuccess(appInfo.extra.packageX, appInfo.extra.packageX);
                            } else {
                                ApkPostManagerV2.getInstance().reportInstallFailure(appInfo.extra.packageX, appInfo.extra.packageX, appInfo.extra.result);
                            }
                        } else if (tvVersion >= minVersionV1){
                            ApkPostManagerV1.getInstance().onMessage(appInfo.extra.packageX);
                        }
                    }
                });
            }
        }
    };

    /**
     * Registers both listeners once here; because the instance is a singleton, they are never
     * registered twice.
     */
    private ApkPostManagerProxy(){
        Log.d(TAG, "ApkPostManagerProxy create");
        tvVersion = -1;
        AssistantDelegate.peek().addConnectListener(connectListener);
        AssistantDelegate.peek().addDeviceListener(statusListener);
    }

    /**
     * Attaches both managers whatever the version, so whichever one is chosen later already has
     * the activity and callback.
     */
    protected void attachActivity(CheckConnectingMilinkActivity activity, ApkPostProgressModel.ProgressCallBack callBack){
        ApkPostManagerV2.getInstance().attach(activity, callBack);
        ApkPostManagerV1.getInstance().attachActivity(activity, callBack);
    }

    protected void detachActivity(){
        ApkPostManagerV2.getInstance().detach();
        ApkPostManagerV1.getInstance().detachActivity();
    }

    /**
     * The "start" statistic is sent before the version check, so it is recorded even when no
     * manager takes the APK. It is labelled "update" only when apk is non-null and enabled.
     */
    public void postApk(AppInfo.AppOverview apk, String connectionIp, String url, String packageName) {
        InstallStatistics.report("start",
                apk != null && apk.enabled ? "update" : "install",
                "", "0", apk);
        // Example: if tvVersion equals minVersionV1, the V1 branch runs and uses the url; the V2
        // path ignores the url and uses packageName instead.
        if (tvVersion >= minVersionV2) {
            ApkPostManagerV2.getInstance().postApk(apk, connectionIp, packageName);
        } else if (tvVersion >= minVersionV1){
            ApkPostManagerV1.getInstance().postApk(apk, connectionIp, url);
        }
    }

    public void handleConnectDeviceChange() {
        Log.d(TAG, "handleConnectDeviceChange");
        if (tvVersion >= minVersionV2) {
            ApkPostManagerV2.getInstance().onConnectDeviceChange();
        } else if (tvVersion >= minVersionV1){
            ApkPostManagerV1.getInstance().onReset();
        }
    }

    /**
     * Below minVersionV1, a fresh empty list is returned, never null.
     */
    protected List<AppInfo.AppOverview> getPendingApps(){
        if (tvVersion >= minVersionV2) {
            return ApkPostManagerV2.getInstance().getApkPostList();
        } else if (tvVersion >= minVersionV1){
            return ApkPostManagerV1.getInstance().getPendingApps();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Returns the active manager's progress value rather than a queue size; below minVersionV1 it
     * returns 0.
     */
    protected int getPendingCount(){
        if (tvVersion >= minVersionV2) {
            return ApkPostManagerV2.getInstance().getProgress();
        } else if (tvVersion >= minVersionV1){
            return ApkPostManagerV1.getInstance().getProgress();
        } else {
            return 0;
        }
    }

    public boolean isInitialized() {
        return tvVersion >= 0;
    }
}
