/*
 * Routes a tool name to the matching phone screen. routeToolPage finds the current top activity
 * and checks the device connection before each tool. It then either starts an activity directly or
 * goes through a projection auth request. Picture casting, video casting and screen mirroring each
 * pass a TvAuthManager.AuthCallback. Those callbacks open the next screen and report a
 * "firstTvPlay" tool event through sendCastEvent. Screen mirroring first checks a second auth
 * manager, then either stops the mirror or, depending on a stored preference, opens a web guide or
 * starts mirroring with the projection settings.
 */
package app.tool;

import app.mirror.MirrorManager;
import app.mirror.StatisticReporter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.fenrerex.assistant.tools.ToolSubActivity;
import com.ixvivex.feature.monitor.TopActivityNullException;
import com.ixvivex.feature.lantetor.LanteTorService;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.app.MainActivity;
import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.appmarket.recommend.MediaRcActivity;
import com.xiaomi.mitv.phone.assistant.base.ConnectCheckClickListener;
import com.xiaomi.mitv.phone.assistant.linkdevice.DeviceInfoUtils;
import com.xiaomi.mitv.phone.assistant.tools.shortcut.ShortcutActivity;
import com.xiaomi.mitv.phone.assistant.tools.lantetor.LanteTorRemoteService;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthType;


import app.util2.NetworkUtils;
import app.util2.SpUtils;
import app.utils.ActivityChecker;
import app.utils.ToastUtil;

import app.watch.AppRunningWatcher;

import com.evlerio.quasanix.common.Logger;

import track.EventBuilder;

import tv.auth.TvAuthManager;

public class ToolRouter {


