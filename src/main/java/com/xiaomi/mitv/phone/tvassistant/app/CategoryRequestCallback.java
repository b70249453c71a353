/*
 * Handles the category request result. It parses the JSON array stored under "result", shows it on
 * the activity, and writes a non-empty array to a local file wrapped as an object under "data".
 * Errors are ignored.
 */
package com.xiaomi.mitv.phone.tvassistant.app;

import android.os.Bundle;
import android.util.Log;

import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;
import com.xiaomi.mitv.socialtv.common.net.app.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CategoryRequestCallback implements Callback {
    final AppAllCategoryActivity activity;

    CategoryRequestCallback(AppAllCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Bundle args) {
        JSONArray jsonArray;
        Log.i("Nan", "onSuccess" + args);
        // A null bundle does nothing. Malformed JSON throws JSONException, which is caught below,
        // so nothing is shown or written.
        if (args != null) {
            try {
                String ssid = args.getString("result");
                jsonArray = new JSONArray(ssid);
                activity.showCategories(jsonArray);
                // An empty array is still passed to showCategories but is not written to the file.
                if (jsonArray != null && jsonArray.length() > 0) {
                    JSONObject js = new JSONObject();
                    js.put("data", jsonArray);
                    StorageUtil.writeTextFile(activity.getBaseContext(), "app_category_filename.json", js.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(String error) {
    }
}
