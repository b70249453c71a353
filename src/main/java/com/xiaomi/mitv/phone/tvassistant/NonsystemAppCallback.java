/*
 * Receives the UDT reply listing the TV's non-system apps and forwards it to the presenter's
 * callback. A failure reports STATE_FAILED with null. A reply that parses into UDTPackageInfos
 * reports STATE_NONE with the infos. A reply that does not parse reports STATE_UPDATING with null.
 * Progress updates are ignored.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl.UDTCallBack;
import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.UDTPackageInfos;

import org.json.JSONObject;

class NonsystemAppCallback implements UDTCallBack {

	final GetInstalledPackagesListener presenter;

	NonsystemAppCallback(GetInstalledPackagesListener presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onProgressUpdate(int requestId, int progress) {
	}

	@Override
	public void onFailed(JSONObject object, String errorMsg) {
		Log.i(AppBaseActivity.TAG, "getTVNonsystemApp failed: " + errorMsg);
		presenter.callback.onResult(AppBaseActivity.STATE_FAILED, null);
	}

	@Override
	public void onSuccess(JSONObject object, byte[] data) {
		Log.i(AppBaseActivity.TAG, "getTVNonsystemApp onSuccess ");
		UDTPackageInfos infos = UDTPackageInfos.CREATOR
				.fromJSONObject(object);
		if (infos != null) {
			Log.d(AppBaseActivity.TAG, "UDTPackageInfos: " + infos.toJSONObject());
			// Round-trips the parsed infos through toJSONObject and fromJSONObject, so the
			// callback receives an object built from the re-serialized form.
			infos = UDTPackageInfos.CREATOR.fromJSONObject(infos
					.toJSONObject());
			presenter.callback.onResult(AppBaseActivity.STATE_NONE, infos);
		} else {
			presenter.callback.onResult(AppBaseActivity.STATE_UPDATING, null);
		}
	}

}
