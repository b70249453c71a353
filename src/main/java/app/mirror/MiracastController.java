/*
 * Starts phone-to-TV wireless display mirroring and tracks whether it is running. beginMirror
 * picks a launch route by the TV's version: a miracast API call, or a launch intent that falls
 * back to opening an app over UDT. Both routes end in onOpenFailed or in startListening. A
 * DisplayManager listener then moves the shared static state to OPENED or CLOSED, posts a
 * MirrorStateEvent for each change, and reports start, success, fail and end through a
 * StatisticReporter. Other helpers read presentation displays by reflection, disconnect the wifi
 * display, or open a phone settings screen for manual setup.
 */
package app.mirror;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.display.DisplayManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import callback.OperationCallback;
import com.xiaomi.mitv.social.transmit.udt.UdtClient;
import app.dialog.CustomAlertDialog;
import com.xiaomi.mitv.social.json.JsonBuilder;
import com.evlerio.quasanix.common.Logger;
import app.util2.DeviceInfo;
import app.util2.SpUtils;
import app.watch.AppRunningWatcher;

import com.ixvivex.feature.monitor.TopActivityNullException;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.tools.mirrorsrceen.MirrorScreenState;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import social.SocialRequestManager;

/**
 * MiracastV1 Controller
 * This should be used in CheckConnectingMilinkActivity
 */
