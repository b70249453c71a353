/*
 * Asks the connected TV to authorize this phone app and remembers a granted result per TV and auth
 * type. requestAuth is the entry point: it stops early when a request is pending or a result is
 * cached, and it treats TVs with a topic count below 80 as authorized. Otherwise it sends a
 * checkAuth request whose form depends on whether the count is below 85. AuthResultHandler turns
 * the TV's reply code into an AuthCallback call, an optional toast and the progress dialog. A
 * static in-progress flag is set only when the TV reports a pending decision, and it is cleared by
 * a final reply or by a one-minute timer.
 */
package tv.auth;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.ixvivex.feature.monitor.TopActivityNullException;
import com.xiaomi.mitv.assistantcommon.R;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthDialog;
import com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthType;
import com.xiaomi.mitv.phone.tvassistant.util.AuthTokenProvider;

import callback.OperationCallback;
import app.io.DeviceIdHelper;
import com.evlerio.quasanix.common.Logger;
import app.util2.SpUtils;
import app.utils.ToastUtil;
import app.watch.AppRunningWatcher;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Checks authorization on the TV side and caches the result per device and auth type.
 */
public class TvAuthManager {

    /**
     * Written both by the Timer thread and by the caller's thread, hence volatile; while it is
     * true, requestAuth answers with onAuthStart and sends nothing.
     */
    private static volatile boolean authInProgress = false;
    /**
     * Holds the timer for the pending auto-reset; scheduleAuthReset cancels the previous timer
     * first, so at most one reset is pending.
     */
    private static Timer resetTimer;

    /**
     * Called when the TV replies that authorization is pending; it marks a request as in progress
     * and arms the one-minute reset.
     */
    static void startAuth() {
        beginAuthInProgress();
    }

    static void finishAuth() {
        endAuth();
    }

    private static void beginAuthInProgress() {
        authInProgress = true;
        scheduleAuthReset();

    }

