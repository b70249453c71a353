/*
 * Handles the server's reply to posting a chat message: result 1 with JSON code 0 advances and
 * saves the last message id and calls loadAsync with the message, while the other branches show an
 * error code and clear the shared sending flag.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.Bundle;
import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.util.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PostMessageCallback implements ResultCallback {
    final FeedbackActivityV3 activity;
    final String message;

    PostMessageCallback(FeedbackActivityV3 activity, String message) {
        super();
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onResult(Bundle bundle) {
        // A missing or non-1 "result" counts as a failed post and is shown as code 304.
        if (bundle.containsKey("result") && bundle.getInt("result") == 1) {
            String jsonContent = bundle.getString("jsonContent");
            Log.i(FeedbackActivityV3.TAG, "post message result: " + jsonContent);
            try {
                JSONObject jsobj = new JSONObject(jsonContent);
                if (jsobj != null) {
                    int code = jsobj.optInt("code");
                    if (code == 0) {
                        // The id only moves forward or stays: with lastMsgId 40, msg_id 42 is
                        // saved and msg_id 39 logs an error; loadAsync runs either way. optInt
                        // gives 0 when msg_id is absent.
                        if (activity.lastMsgId <= jsobj.optInt("msg_id")) {
                            activity.lastMsgId = jsobj.optInt("msg_id");
                            // commit writes synchronously, under "lastMsgID" in the "last_desire"
                            // preferences opened with mode 0 (MODE_PRIVATE).
                            MiTVAssistantApplication.getInstance().getBaseContext().
                                    getSharedPreferences("last_desire", 0)
                                    .edit().putInt("lastMsgID", activity.lastMsgId).commit();
                        } else {
                            Log.e(FeedbackActivityV3.TAG, "msg id error");
                        }
                        activity.loadAsync(message);
                    } else {
                        activity.showSubmitResult(code);
                        FeedbackActivityV3.sending.set(false);
                    }
                } else {
                    FeedbackActivityV3.sending.set(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.showSubmitResult(304);
                FeedbackActivityV3.sending.set(false);
            }
        } else {
            Log.e(FeedbackActivityV3.TAG, "post message error");
            activity.showSubmitResult(304);
            FeedbackActivityV3.sending.set(false);
        }
    }
}
