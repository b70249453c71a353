/*
 * Parses the UDT response to an installed-apps query into UDTPackageInfos and hands it to a
 * PackageInfosCallback. Unlike the other callbacks here, that callback is called without a null
 * check, so it must be supplied.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl.UDTCallBack;
import com.xiaomi.mitv.phone.tvassistant.PackageInfosCallback;
import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.UDTPackageInfos;

import org.json.JSONObject;

final class QueryInstalledAppsCallback implements UDTCallBack {
    final PackageInfosCallback callback;

    QueryInstalledAppsCallback(PackageInfosCallback cb) {
        this.callback = cb;
    }

    @Override
    public void onSuccess(JSONObject jsonObject, byte[] bytes) {
        Log.i("AppHelper", "queryInstalledApp onSuccess ");
        UDTPackageInfos udtPackageInfos = UDTPackageInfos.CREATOR.fromJSONObject(jsonObject);

        if (udtPackageInfos != null) {
            Log.d("AppHelper", "UDTPackageInfos: " + udtPackageInfos.toJSONObject());
            // Rebuilds a new instance from the parsed object's own JSON form before delivering it.
            udtPackageInfos = UDTPackageInfos.CREATOR.fromJSONObject(udtPackageInfos.toJSONObject());
            this.callback.onResult(AppHelper.STATUS_SUCCESS, udtPackageInfos);
        } else {
            // A response that does not parse is reported as STATUS_NO_RESULT, distinct from the
            // STATUS_FAILED used by onFailed; both pass null.
            this.callback.onResult(AppHelper.STATUS_NO_RESULT, null);
        }

    }

    @Override
    public void onProgressUpdate(int i, int i1) {

    }

    @Override
    public void onFailed(JSONObject jsonObject, String s) {
        Log.i("AppHelper", "queryInstalledApp failed: " + s);
        this.callback.onResult(AppHelper.STATUS_FAILED, null);
    }
}
