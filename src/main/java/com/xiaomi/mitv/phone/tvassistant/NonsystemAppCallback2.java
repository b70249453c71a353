/*
 * Relays the result of a UDT request, whose reply is parsed as UDTPackageInfos, to owner.callback
 * as a status plus package infos. A parsed reply gives STATUS_IDLE with infos rebuilt from the
 * parsed object's own JSON. An unparsable reply gives STATUS_INSTALL_FAILED with null, and a
 * failed request gives STATUS_REQUEST_FAILED with null. Progress updates are ignored.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl.UDTCallBack;
import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.UDTPackageInfos;

import org.json.JSONObject;

class NonsystemAppCallback2 implements UDTCallBack {
	final ApkInstalledPackagesCallback owner;
	NonsystemAppCallback2(ApkInstalledPackagesCallback owner) {
		this.owner = owner;
	}

    @Override
    public void onSuccess(JSONObject resultJson, byte[] data) {
    	Log.i(ApkFileBaseActivity.TAG, "getTVNonsystemApp onSuccess ");
        UDTPackageInfos packageInfos = UDTPackageInfos.CREATOR.fromJSONObject(resultJson);
        if (packageInfos != null) {
            Log.d(ApkFileBaseActivity.TAG, "UDTPackageInfos: " + packageInfos.toJSONObject());
            // Passes a second instance built from the parsed object's JSON, not the parsed object
            // itself.
            UDTPackageInfos nonsystemAppInfos = UDTPackageInfos.CREATOR.fromJSONObject(packageInfos.toJSONObject());
            owner.callback.onResult(ApkFileBaseActivity.STATUS_IDLE, nonsystemAppInfos);

        } else {
            owner.callback.onResult(ApkFileBaseActivity.STATUS_INSTALL_FAILED, null);
        }
    }

    @Override
    public void onFailed(JSONObject resultJson, String error) {
        Log.i(ApkFileBaseActivity.TAG, "getTVNonsystemApp failed: " + error);
        owner.callback.onResult(ApkFileBaseActivity.STATUS_REQUEST_FAILED, null);
    }

    @Override
    public void onProgressUpdate(int recevierCount, int totolCount) {
    }

}
