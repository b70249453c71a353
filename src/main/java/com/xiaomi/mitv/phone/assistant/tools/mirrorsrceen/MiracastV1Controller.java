/*
 * Drives a screen-mirroring session from the phone: it asks the connected TV over the UDT request
 * channel to open its mirroring receiver, then watches Android display events to learn when a
 * presentation display appears or goes away. start posts the opening state and picks one of two
 * request paths by the client's version, and the intent path falls back to opening an app on the
 * TV when its reply carries a non-zero code. Request callbacks either register the display
 * listener on success or reset to closed on failure. The listener then flips the static mirroring
 * flag, posts MirrorStateEvent codes through EventBus and reports phases to MirrorStatistics.
 * syncRemoteDisplayStatus rebuilds the flag from displays already present, and disconnect reaches
 * a DisplayManager method by reflection.
 */
package com.xiaomi.mitv.phone.assistant.tools.mirrorsrceen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.display.DisplayManager;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import com.ixvivex.feature.monitor.ActivityTracker;
import com.ixvivex.feature.monitor.TopActivityNullException;
import com.ixvivex.feature.ui.view.CustomAlertDialog;
import app.util2.DeviceInfo;
import app.util2.SpUtils;
import com.lanmera.xlog.XLog;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import com.xiaomi.mitv.phone.tvassistant.udt.SocialRequestManager;
import com.xiaomi.mitv.social.json.JsonBuilder;
import com.xiaomi.mitv.social.transmit.udt.UdtClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class MiracastV1Controller {
    /**
     * Static so isMirroring can be read without an instance; set true only by the display listener
     * or syncRemoteDisplayStatus, and cleared on request failure or display removal.
     */
    private static boolean mirroring;
    private static MirrorScreenState state = MirrorScreenState.CLOSED;

    /**
     * Replaced by a fresh MirrorStatistics on each startMiracastV1; null until the first start,
     * and reportStatistics skips reporting while it is null.
     */
    private MirrorStatistics statistics;

    /**
     * Triggers a UDT connection check only when one is not already in progress, then posts the
     * opening state (event code 2) before any request is sent.
     */
    public void start(CheckConnectingMilinkActivity activity) {
        if (!activity.isUdtCtrlConnecting()) {
            activity.checkUdt();
        }
        updateState(MirrorScreenState.OPENG_ING);
        startMiracastV1(activity);
    }

    public void startMiracastV1(CheckConnectingMilinkActivity activity) {
        Log.i("screen_mirror", "startMiracastV1");
        // The tool action is reported as successful as soon as an attempt begins, before the TV
        // has replied.
        AssistantStatisticManagerV2.getInstance().reportToolAction(AssistantStatisticManagerV2.TOOLACTION.MIRACAST, AssistantStatisticManagerV2.RESULT.SUCC, activity.getConnectedDeviceId());
        // The same three-element parameter array that openWfdApp builds, a boolean followed by two
        // 30s, sent as its JSON text.
        JSONArray arr = new JSONArray();
        arr.put(true);
        arr.put(30);
        arr.put(30);
        // A client whose version2 is 0x21 or higher gets the dedicated startMiracast request; a
        // lower one, e.g. 0x20, goes through startByIntentApiV1.
        if(AssistantDelegate.peek().getUdtClient().getVersion2() >= 0x21)
            startMiracastApi(activity,arr.toString());
        else
            startByIntentApiV1(activity);
        // Created after the request is sent; the start report then records the start time that
        // later fail, success and end reports subtract from.
        statistics = new MirrorStatistics(activity);
        reportStatistics("start", "null");
    }

    /**
     * Sends startMiracast with the JSON parameter text and the value 200 over a newly created
     * connection info; a reply code of 0 leads to onOpenMiracastSuccess, while any other code or a
     * transport failure leads to onOpenMiracastFailed.
     */
    private void startMiracastApi(CheckConnectingMilinkActivity activity,String parmas){
        final  SocialRequestManager socialRequestManager = AssistantDelegate.peek().getUdtClient();
        final UdtClient udtClient = socialRequestManager.createConnectionInfo();
        Log.d("screen_mirror","startMiracastByMiracastApi:"+udtClient);
        socialRequestManager.getSocialRequest().startMiracast(parmas,200).send(udtClient,new com.xiaomi.mitv.social.request.Listener() {
            @Override
            public void onSuccess(String result, byte[] data) {
                Log.i("screen_mirror", "startMiracast on success,result:" + result);
                JsonBuilder jsonBuilder = new JsonBuilder(result);
                JSONObject jsonObject = jsonBuilder.toJson();
                // optInt returns 0 when the key is missing, so a reply without a code field counts
                // as success.
                int code = jsonObject.optInt("code");
                if (code != 0) {
                    onOpenMiracastFailed(activity);
                    return;
                }
                onOpenMiracastSuccess(activity);
            }

            @Override
            public void onFailed(int i, String s) {
                Log.i("screen_mirror", "startMiracast on FAILED,msg:" + s + ",code :" + i);
                onOpenMiracastFailed(activity);
            }
        });

    }

    /**
     * Asks the TV to launch a receiver activity chosen by platform id: 601 gets the first package
     * and class pair, every other id gets the second. A non-zero reply code falls back to
     * openWfdApp, while a transport failure goes straight to onOpenMiracastFailed.
     */
    private void startByIntentApiV1(CheckConnectingMilinkActivity activity){
        Log.d("screen_mirror","startByInentApiV1");
        final SocialRequestManager socialRequestManager = AssistantDelegate.peek().getUdtClient();
        String pkgName;
        String className;
        if(activity.getConnectedPlatformId() == 601){
            pkgName = "com.xiaomi.mitv.miracast" ;
            className = "com.xiaomi.mitv.miracast.WFDClientActivity" ;
        }else{
            pkgName = "com.xiaomi.mitv.smartshare";
            className = "com.xiaomi.mitv.smartshare.wifidisplay.WfdActivity";

        }

        socialRequestManager.getSocialRequest().sendIntent(pkgName,className,"").send(socialRequestManager.createConnectionInfo(),
                new com.xiaomi.mitv.social.request.Listener() {
            @Override
            public void onSuccess(String s, byte[] bytes) {
                Log.i("screen_mirror", "sendIntent on success,result:" + s + ",pkg:" +  pkgName);
                JsonBuilder jsonBuilder = new JsonBuilder(s);
                JSONObject jsonObject = jsonBuilder.toJson();
                int code = jsonObject.optInt("code");
                if (code != 0) {
                    openWfdApp(activity);
                    return;
                }
                onOpenMiracastSuccess(activity);
            }

            @Override
            public void onFailed(int i, String s) {
                Log.i("screen_mirror", "sendIntent on FAILED,msg:" + s + ",code :" + i + ",pkg:" + pkgName);
                onOpenMiracastFailed(activity);
            }
        });
    }

    /**
     * Last fallback: asks the TV, through the UDT method invoker, to open another app with the
     * same parameter array. Unlike the other two paths, any success callback counts as opened
     * without checking a reply code, and progress updates are ignored.
     */
    private void openWfdApp(CheckConnectingMilinkActivity activity) {
        JSONArray arr = new JSONArray();
        arr.put(true);
        arr.put(30);
        arr.put(30);
        activity.getUdtClientManager().getMethodInvoker().openAppWithParams(new UDTClientManagerImpl.UDTCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject, byte[] data) {
                Log.i("screen_mirror", "openAppWithParams on success,object:" + jsonObject);
                onOpenMiracastSuccess(activity);
            }

            @Override
            public void onFailed(JSONObject jsonObject, String s) {
                Log.i("screen_mirror", "openAppWithParams on FAILED,msg:" + s);
                onOpenMiracastFailed(activity);
            }

            @Override
            public void onProgressUpdate(int total, int current) {

            }
        }, "com.xiaomi.mitv.wfd", arr.toString(), 1, false, null);
    }

    /**
     * Success here only means the TV accepted the request; mirroring becomes true later, when the
     * display listener sees a display added or changed.
     */
    private void onOpenMiracastSuccess(CheckConnectingMilinkActivity activity) {
        Log.d("screen_mirror", "onOpenMiracastSuccessV2");
        registerListener();
    }

    /**
     * Clears the flag and posts the closed event (code 0) before sending the fail report with
     * reason tvInit.
     */
    private void onOpenMiracastFailed(Activity activity) {
        Log.d("screen_mirror", "onOpenMiracastFailedV1");
        mirroring = false;
        updateState(MirrorScreenState.CLOSED);

        reportStatistics("fail","tvInit");

        if (getStatistics() != null) {
            getStatistics().markFail();
        }
    }

    /**
     * Shows the connect-guide dialog on whichever activity ActivityTracker reports as top; when it
     * has none, the exception is printed and no dialog appears.
     */
    private static void showConnectGuide() {
        try {
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            new CustomAlertDialog.Builder(activity)
                    .setClearText(activity.getString(R.string.make_sure))
                    .setMessage(activity.getString(R.string.connect_guide))
                    .build()
                    .show();
        } catch (TopActivityNullException e) {
            e.printStackTrace();
        }
    }

    /**
     * disconnectWifiDisplay is looked up by reflection on the runtime DisplayManager class; every
     * exception, including one thrown inside the invoked method, is logged and swallowed.
     */
    public void disconnect(Context context) {
        Log.d("screen_mirror", "MiracastV1 disconnect");
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        Class clazz = displayManager.getClass();
        try {
            Method m_disconnect = clazz.getDeclaredMethod("disconnectWifiDisplay");
            if (m_disconnect != null) {
                m_disconnect.setAccessible(true);
                m_disconnect.invoke(displayManager);
            }
        } catch (Exception e) {
            Log.d("screen_mirror", "MiracastV1 disconnect error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Must receive the same displayListener instance that was registered; unregisterListener
     * passes the application instance as context.
     */
    public void unregisterDisplayListener2(Context context) {
        Log.d("screen_mirror", "MiracastV1 unregister listener");
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        displayManager.unregisterDisplayListener(displayListener);
    }

    /**
     * Called from onDisplayRemoved, so the listener removes itself once a display goes away.
     */
    public void unregisterListener() {
        unregisterDisplayListener2(App.getInstance());
    }

    /**
     * A null handler means callbacks run on the Looper of the thread that registers.
     */
    public void registerDisplayListener2(Context context) {
        Log.d("screen_mirror", "MiracastV1 register listener");
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        displayManager.registerDisplayListener(displayListener, null);
    }

    /**
     * Uses the application instance, so registration does not depend on the activity passed to
     * start.
     */
    public void registerListener() {
        registerDisplayListener2(App.getInstance());
    }

    /**
     * Shared by registerListener and unregisterListener; together with syncRemoteDisplayStatus it
     * is the only code that sets mirroring to true.
     */
    private DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
        public void onDisplayAdded(int displayId) {
            Log.d("screen_mirror", "MiracastV1 onDisplayAdded:" + displayId);
            // Reports success only on the first transition, so a second added display while
            // already mirroring updates state but sends no duplicate report.
            if (!mirroring) {
                reportStatistics("success", "null");
            }
            mirroring = true;
            updateState(MirrorScreenState.OPENED);
        }

        public void onDisplayChanged(int displayId) {
            Log.d("screen_mirror", "MiracastV1 onDisplayChanged:" + displayId);
            // Display id 0, the default display, is excluded, so changes to it never count as
            // mirroring starting.
            if (!mirroring && displayId != 0) {
                mirroring = true;
                updateState(MirrorScreenState.OPENED);
                reportStatistics("success", "null");
            }
        }

        // Any removed display ends the session: the flag clears, closed is posted, the guide
        // dialog shows, the listener unregisters and the end report is sent; a later session needs
        // registerListener again.
        public void onDisplayRemoved(int displayId) {
            Log.d("screen_mirror", "MiracastV1 onDisplayRemoved: " + displayId);
            mirroring = false;
            updateState(MirrorScreenState.CLOSED);

            showConnectGuide();
            unregisterListener();

            reportStatistics("end","null");
        }
    };


    public static boolean isMirroring() {
        return mirroring;
    }

    /**
     * Only the first presentation display is examined; if it is valid with link type 3, mirroring
     * is marked, opened is posted and the listener is registered to catch removal. Nothing is
     * cleared when no such display exists.
     */
    public void syncRemoteDisplayStatus() {
        XLog.logDebug("screen_mirror", "trySyncRemoteDisplayStatus");
        Display[] devices = getPresentationDisplays();
        if (devices != null && devices.length > 0) {
            Display device = devices[0];
            if (device.isValid() && getDisplayLinkType(device) == 3) {
                mirroring = true;
                updateState(MirrorScreenState.OPENED);
                registerListener();
            }
        }
    }

    /**
     * Reads the private mType field of Display by reflection; a null display or any reflection
     * error yields 0. For example, a display whose mType holds 3 returns 3, which
     * syncRemoteDisplayStatus and MirrorTipHelper treat as connected.
     */
    public static int getDisplayLinkType(final Display device) {
        int linkType = 0;

        if (device == null) {
            return linkType;
        }

        try {
            Class<?> deviceClazz = device.getClass();
            Field mTypeField = deviceClazz.getDeclaredField("mType");
            mTypeField.setAccessible(true);
            // The Object from Field.get is unboxed to int; a value that is not an Integer throws
            // and is caught like the other errors.
            linkType = (int) mTypeField.get(device);
        } catch (Exception e) {
            e.printStackTrace();
            XLog.logDebug("screen_mirror", "Get remote display link type error!");
        } finally {
            XLog.logDebug("screen_mirror", "Remote display link type: " + linkType);
            // returning here also yields 0 when reading the field throws an error
            return linkType;
        }
    }

    /**
     * Queries displays in the presentation category through the application context; callers check
     * the result for null and for an empty array.
     */
    public static Display[] getPresentationDisplays() {
        DisplayManager displayManager = (DisplayManager) App.getInstance().getSystemService(Context.DISPLAY_SERVICE);
        return displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
    }

    /**
     * Maps each state to the integer code that MirrorScreenManager.onMirrorScreenEvent decodes:
     * CLOSED 0, OPENED 1, OPENG_ING 2. Any other state is stored and logged but posts nothing.
     */
    private void updateState(MirrorScreenState state) {
        Log.d("screen_mirror", "miracastState:" + state.name());
        this.state = state;
        if (this.state == MirrorScreenState.OPENED) {
            EventBus.getDefault().post(new MirrorStateEvent(1));
        } else if (this.state == MirrorScreenState.CLOSED) {
            EventBus.getDefault().post(new MirrorStateEvent(0));
        } else if (this.state == MirrorScreenState.OPENG_ING) {
            EventBus.getDefault().post(new MirrorStateEvent(2));
        }
    }

    /**
     * 打开手机镜像设置入口
     */
    public void openPhoneMiracastSettings(CheckConnectingMilinkActivity activity) {
        // Tries settings screens in order: the projection settings action when DeviceInfo reports
        // one, otherwise an explicit settings class for either of two device families. Only the
        // first matching branch is tried.
        ResolveInfo resolveInfo = null;
        Intent miracastIntent = null;
        if (DeviceInfo.hasProjectionSettings()) {
            miracastIntent = new Intent("android.settings.PROJECTION_SETTINGS");
            resolveInfo = activity.getPackageManager().resolveActivity(miracastIntent, PackageManager.MATCH_DEFAULT_ONLY);
        } else if (DeviceInfo.isHuawei()) {
            miracastIntent = new Intent();
            miracastIntent.setClassName("com.android.settings", "com.android.settings.Settings$ConnectedDeviceDashboardActivity");
            resolveInfo = activity.getPackageManager().resolveActivity(miracastIntent, PackageManager.MATCH_DEFAULT_ONLY);
        } else if(DeviceInfo.isVivo()){
            miracastIntent = new Intent();
            miracastIntent.setClassName("com.android.wifisettings", "com.android.wifisettings.Settings$WifiDisplaySettingsActivity");
            resolveInfo = activity.getPackageManager().resolveActivity(miracastIntent, PackageManager.MATCH_DEFAULT_ONLY);
        }

        // When the chosen branch resolved nothing, or no branch matched, the generic cast settings
        // action is tried.
        if (resolveInfo == null) {
            miracastIntent = new Intent("android.settings.CAST_SETTINGS");
            resolveInfo = activity.getPackageManager().resolveActivity(miracastIntent, PackageManager.MATCH_DEFAULT_ONLY);
        }

        // With nothing resolvable, a toast asks the user to turn on wireless display manually and
        // connect to the current device name.
        if (resolveInfo == null) {
            Log.d("screen_mirror", "not found phone miracast setting");
            Toast.makeText(activity, "请在手机设置中手动打开无线显示，并连接" + activity.getCurrentDeviceName(), Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = miracastIntent;
        Log.d("screen_mirror", "open phone miracast:" + intent);
        try {
            // NEW_TASK with CLEAR_TOP opens settings in its own task; a launch exception shows the
            // same manual toast instead of propagating.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("screen_mirror", "ClassNotFoundException for WIFI_DISPLAY_SETTINGS: " + e);
            Toast.makeText(activity, "请在手机设置中手动打开无线显示，并连接" + activity.getCurrentDeviceName(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing until statistics exists. way is edu when the miracast_show preference is true
     * or unset, and nonEdu otherwise.
     */
    private void reportStatistics(String state, String reason) {
        if (statistics != null) {
            String way = SpUtils.getDefaultBoolean(App.getInstance(), "miracast_show", true) ? "edu" : "nonEdu";
            statistics.report(state, way, reason);
        }
    }

    /**
     * Null before the first start; MirrorScreenManager passes this value on unchanged.
     */
    public MirrorStatistics getStatistics() {
        return statistics;
    }
}
