package com.xiaomi.mitv.phone.tvassistant.search;

import android.content.Intent;

import com.xiaomi.mitv.phone.tvassistant.ApkFilesListActivity;
import com.xiaomi.mitv.phone.tvassistant.download.DownloadStateListener;

class DownloadCallback implements DownloadStateListener{
	final OtherAppStoreActivity activity;

	DownloadCallback(OtherAppStoreActivity activity){
		this.activity = activity;
	}

	@Override
	public void onComplete() {
		// Completion closes the progress dialog and opens the APK file list.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		Intent intent = new Intent(activity.getBaseContext(), ApkFilesListActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	@Override
	public void onProgress(Integer progress) {
		if (activity.progressDialog != null) {
    		activity.progressDialog.setProgress(progress);
    	}
	}

	@Override
	public void onFailed(String reason) {
		// A failure closes the progress dialog while one exists; otherwise nothing
		// happens.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}
}
