/*
 * Receives the package query result. On success, the JSON string under the key "result" goes to a
 * PackageListParser posted on the activity's static handler, which fills appMap. Errors are only
 * logged.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.Bundle;
import android.util.Log;

import com.xiaomi.mitv.socialtv.common.net.app.Callback;

import java.util.Map;

class PackageFetchCallback implements Callback {

    final AppManageActivityV2 activity;
    final Map appMap;

    PackageFetchCallback(AppManageActivityV2 activity, Map appMap) {
        this.activity = activity;
        this.appMap = appMap;
    }

    @Override
    public void onSuccess(Bundle resultData) {
        Log.i("AppManageActivityV2", "get package onSuccess");
        String dataStr;
        // A null bundle or a missing "result" string drops the response silently, after only the
        // success log line.
        if (resultData != null && (dataStr = resultData.getString("result")) != null) {
            // do parse json
            AppManageActivityV2.handler.post(new PackageListParser(this, dataStr));
        }
    }

    @Override
    public void onError(String errorMessage) {
        Log.i("AppManageActivityV2", "get package failed,msg:" + errorMessage);
    }
}
