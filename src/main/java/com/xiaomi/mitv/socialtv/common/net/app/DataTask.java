/*
 * Network task base whose success payload is the response's data array, handed to the callback as
 * JSON text under the result key. Credentials come from two fixed key strings; sendRequest caches
 * them in its token field, so obtainToken normally runs once per task.
 */
package com.xiaomi.mitv.socialtv.common.net.app;

import android.os.Bundle;
import android.util.Log;

import com.xiaomi.mitv.socialtv.common.auth.Credentials;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class DataTask extends NetworkTask {

    final AppClient config2;

    public DataTask(AppClient config, Callback callback) {
        super(config, callback);
        this.config2 = config;
    }

    @Override
    protected Bundle parseResult(JSONObject result) throws JSONException {
        JSONArray jArray = result.getJSONArray("data");
        Bundle bundle = new Bundle();
        bundle.putString("result", jArray.toString());
        return bundle;
    }

    @Override
    protected Credentials obtainToken() {
        Credentials credentials = Credentials.create("YOUR_ACCESS_KEY", "YOUR_SECRET_KEY");

        Log.d(AppClient.TAG, "authToken: " + credentials.getToken());
        return credentials;
    }
}
