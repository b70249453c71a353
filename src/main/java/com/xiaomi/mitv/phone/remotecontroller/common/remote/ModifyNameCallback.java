/*
 * Handles the reply to a rename sent by ModifyNameTask. It parses the response's "data" string as
 * JSON and passes its "result" text to the task's NameCallback.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.remote;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class ModifyNameCallback implements ResponseCallback {
    final ModifyNameTask owner;
    ModifyNameCallback(ModifyNameTask modifyNameTask) {
        this.owner = modifyNameTask;
    }

    @Override
    public void onResult(int result, JSONObject response) {
        Log.i(RemoteAccess.TAG, "modify device name result: " + result + " response: " + response);
        if (owner.callback != null) {
            if (response != null) {
                // optString gives an empty string when data is absent, which makes the JSONObject
                // constructor throw. The exception is only printed, so the name callback is not
                // called.
                String data = response.optString("data");
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (data != null && jsonObject.has("result")) {
                        Log.i(RemoteAccess.TAG, "result: " + jsonObject.optString("result"));
                        owner.callback.onNameResult(jsonObject.optString("result"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
