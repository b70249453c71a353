package com.xiaomi.mitv.phone.tvassistant;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

/**
 * Handles the code popup buttons: which == 1 submits the entered code, any other value cancels.
 */
class DialogClickListener implements DialogInterface.OnClickListener {
	final ApkPostManager manager;

	DialogClickListener(ApkPostManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.d(ApkPostManager.TAG, "onClick which: " + which);
		// While a check or upload is running, a click only closes the popup.
		if (manager.isPosting) {
			Log.d(ApkPostManager.TAG, "is posting, click is invalid");
			manager.dismissDialog();
		} else if (which == 1) {
			// the entered code is checked as session id
			manager.sessionId = manager.inputWidget.getACode();
			// Empty input is sent as "null" so the query always carries a session value.
			if (TextUtils.isEmpty(manager.sessionId)) {
				manager.sessionId = "null";
			}
			new CheckSessionTask(manager).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			// dismiss dialog, close the session dialogue on the TV and fail
			// all pending apks
			manager.dismissDialog();
			new CloseDialogueTask(manager).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
			manager.notifyAllInstallResults(false);
		}
	}
}
