/*
 * Does the work of one feedback submission off the UI thread: it builds a JSON body with the
 * message and an optional log file name, signs it with CryptoUtils, submits it through the
 * activity, records the submit time, and when logging is enabled uploads the log under the same
 * base name.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.text.format.Time;

import com.xiaomi.mitv.socialtv.common.util.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

class FeedbackSubmitThread extends Thread {
    final FeedbackSubmitListener listener;
    final String message;

    FeedbackSubmitThread(FeedbackSubmitListener listener, String str) {
        super();
        this.listener = listener;
        this.message = str;
    }

    @Override
    public void run() {
        boolean isUpdatingLog = false;
        String logname = "";
        if (this.listener.activity.logEnabled) {
            Time now = new Time();
            now.setToNow();
            // Time.month is zero-based, so one is added; no field is zero-padded, so 14:05:09 ends
            // the name in "_14_5_9.txt".
            logname = "log_" + (now.month + 1) + "_" + now.monthDay + "_" + now.hour + "_"
                    + now.minute + '_' + now.second + ".txt";
            isUpdatingLog = true;
        }
        String timeNow = String.valueOf(System.currentTimeMillis());
        String pkgName = MiTVAssistantApplication.getInstance().getApplicationContext()
                .getApplicationInfo().packageName;
        JSONObject jo = new JSONObject();
        try {
            jo.put("msg", message);
            jo.put("user", "");
            if (isUpdatingLog && !logname.isEmpty()) {
                // The JSON names the compressed file (".txt.gz"), while uploadLog below receives
                // the plain ".txt" name.
                jo.put("logname", logname + ".gz");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jo.toString();
        // signature over version, package, content and the last five digits of the timestamp
        String sec = CryptoUtils.encrypt("1.0" + pkgName + content
                + timeNow.substring(timeNow.length() - 5));
        this.listener.activity.submitFeedback(pkgName, this.listener.activity.deviceId, content, timeNow, sec);
        // This stamp feeds the 10-second check in FeedbackSubmitListener; it is taken after
        // submitFeedback returns, not when the tap happened.
        this.listener.activity.lastSubmitTime = System.currentTimeMillis();
        if (isUpdatingLog) {
            this.listener.activity.uploadLog(logname);
        }
    }
}