    /**
     * Requests projection auth, then opens the local pictures action as a new task; which cast
     * state gets reported, with type "localPic", depends on the callback that fires.
     */
    public static void castLocalPictures(Activity activity) {

        TvAuthManager.requestAuth(TvAuthType.PROJECT_AUTH, new TvAuthManager.AuthCallback() {

            @Override
            public void onAuthStart() {
            }

            // An auth error still opens the pictures screen and reports "success", so the screen
            // opens whether auth fails or succeeds.
            @Override
            public void onAuthError(int authType, String authErr) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("com.xiaomi.mitv.phone.tvassistant.rc.pictures");
                activity.startActivity(intent);
                trackLocalCast("success", "", "localPic");
            }

            @Override
            public void onAuthSuccess(int authType, String tvDeviceId) {

                Intent intent = new Intent();
                intent.setAction("com.xiaomi.mitv.phone.tvassistant.rc.pictures");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);

                // Success is reported only when authType is 1; for other auth types the screen
                // opens without an event.
                if (authType == 1) {
                    trackLocalCast("success", "", "localPic");
                }
            }

            // A cancelled auth opens nothing and reports "fail" with the given reason.
            @Override
            public void onAuthCancelled(int authType, String reason) {
                trackLocalCast("fail", reason, "localPic");
            }

            // A pending auth only reports "start"; the screen is opened only by the success or
            // error callbacks.
            @Override
            public void onAuthPending(int authType, String tvDeviceId) {
                trackLocalCast("start", "", "localPic");
            }

        });
    }

    /**
     * Mirroring proceeds only when the app-level auth manager is disabled or already authed. A
     * live CheckConnectingMilinkActivity that is not mirroring gets the guide; in every other case
     * the mirror is stopped.
     */
    private static void startScreenMirror(Activity activity, int toolId) {

        if (!app.tvauth.TvAuthManager.getInstance().isEnabled() || app.tvauth.TvAuthManager.getInstance().isAuthed()) {
            // This instanceof test is what makes the cast in openToolGuide valid, because
            // openToolGuide is reached only from inside this branch.
            if (!MirrorManager.getInstance().isMirroring() && ActivityChecker.isActivityAlive(activity)
                    && activity instanceof CheckConnectingMilinkActivity) {
                // When the connection check fails, the guide opens directly and no projection auth
                // is requested.
                if (ConnectCheckClickListener.isDeviceConnectedOrPrompt(activity, false)) {
                    TvAuthManager.requestAuth(TvAuthType.PROJECT_AUTH, new TvAuthManager.AuthCallback() {

                        @Override
                        public void onAuthStart() {
                        }

                        // An auth error reports "success" and then runs the success path, so the
                        // guide still opens; with authType 1 that path sends a second "success"
                        // event.
                        @Override
                        public void onAuthError(int authType, String authErr) {
                            sendCastEvent("success", "", "", "mirror");
                            onAuthSuccess(authType, authErr);
                        }

                        @Override
                        public void onAuthSuccess(int authType, String tvDeviceId) {

                            if (authType == 1) {
                                sendCastEvent("success", "", "", "mirror");
                            }

                            // 指南页面
                            openToolGuide(activity, toolId);
                        }

                        @Override
                        public void onAuthCancelled(int authType, String reason) {
                            sendCastEvent("fail", reason, "", "mirror");
                        }

                        @Override
                        public void onAuthPending(int authType, String tvDeviceId) {
                            sendCastEvent("start", "", "", "mirror");
                        }
                    });
                } else {
                    // 指南页面
                    openToolGuide(activity, toolId);
                }
            } else {
                // Reached when already mirroring, or when the activity is dead or of another type;
                // the stop is attempted in each of these cases.
                MirrorManager.getInstance().stopMirror(activity);
            }
        } else {
            // Only the app-level auth flow starts here; no mirroring step follows in this call.
            app.tvauth.TvAuthManager.getInstance().startAuth();
        }
    }

    /**
     * Same flow as castLocalPictures, but for the local videos action and with type "localMedia".
     */
    public static void castLocalVideos(Activity activity) {

        TvAuthManager.requestAuth(TvAuthType.PROJECT_AUTH, new TvAuthManager.AuthCallback() {

            @Override
            public void onAuthStart() {
            }

            // Opens the videos screen and reports "success" even though auth failed.
            @Override
            public void onAuthError(int authType, String authErr) {
                Intent intent = new Intent();
                intent.setAction("com.xiaomi.mitv.phone.tvassistant.rc.videos");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                trackLocalCast("success", "", "localMedia");
            }

            @Override
            public void onAuthSuccess(int authType, String tvDeviceId) {
                Intent intent = new Intent();
                intent.setAction("com.xiaomi.mitv.phone.tvassistant.rc.videos");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                if (authType == 1) {
                    trackLocalCast("success", "", "localMedia");
                }
            }

            @Override
            public void onAuthCancelled(int authType, String reason) {
                trackLocalCast("fail", reason, "localMedia");
            }

            @Override
            public void onAuthPending(int authType, String tvDeviceId) {
                trackLocalCast("start", "", "localMedia");
            }

        });
    }

    /**
     * 显示引导页面
     *
     * @param activity
     */
    private static void openToolGuide(Activity activity, int toolId) {

        // The "miracast_show" preference defaults to true, so the web guide is shown until false
        // is stored. After that, mirroring starts at once and the projection settings open.
        if (SpUtils.getDefaultBoolean(App.getAppContext(), "miracast_show", true)) {
            if (NetworkUtils.isNetworkAvailable()) {
                // The toolId is carried in the guide URL's query string.
                String guideUrl = "https://assistant.example/toolGuide?toolId=" + toolId;
                Router.route(activity, Router.buildWebRoute(guideUrl));
            } else {
                // Without network the guide is skipped; trackEvent sends state "fail", reason
                // "edu", way "network" to the mirror statistics.
                ToastUtil.showToast("网络出错");
                trackEvent("fail", "edu", "network");
            }
        } else {
            // The cast relies on startScreenMirror having already checked that the activity is a
            // CheckConnectingMilinkActivity.
            CheckConnectingMilinkActivity checkConnectingMilinkActivity = ((CheckConnectingMilinkActivity) activity);
            // startMirror runs before openProjectionSettings, and both receive the same activity.
            MirrorManager.getInstance().startMirror(checkConnectingMilinkActivity);
            MirrorManager.getInstance().openProjectionSettings(checkConnectingMilinkActivity);
        }
    }

    /**
     * An empty name is logged and ignored, and any name not handled by the switch does nothing.
     */
    public static void routeToolPage(String toolName, int toolId) {
        if (TextUtils.isEmpty(toolName)) {
            Logger.d(TAG, "Route tool page fail : path is null or empty!");
            return;
        }
        Activity topActivity = null;
        // If the watcher throws, topActivity stays null and the liveness check below decides
        // whether to continue.
        try {
            topActivity = AppRunningWatcher.getInstance().getTopActivity();
        } catch (TopActivityNullException e) {
            Logger.d(TAG, "Get top activity error:" + e.toString());
            e.printStackTrace();
        }

        if (!ActivityChecker.isActivityAlive(topActivity)) {
            return;
        }

        // Every case except screen_mirror checks the device connection here; screen_mirror does
        // its own check inside startScreenMirror.
        switch (toolName) {
            case "screen_mirror": {
                //开启投屏指南页面
                startScreenMirror(topActivity, toolId);
            }
            break;
            case "ktv":
                // Karaoke needs MainActivity because startKaraoke reads the connected device from
                // it; from any other top activity the request is dropped without feedback.
                if (topActivity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) topActivity;
                    if (ConnectCheckClickListener.isDeviceConnected(topActivity)) {
                        ToolRouter.startKaraoke(mainActivity);
                    }
                }
                break;
            case "shortcut": {
                if (ConnectCheckClickListener.isDeviceConnected(topActivity)) {
                    Intent intent = new Intent(topActivity, ShortcutActivity.class);
                    topActivity.startActivity(intent);
                }
                break;
            }
            case "net_speed": {
                if (ConnectCheckClickListener.isDeviceConnected(topActivity)) {
                    Intent intent = new Intent(topActivity, ToolSubActivity.class);
                    // net_speed and tv_clean open the same ToolSubActivity; the drawable resource
                    // id put in EXTRA_UI_TYPE is the only difference between the two launches.
                    intent.putExtra(ToolSubActivity.EXTRA_UI_TYPE, R.drawable.ic_net_speed_label);
                    topActivity.startActivity(intent);
                }
                break;
            }

            case "tv_clean": {
                if (ConnectCheckClickListener.isDeviceConnected(topActivity)) {
                    Intent intent = new Intent(topActivity, ToolSubActivity.class);
                    intent.putExtra(ToolSubActivity.EXTRA_UI_TYPE, R.drawable.ic_clean_label);
                    topActivity.startActivity(intent);
                }

                break;
            }
            case "media_video": {
                if (ConnectCheckClickListener.isDeviceConnected(topActivity)) {
                    castLocalVideos(topActivity);
                }
                break;
            }

            case "media_photo": {
                if (ConnectCheckClickListener.isDeviceConnected(topActivity)) {
                    ToolRouter.castLocalPictures(topActivity);
                }
                break;
            }
            case "media_project": {
                if (ConnectCheckClickListener.isDeviceConnected(topActivity)) {
                    Intent intent = new Intent(topActivity, MediaRcActivity.class);
                    topActivity.startActivity(intent);
                }
                break;
            }
        }
    }

    /**
     * Sets the connected TV's ip on LanteTorService before calling LanteTorRemoteService; with no
     * connected device, a toast is shown and nothing starts.
     */
    private static void startKaraoke(MainActivity activity) {
        ParcelDeviceData device = activity.connectDeviceInfo();
        if (device != null) {
            LanteTorService.INSTANCE.setIp(device.ip);
            LanteTorRemoteService.INSTANCE.queryAndStartChangbaActivity(activity);
        } else {
            Toast.makeText(activity, "获取电视ip地址失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports through the mirror statistics object and is skipped when MirrorManager has none.
     */
    private static void trackEvent(String state, String reason, String way) {
        StatisticReporter statistic = MirrorManager.getInstance().getStatistic();
        if (statistic != null) {
            statistic.reportState(state, reason, way);
        }
    }

    /**
     * For example, trackLocalCast("fail", reason, "localPic") sends way "cast_local" and
     * media_info.type "localPic".
     */
    private static void trackLocalCast(String state, String reason, String type) {
        sendCastEvent(state, reason, type, "cast_local");
    }

    /**
     * Builds one "firstTvPlay" event in category "tool" carrying the state, way, reason, connected
     * device id and platform id.
     */
    private static void sendCastEvent(String state, String reason, String type, String way) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("state", state);
        jsonObject.put("way", way);
        jsonObject.put("tv_deviceid", DeviceInfoUtils.getConnectedDeviceId(App.getAppContext()));
        ParcelDeviceData data = AssistantDelegate.getOrCreate(App.getAppContext()).getCurrentDevice();
        // Without a current device the platform field is an empty string rather than absent.
        jsonObject.put("tv_ptf", data != null ? "" + data.platformId : "");
        jsonObject.put("reason", reason);

        // media_info always has id -1 and name "default"; an empty type, as the mirror events
        // pass, becomes "default".
        JSONObject mediaInfo = new JSONObject();
        mediaInfo.put("id", -1);
        mediaInfo.put("type", TextUtils.isEmpty(type) ? "default" : type);
        mediaInfo.put("name", "default");
        jsonObject.put("media_info", mediaInfo);

        new EventBuilder.Builder().setCategory("tool").setEventName("firstTvPlay").setParams(jsonObject).build().report();
    }

    private static final String TAG = "z7.a";
}
