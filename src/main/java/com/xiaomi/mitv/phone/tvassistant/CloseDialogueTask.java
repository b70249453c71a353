/*
 * Runs closeSession on a pool thread, since it makes a network request, and does nothing
 * afterwards on the main thread.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.AsyncTask;
import android.util.Log;

class CloseDialogueTask extends AsyncTask<Void, Void, Void> {
	final ApkPostManager manager;

	CloseDialogueTask(ApkPostManager manager) {
		this.manager = manager;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		Log.d(ApkPostManager.TAG, "CloseTVDialogueTask doInBackground");
		manager.closeSession();
		return null;
	}

}
