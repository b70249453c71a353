/*
 * Receives the UDT reply for an app store install started by InstallFlowCallback and reports it
 * through that owner's ProgressCallback2 when one is set. Progress is passed on as STATE_NONE, the
 * request id and the progress value. Success reports STATE_NONE with STATE_DEFAULT and hides the
 * install progress. Failure hides the progress, shows a toast and reports STATE_FAILED with -1.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl.UDTCallBack;

import org.json.JSONObject;

class InstallAppCallback implements UDTCallBack {

	final InstallFlowCallback owner;

	InstallAppCallback(InstallFlowCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onProgressUpdate(int requestId, int progress) {
		if (owner.callback != null) {
			owner.callback.onProgress(AppBaseActivity.STATE_NONE, requestId, progress);
		}
	}

	@Override
	public void onFailed(JSONObject object, String errorMsg) {
		Log.i(AppBaseActivity.TAG, "intall " + owner.overview.getPackageName() + "failed,error msg " + errorMsg + ",object : " + object);
		owner.activity.hideInstallProgress();
		String toast = String
				.format(owner.activity.getString(R.string.app_install_failed),
						owner.overview.getPackageName());
		if (object != null) {
			try {
				// An errorcode of 17 counts as success: it reports STATE_NONE with STATE_DEFAULT
				// and returns without a toast. A code of 16 swaps in the installing message. A
				// missing or non-integer code only prints the exception and keeps the generic
				// failure toast.
				int errorCode = object.getInt("errorcode");
				if (errorCode == 17) {
					if (owner.callback != null) {
						owner.callback.onResult(AppBaseActivity.STATE_NONE, AppBaseActivity.STATE_DEFAULT);
					}
					return;
				} else if (errorCode == 16) {// app installing
					toast = String
							.format(owner.activity
									.getString(R.string.app_install_failed_installing),
									owner.overview.getPackageName());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		owner.activity.showToast(toast);
		if (owner.callback != null) {
			owner.callback.onResult(AppBaseActivity.STATE_FAILED, -1);
		}
	}

	@Override
	public void onSuccess(JSONObject object, byte[] data) {
		Log.i(AppBaseActivity.TAG, "install onSuccess for " + owner.overview.getPackageName());
		if (owner.callback != null) {
			owner.callback.onResult(AppBaseActivity.STATE_NONE, AppBaseActivity.STATE_DEFAULT);
		}
		owner.activity.hideInstallProgress();
	}

}
