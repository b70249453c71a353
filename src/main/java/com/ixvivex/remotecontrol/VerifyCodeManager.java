/*
 * Asks the server-chosen strategy whether a phone must enter a code before a session is built, and
 * manages that code's lifetime. When one is needed, requestVerify issues a random code from 1 to
 * 9999, valid for one heartbeat interval, and opens the verification screen. checkVerifyCode
 * compares the user's input and, on a match, clears the code and finishes the registered activity.
 * Both methods share static state under the class lock.
 */
package com.ixvivex.remotecontrol;

import android.app.Activity;
import android.content.Context;

import com.evlerio.quasanix.common.Logger;
import app.remote.ServerSettings;
import verify.VerifyResult;
import verify.VerifyStrategyFactory;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.Random;

public class VerifyCodeManager {

    private static Random random;
    /**
     * 0 means no code is pending; a pending code always lies in 1..9999.
     */
    private static int verifyCode;
    private static long lastVerifyTime;
    private static boolean verifyActivityShown;
    private static WeakReference<Activity> activityRef;

    public static int getVerifyCode() {
        return verifyCode;
    }

    public static long getVerifyTime() {
        return lastVerifyTime;
    }

    static synchronized int requestVerify(String tvAccount, String phoneAccount) {
        String strategy = "";
        ServerSettings settings = RemoteControlRuntime.getSettings();
        if (settings != null) {
            strategy = settings.getVerifyStrategy();
        }
        String msg = "tvAccount: " + RcConfigManager.getConfig().getMiAccount() + ", phoneAccount: " + phoneAccount + ", strategy: " + strategy;
        Logger.info("RC_SCREEN", msg);
        DebugLog.log(msg);
        VerifyResult result = VerifyStrategyFactory.create(strategy).verify(tvAccount, phoneAccount);
        if (result.isVerifyRequired()) {
            long now = System.currentTimeMillis();
            // Issue a new code when none is pending or the pending one has expired
            if (verifyCode <= 0 || now - lastVerifyTime >= RcConfigManager.getConfig().getHeartbeatInterval()) {
                if (random == null) {
                    random = new SecureRandom();
                }
                verifyCode = 0;
                // Draws again on 0, since 0 marks that no code is pending.
                while (verifyCode == 0) {
                    verifyCode = random.nextInt(10000);
                }
                lastVerifyTime = now;
                showVerifyActivity();
            } else if (!verifyActivityShown) {
                showVerifyActivity();
            }
        } else {
            // No verification needed, so the session is built straight away.
            RemoteControlRuntime.buildSession(tvAccount);
        }
        return result.getCode();
    }

    static void onVerifyCodeResult(int result, String message, String phoneAccount) {
        Logger.info("RC_SCREEN", "onVerifyCodeResult: [result: " + result + ", msg: " + message + ", deviceCode: " + phoneAccount + "]");
        RemoteControlRuntime.onPassThroughResult(result, message, phoneAccount);
    }

    public static void setActivity(Activity activity) {
        // Held weakly so this static field does not keep a closed activity in memory.
        activityRef = new WeakReference<>(activity);
    }

    public static void setActivityShown(boolean shown) {
        verifyActivityShown = shown;
    }

    private static void showVerifyActivity() {
        Context context = RemoteControlRuntime.getContext();
        if (context == null) {
            return;
        }
        VerifyCodeActivity.start(context);
    }

    static synchronized boolean checkVerifyCode(int inputCode) {
        // An expired code makes every input fail but stays stored, so the next requestVerify
        // replaces it.
        if (verifyCode > 0 && System.currentTimeMillis() - lastVerifyTime > RcConfigManager.getConfig().getHeartbeatInterval()) {
            return false;
        }
        boolean matched = verifyCode > 0 && inputCode == verifyCode;
        if (matched) {
            verifyCode = 0;
            lastVerifyTime = 0;
            WeakReference<Activity> ref = activityRef;
            // The code is single-use; the activity is finished only if it is still alive, and
            // activityRef is cleared only in that case.
            if (ref != null && ref.get() != null) {
                Activity activity = activityRef.get();
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.finish();
                    activityRef = null;
                }
            }
        }
        return matched;
    }
}