public class MiracastController {
    /**
     * Both flags are static, so every instance and the static isOpened share one mirroring state;
     * the listener, the sync path and the failure path all write it.
     */
    private static boolean opened = false;
    private static MirrorScreenState screenState = MirrorScreenState.CLOSED;
    /**
     * Replaced by a new reporter on each beginMirror; while it is null, reportStatus sends nothing
     * and getStatistic returns null.
     */
    private StatisticReporter statistic;
    /**
     * Registered only through startListening or registerListener, and it unregisters itself when a
     * display is removed, so it follows one mirroring session at a time.
     */
    private DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int displayId) {
            "MiracastV1 onDisplayAdded:".concat(String.valueOf(displayId));
            // Success is reported only on the first add of a session, so a second added display
            // while already opened sends no duplicate event.
            if (!opened) {
                reportStatus("success", "null");
            }
            opened = true;
            setState(MirrorScreenState.OPENED);
        }

        @Override
        public void onDisplayChanged(int displayId) {
            "MiracastV1 onDisplayChanged:".concat(String.valueOf(displayId));
            // Display 0 is ignored here; a change on any other display while not yet opened counts
            // as the session opening, the same as onDisplayAdded.
            if (!opened && displayId != 0) {
                opened = true;
                setState(MirrorScreenState.OPENED);
                reportStatus("success", "null");
            }
        }

        @Override
        public void onDisplayRemoved(int displayId) {
            "MiracastV1 onDisplayRemoved: ".concat(String.valueOf(displayId));
            // Any removed display ends the session: the state closes, the user sees a dialog, the
            // listener unregisters itself, and 'end' is reported with the time since start.
            opened = false;
            setState(MirrorScreenState.CLOSED);
            showDisconnectDialog();
            stopListening();
            reportStatus("end", "null");
        }
    };

    public MiracastController() {
    }

    /**
     * 获取无线显示设备
     */
    public static Display[] getPresentationDisplays() {
        // Uses the application context, so no activity is needed; the presentation category
        // narrows the result to displays meant for presentation.
        DisplayManager mDisplayManager = (DisplayManager) App.getAppContext().getSystemService(Context.DISPLAY_SERVICE);
        return mDisplayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
    }

    /**
     * 通过反射读取显示设备的 mType，3 表示远程显示
     *
     * @param display 无线显示设备
     */
    public static int getRemoteLinkType(Display display) {
        // Returns 0 for a null display, so callers comparing the result with 3 treat it as not
        // remote.
        if (display == null) {
            return 0;
        }
        int type = 0;
        try {
            Field field = display.getClass().getDeclaredField("mType");
            field.setAccessible(true);
            type = (int) field.get(display);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("screen_mirror", "Get remote display link type error!");
        } finally {
            Logger.debug("screen_mirror", "Remote display link type: ".concat(String.valueOf(type)));
            return type;
        }
    }

    public static boolean isOpened() {
        return opened;
    }

    /**
     * Shared failure path for every launch route: it resets the shared flag, posts a CLOSED event,
     * reports 'fail' with reason 'tvInit' and stamps the fail time.
     */
    private void onOpenFailed(Activity activity) {
        opened = false;
        setState(MirrorScreenState.CLOSED);
        reportStatus("fail", "tvInit");
        if (getStatistic() != null) getStatistic().markFail();
    }

    /**
     * A successful launch request does not yet mean mirroring is up; it only starts watching
     * displays, and the listener sets OPENED once a display appears.
     */
    private void onOpenSuccess(CheckConnectingMilinkActivity milinkActivity) {
        startListening();
    }

    /**
     * Miracast主动投屏状态更新
     */
    private void setState(MirrorScreenState state) {
        "miracastState:".concat(String.valueOf(state.name()));
        screenState = state;
        // States are posted as integers, OPENED 1, CLOSED 0 and OPENG_ING 2, which MirrorManager
        // maps back; any other state is stored but posts nothing.
        if (state == MirrorScreenState.OPENED) {
            EventBus.getDefault().post(new MirrorStateEvent(1));
        } else if (screenState == MirrorScreenState.CLOSED) {
            EventBus.getDefault().post(new MirrorStateEvent(0));
        } else if (screenState == MirrorScreenState.OPENG_ING) {
            EventBus.getDefault().post(new MirrorStateEvent(2));
        }
    }

    /**
     * Show disconnect dialog on mobile
     */
    private static void showDisconnectDialog() {
        // The dialog needs the top activity rather than the app context; when none is tracked, the
        // exception is printed and no dialog appears.
        try {
            Context context = AppRunningWatcher.getInstance().getTopActivity();
            new CustomAlertDialog.Builder(context)
                    .setNegativeText(context.getString(R.string.btn_confirm))
                    .setMessage(context.getString(R.string.mirror_disconnect))
                    .create().show();
        } catch (TopActivityNullException e) {
            e.printStackTrace();
        }
    }

    /**
     * sendIntent to wfd-app
     */
    private void sendLaunchIntent(final CheckConnectingMilinkActivity activity) {
        SocialRequestManager tm = AssistantDelegate.getInstance().getTopicManager();
        String packageName;
        String className;
        // The target package and activity depend on the connected platform id: 601 picks one
        // receiver app, and every other id picks the other.
        if (activity.getConnectedPlatformId() == 601) {
            packageName = "com.xiaomi.mitv.miracast";
            className = "com.xiaomi.mitv.miracast.WFDClientActivity";
        } else {
            packageName = "com.xiaomi.mitv.smartshare";
            className = "com.xiaomi.mitv.smartshare.wifidisplay.WfdActivity";
        }
        final String pkg = packageName;
        tm.getRequest().sendIntent(pkg, className, "").execute(tm.buildTargetInfo(), new OperationCallback() {

            @Override
            public void onFailed(int error, String errorMsg) {
                new StringBuilder().append("sendIntent on FAILED,msg:").append(errorMsg).append(",code :").append(error)
                        .append(",pkg:").append(pkg);
                onOpenFailed(activity);
            }

            @Override
            public void onSuccess(String result, byte[] data) {
                new StringBuilder().append("sendIntent on success,result:").append(result).append(",pkg:").append(pkg);
                JSONObject o = new JsonBuilder(result).build();
                // A reply code other than 0 falls back to opening the app over the UDT channel;
                // code 0, including a reply with no code, since optInt then returns 0, starts
                // listening for the display.
                if (o.optInt("code") != 0) {
                    openWfdApp(activity);
                } else {
                    onOpenSuccess(activity);
                }
            }
        });
    }

    /**
     * Open wfd-app  by miracast API
     */
    private void startMiracastApi(final CheckConnectingMilinkActivity activity, String inputSize) {
        SocialRequestManager tm = AssistantDelegate.getInstance().getTopicManager();
        UdtClient info = tm.buildTargetInfo();
        "startMiracastByMiracastApi:".concat(String.valueOf(info));
        // Sends the serialized parameter array with a fixed value of 200; unlike the intent route,
        // a non-zero reply code here is a plain failure with no fallback.
        tm.getRequest().startMiracast(inputSize, 200).execute(info, new OperationCallback() {

            @Override
            public void onFailed(int error, String errorMsg) {
                new StringBuilder().append("startMiracast on FAILED,msg:").append(errorMsg).append(",code :").append(error);
                onOpenFailed(activity);
            }

            @Override
            public void onSuccess(String result, byte[] data) {
                "startMiracast on success,result:".concat(String.valueOf(result));
                JSONObject o = new JsonBuilder(result).build();
                if (o.optInt("code") != 0) {
                    onOpenFailed(activity);
                } else {
                    onOpenSuccess(activity);
                }
            }
        });
    }

    /**
     * Open wfd-app by udt channel
     */
    private void openWfdApp(final CheckConnectingMilinkActivity activity) {
        // Builds the same three-element array as beginMirror, serialized as [true,30,30], and
        // passes it with the remaining fixed arguments to openAppWithParams.
        JSONArray array = new JSONArray();
        array.put(true);
        array.put(30);
        array.put(30);
        activity.getUdtClientManager().getMethodInvoker().openAppWithParams(new UDTClientManagerImpl.UDTCallBack() {
            @Override
            public void onProgressUpdate(int page, int total) {

            }

            @Override
            public void onSuccess(JSONObject object, byte[] bytes) {
                "openAppWithParams on success,object:".concat(String.valueOf(object));
                onOpenSuccess(activity);
            }

            @Override
            public void onFailed(JSONObject object, String msg) {
                "openAppWithParams on FAILED,msg:".concat(String.valueOf(msg));
                onOpenFailed(activity);
            }
        }, "com.xiaomi.mitv.wfd", array.toString(), 1, false, null);
    }

    /**
     * 上传投屏的状态到数据中心
     */
    private void reportStatus(String state, String reason) {
        if (statistic != null) {
            // The way field comes from the miracast_show preference, which defaults to true: true
            // gives 'edu' and false gives 'nonEdu'.
            String way = SpUtils.getDefaultBoolean(App.getAppContext(), "miracast_show", true) ? "edu" : "nonEdu";
            statistic.reportState(state, way, reason);
        }


    }

    /**
     * 同步当前远程显示状态
     */
    public void syncRemoteDisplayStatus() {
        Logger.debug("screen_mirror", "trySyncRemoteDisplayStatus");
        Display[] displayDevices = getPresentationDisplays();
        // Only the first presentation display is checked; if it is valid and of type 3, the
        // running display is adopted as OPENED and the listener started so its removal is seen.
        // Nothing is reported here.
        if (displayDevices != null && displayDevices.length > 0) {
            Display displayDevice = displayDevices[0];
            if (displayDevice.isValid()
                    && getRemoteLinkType(displayDevice) == 3) {
                opened = true;
                setState(MirrorScreenState.OPENED);
                startListening();
            }

        }
    }

    public void stopListening() {
        // Uses the application context, matching startListening, so both go to the same
        // DisplayManager.
        unregisterListener(App.getAppContext());
    }

    public void unregisterListener(Context context) {
        ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE))
                .unregisterDisplayListener(displayListener);
    }

    public void disconnectWifiDisplay(Context context) {
        DisplayManager service = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        Class<?> managerClass = service.getClass();
        try {
            // Calls DisplayManager's non-public disconnectWifiDisplay by reflection; any failure,
            // such as the method being absent, is printed and ignored, so the caller gets no
            // signal.
            Method m = managerClass.getDeclaredMethod("disconnectWifiDisplay");
            if (m != null) {
                m.setAccessible(true);
                m.invoke(service);
            }
        } catch (Exception e) {
            ("MiracastV1 disconnect error:").concat(String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
    }


    public StatisticReporter getStatistic() {
        return statistic;
    }

    public void openProjectionSettings(CheckConnectingMilinkActivity activity) {
        Intent intent = null;
        ResolveInfo resolveInfo = null;
        // At most one settings screen is tried, chosen by DeviceInfo's capability checks in this
        // order, and it is kept only if an activity resolves for it.
        if (DeviceInfo.supportsProjectionSettings()) {
            intent = new Intent("android.settings.PROJECTION_SETTINGS");
            resolveInfo = activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        } else if (DeviceInfo.supportsConnectedDeviceSettings()) {
            intent = new Intent();
            intent.setClassName("com.android.settings", "com.android.settings.Settings$ConnectedDeviceDashboardActivity");
            resolveInfo = activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        } else if (DeviceInfo.supportsWifiDisplaySettings()) {
            intent = new Intent();
            intent.setClassName("com.android.wifisettings", "com.android.wifisettings.Settings$WifiDisplaySettingsActivity");
            resolveInfo = activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        }

        // Falls back to the public cast settings action when nothing resolved above, including
        // when no capability check passed.
        if (resolveInfo == null) {
            intent = new Intent(Settings.ACTION_CAST_SETTINGS);
            resolveInfo = activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        }

        if (resolveInfo == null) {
            // The toast asks the user to turn on wireless display manually in the phone settings
            // and connect to the current device name.
            Toast.makeText(activity, "请在手机设置中手动打开无线显示，并连接" + activity.getCurrentDeviceName(), Toast.LENGTH_SHORT).show();
        } else {
            "open phone miracast:".concat(String.valueOf(intent));
            try {
                // A failure to start the activity shows the same manual-setup toast as when
                // nothing resolves.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            } catch (Exception e) {
                Log.e("screen_mirror", "ClassNotFoundException for WIFI_DISPLAY_SETTINGS: " + e);
                Toast.makeText(activity, "请在手机设置中手动打开无线显示，并连接" + activity.getCurrentDeviceName(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void startListening() {
        registerListener(App.getAppContext());
    }

    public void registerListener(Context context) {
        DisplayManager service = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        // A null handler means the callbacks run on the calling thread's looper.
        service.registerDisplayListener(displayListener, null);
    }


    /**
     * Start to open wfd-app by mirror screen according to target device
     */
    public void startMiracast2(final CheckConnectingMilinkActivity activity) {
        // UDT control is checked only when it is not already connecting; the launch goes ahead
        // either way.
        if (!activity.isUdtCtrlConnecting()) {
            activity.checkUdt();
        }
        // OPENG_ING is posted before any request is sent, so subscribers see the in-progress
        // state.
        setState(MirrorScreenState.OPENG_ING);
        beginMirror(activity);
    }

    /**
     * 开始打开无限投屏
     */
    public void beginMirror(final CheckConnectingMilinkActivity activity) {
        AssistantStatisticManagerV2.getInstance(activity).reportToolAction(AssistantStatisticManagerV2.TOOLACTION.MIRACAST, AssistantStatisticManagerV2.RESULT.SUCC,
                activity.getConnectedDeviceId());
        JSONArray array = new JSONArray();
        array.put(true);
        array.put(30);
        array.put(30);
        // Chooses the launch route by the TV's reported version: 33 or higher uses the miracast
        // API, and lower uses the intent route with its UDT fallback. For example, version 32 goes
        // to sendLaunchIntent.
        boolean versionV2 = AssistantDelegate.getInstance().getTopicManager().getVersion2() >= 33 ? true : false;
        if (versionV2) {
            startMiracastApi(activity, array.toString());
        } else {
            sendLaunchIntent(activity);
        }

        // The reporter is created after the request is sent; 'start' stamps the start time that
        // later success, fail and end durations subtract.
        statistic = new StatisticReporter(activity);
        reportStatus("start", "null");
    }
}
