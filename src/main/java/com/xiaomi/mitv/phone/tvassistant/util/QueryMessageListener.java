/*
 * Handles the reply to a message query. When the bundle reports success, it parses the JSON
 * content and counts the entries in its "data" array. It stores that count as "newMsgCount" in the
 * "last_desire" preferences, then broadcasts NEW_FEEDBACK_ACTION with the count, limited to the
 * app's own package.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.MiTVAssistantApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QueryMessageListener implements ResultCallback {
    final FeedbackManager owner;

    QueryMessageListener(FeedbackManager mgr) {
    	owner = mgr;
    }

    @Override
    public void onResult(Bundle bundle)
    {
        String s;
        // A missing "result" key, or any value other than 1, counts as failure, so nothing is
        // stored or broadcast.
        if(!bundle.containsKey("result") || bundle.getInt("result") != 1)
        {
            Log.e(FeedbackManager.TAG, "query message error");
            return;
        }
        s = bundle.getString("jsonContent");
        JSONObject jsonobject = null;
        JSONArray jsonarray = null;
        try {
            jsonobject = new JSONObject(s);
            if (jsonobject != null && jsonobject.has("data")) {
                s = jsonobject.getString("data");
                // The "data" value is read as text and parsed again as an array; for example,
                // three entries give j = 3, which is stored and broadcast as the count.
                jsonarray = new JSONArray(s);
                jsonobject.optInt("total");
                // An empty array leaves the stored count unchanged and sends no broadcast.
                if(jsonarray != null && jsonarray.length() > 0) {
                    int j;
                    Intent intent;
                    j = jsonarray.length();
                    MiTVAssistantApplication.getInstance().getBaseContext().getSharedPreferences("last_desire", 0).edit().putInt("newMsgCount", j).commit();
                    if(j > 0)
                    {
                        intent = new Intent(FeedbackManager.NEW_FEEDBACK_ACTION);
                        intent.setPackage(MiTVAssistantApplication.getInstance().getPackageName());
                        intent.putExtra("count", j);
                        MiTVAssistantApplication.getInstance().getBroadcastManager().sendBroadcast(intent);
                        Log.i(FeedbackManager.TAG, (new StringBuilder("send broadcast for new reply: ")).append(j).toString());
                    }
                }
            }
        }
        catch (JSONException e) {
            // Malformed JSON, or a "data" value that is not an array, ends here with only a stack
            // trace.
            e.printStackTrace();
        }
    }
}