    private static void scheduleAuthReset() {
        Logger.debug("tv_social", "Auto reset auth status in 1 minutes");
        if (resetTimer != null) {
            resetTimer.cancel();
        }
        resetTimer = new Timer();
        // Runs on the Timer's own thread after 1 * 60 * 1000 = 60000 ms and clears the flag in
        // case no final reply arrives.
        resetTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger.debug("tv_social", "resetAuthStatus");
                resetAuthStatus();
            }
        }, 1 * 60 * 1000);
    }

    private static void endAuth() {
        resetAuthStatus();
    }

    /**
     * Returns without any callback when no app context is available.
     */
    public static void requestAuth(TvAuthType type, AuthCallback callback) {
        Context context = AppRunningWatcher.getInstance().getContext();
        if (context == null) {
            return;
        }

        if (isAuthInProgress()) {
            Logger.debug("tv_social", "TV is authing!");
            if (callback != null) {
                callback.onAuthStart();
            }
            return;
        }

        // A cached grant for the current TV and this type skips the request and reports success
        // with code 0.
        if (isAuthed(type)) {
            Logger.debug("tv_social", "TV already auth!");
            if (callback != null) {
                callback.onAuthSuccess(0, "电视端已经授权");
            }
            return;
        }

        Logger.debug("tv_social", "Check TV version: " + AssistantDelegate.getInstance().getTopicCount());
        //check version
        if (AssistantDelegate.getInstance().getTopicCount() < 80) {
            Logger.debug("tv_social", "Check TV version less than  80");
            markAuthed(type);
            endAuth();
            if (callback != null) {
                callback.onAuthSuccess(0, "低版本电视端没有授权验证");
            }
            return;
        }

        String appName = context.getString(context.getApplicationInfo().labelRes);
        String pkg = context.getPackageName();
        String devName = Build.MODEL;
        String token = AuthTokenProvider.getOrCreateAuthToken(context);
        Logger.debug("tv_social", "Check TV auth paramters --> appName:" + appName + ", pkg:" + pkg
                + ", devName:" + devName + ", devId:" + token);

        // Counts 80 to 84 use the older checkAuth without extras; for example, a count of 82 takes
        // this branch, while a count of 85 or more adds the hashed user id and the type code.
        if (AssistantDelegate.getInstance().getTopicCount() < 85) {
            Logger.debug("tv_social", "Check TV version less than  85");
            AssistantDelegate.getOrCreate(context).getTopicManager().getRequest()
                    .checkAuth(appName, pkg, devName, token)
                    .executeDefault(new AuthResultHandler(context, type, callback));
        } else {
            String userId = null;
            // The stored user_info JSON supplies userId; if it is absent or empty, the request is
            // sent with a null "a" value.
            String userInfo = SpUtils.getString(context, "user_info", "user", null);
            if (!TextUtils.isEmpty(userInfo)) {
                JSONObject jsonObject = JSON.parseObject(userInfo);
                userId = jsonObject.getString("userId");
            }
            Logger.debug("tv_social", "UserId: " + userId);
            if (!TextUtils.isEmpty(userId)) {
                // Only the MD5 hash of the user id is sent to the TV.
                userId = DeviceIdHelper.md5(userId);
            }
            Bundle params = new Bundle();
            Logger.debug("tv_social", "UserId md5: " + userId);
            params.putString("a", userId);
            params.putInt("t", type.code());
            AssistantDelegate.getOrCreate(context).getTopicManager().getRequest()
                    .checkAuth(appName, pkg, devName, token, params)
                    .executeDefault(new AuthResultHandler(context, type, callback));
        }

    }

    public static boolean isAuthInProgress() {
        return authInProgress;
    }

    /**
     * Reads the cached flag under the key deviceId_message; for example, device id abc and type
     * message x give abc_x. No current device or a null type counts as not authorized.
     */
    public static boolean isAuthed(TvAuthType type) {
        ParcelDeviceData device = AssistantDelegate.getInstance().getCurrentDevice();
        if (device != null && type != null) {
            return SpUtils.getDefaultBoolean(AppRunningWatcher.getInstance().getContext(),
                    String.format("%s_%s", device.getDeviceId(), type.getMsg()), false);
        }
        return false;
    }

    /**
     * Clears the flag and cancels the timer; cancelling an already-cancelled Timer has no effect,
     * so repeated calls are harmless.
     */
    public static void resetAuthStatus() {
        TvAuthManager.authInProgress = false;
        if (resetTimer != null) {
            Logger.debug("tv_social", "Cancel reset authStatus");
            resetTimer.cancel();
        }
    }


    /**
     * Without a current device nothing is stored, so isAuthed keeps returning false for later
     * requests.
     */
    public static void markAuthed(TvAuthType type) {
        ParcelDeviceData device = AssistantDelegate.getInstance().getCurrentDevice();
        if (device != null) {
            saveAuthedDevice(device.getDeviceId(), type);
        }
    }

    /**
     * Writes true under the same key format that isAuthed reads; an empty device id or a null type
     * stores nothing.
     */
    public static void saveAuthedDevice(String deviceId, TvAuthType type) {
        if (!TextUtils.isEmpty(deviceId) && type != null) {
            Logger.warn("tv_social", "TV_AUTH:deviceid=" + deviceId + "true" + Log.getStackTraceString(new Throwable()));
            SpUtils.putDefaultBoolean(AppRunningWatcher.getInstance().getContext(),
                    String.format("%s_%s", deviceId, type.getMsg()), true);
        }
    }


    /**
     * A new handler is created for each request, so its progress dialog field belongs to that
     * request alone.
     */
    private static class AuthResultHandler implements OperationCallback {

        TvAuthType authType;
        AuthCallback callback;
        TvAuthDialog progressDialog;

        public AuthResultHandler(Context context, TvAuthType type, AuthCallback callback) {
            this.callback = callback;
            this.authType = type;
        }

        /**
         * For transport failures, error 21102 is shown as a timeout and reported as cancelled, and
         * any other code is reported as an error; in both cases the flag is cleared and the dialog
         * closed, even without a callback.
         */
        @Override
        public void onFailed(int errCode, String errMsg) {
            Logger.error("tv_social", "Check TV auth fail:" + errCode + "-" + errMsg);
            if (callback != null) {
                if (errCode == 21102) {
                    ToastUtil.showToast("操作超时，请重试");
                    callback.onAuthCancelled(errCode, errMsg);
                } else {
                    callback.onAuthError(errCode, errMsg);
                }
            }
            finishAuth();
            dismissDialog();
        }

        @Override
        public void onSuccess(String resultData, byte[] extraData) {
            Logger.debug("tv_social", "Check TV auth success:" + resultData);
            // Parsing and dispatch happen only when there is a callback; with a non-empty result
            // and a null callback, the reply is ignored and the flag keeps its value.
            if (!TextUtils.isEmpty(resultData)) {
                if (callback != null) {
                    int authCode;
                    String authMsg;
                    try {
                        JSONObject authResult = JSON.parseObject(resultData);
                        // getIntValue yields 0 when the code is missing, so a reply such as
                        // {"message":"ok"} is treated as success.
                        authCode = authResult.getIntValue("code");
                        authMsg = authResult.getString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.error("tv_social", e.toString());
                        finishAuth();
                        if (callback != null) {
                            callback.onAuthError(-1, "Json parse error!");
                        }
                        return;
                    }
                    // Codes 0, 1 and 10106 grant and cache the result. Code 10400 means the TV is
                    // waiting for the user, so a dialog appears and the in-progress flag is set.
                    // The remaining listed codes are final refusals, timeouts, rate limits or
                    // errors that close the dialog and clear the flag. Codes not listed leave both
                    // the state and the callback untouched.
                    switch (authCode) {
                        case 0:
                        case 1:
                        case 10106:
                            callback.onAuthSuccess(authCode, authMsg);
                            markAuthed(authType);
                            dismissDialog();
                            finishAuth();
                            break;
                        case 10400:
                            callback.onAuthPending(authCode, authMsg);
                            showDialog();
                            startAuth();
                            break;
                        case 10401:
                            ToastUtil.showToast("操作被拒绝");
                            callback.onAuthCancelled(authCode, authMsg);
                            dismissDialog();
                            finishAuth();
                            break;
                        case 10402:
                        case 21102:
                            ToastUtil.showToast("操作超时，请重试");
                            callback.onAuthCancelled(authCode, authMsg);
                            dismissDialog();
                            finishAuth();
                            break;
                        case 10108:
                            ToastUtil.showToast("操作频繁，请稍候再试");
                            callback.onAuthCancelled(authCode, authMsg);
                            dismissDialog();
                            finishAuth();
                            break;
                        case 10105:
                            callback.onAuthError(authCode, authMsg);
                            dismissDialog();
                            finishAuth();
                            break;
                    }
                }
            } else {
                // An empty or null reply clears the flag, closes the dialog and reports error -2.
                finishAuth();
                dismissDialog();
                if (callback != null) {
                    callback.onAuthError(-2, "Callback result is null or empty!");
                }
            }
        }

        private void dismissDialog() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        /**
         * The dialog needs the top activity; if none is available, no dialog appears, although
         * onAuthPending has already been sent. Auth types other than the two handled here get a
         * dialog without content text.
         */
        private void showDialog() {
            Context context = null;
            try {
                context = AppRunningWatcher.getInstance().getTopActivity();
            } catch (TopActivityNullException e) {
                e.printStackTrace();
            }
            if (context != null) {
                progressDialog = new TvAuthDialog(context);
                if (authType == TvAuthType.PROJECT_AUTH) {
                    progressDialog.setContent(context.getString(R.string.auth_project_content));
                } else if (authType == TvAuthType.RC_AUTH) {
                    progressDialog.setContent(context.getString(R.string.auth_rc_content));
                }

                progressDialog.show();
            }
        }
    }

    public interface AuthCallback {

        /**
         * Called only when a request arrives while another request is still pending.
         */
        void onAuthStart();

        void onAuthSuccess(int code, String msg);

        void onAuthError(int code, String msg);

        void onAuthCancelled(int code, String msg);

        void onAuthPending(int code, String msg);
    }
}
