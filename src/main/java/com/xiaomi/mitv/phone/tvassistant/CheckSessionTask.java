/*
 * Runs one session check on a pool thread, then picks the next step on the main thread: upload,
 * ask for a code, or fail the queue.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.AsyncTask;
import android.util.Log;

class CheckSessionTask extends AsyncTask<Void, Void, Integer> {
	final ApkPostManager manager;

	CheckSessionTask(ApkPostManager manager) {
		this.manager = manager;
	}

	@Override
	protected Integer doInBackground(Void... arg0) {
		Log.d(ApkPostManager.TAG, "ApkCheckSessionTask doInBackground");
		Integer retval;
		// An empty queue or a missing server address yields -1, which takes the failure branch.
		if (!manager.pendingApks.isEmpty() && manager.serverIp != null) {
			retval = manager.checkSessionId();
		} else {
			retval = -1;
		}
		return retval;
	}

	@Override
	protected void onPreExecute() {
		Log.d(ApkPostManager.TAG, "AppCheckSessionTask onPreExecute");
		manager.isPosting = true;
	}

	@Override
	protected void onPostExecute(Integer result) {
		Log.d(ApkPostManager.TAG, "AppCheckSessionTask onPostExecute");
		manager.isPosting = false;
		if (200 == result.intValue()) {
			manager.dismissDialog();
			new PostApkTask(manager).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else if (408 == result.intValue()) {
			// 408: a code has to be entered
			manager.showVerifyDialog();
		} else {
			// Failure: -1 or any code other than 200 and 408 closes the popup, shows an error
			// toast 150 ms later and fails every queued APK.
			manager.dismissDialog();
			manager.handler.postDelayed(new ErrorToastRunnable(this, result),
					150);
			manager.notifyAllInstallResults(false);
		}
	}
}
