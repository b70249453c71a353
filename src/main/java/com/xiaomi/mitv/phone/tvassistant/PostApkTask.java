/*
 * Uploads the head of the queue on a pool thread and reports the result. On the main thread it
 * then drops that APK and starts a fresh session check for the next one, so each APK is checked
 * before its upload.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.AsyncTask;
import android.util.Log;

class PostApkTask extends AsyncTask<Void, Void, Integer> {
	final ApkPostManager manager;

	PostApkTask(ApkPostManager manager) {
		this.manager = manager;
	}

	@Override
	protected Integer doInBackground(Void... arg0) {
		Log.d(ApkPostManager.TAG, "AppPostTask doInBackground");
		Integer retval = -1;
		if (!manager.pendingApks.isEmpty() && manager.serverIp != null) {
			int responseCode = manager.postApk();
			if (responseCode == 200) {
				try {
					// After a 200 the task waits 15 s before reporting success, and isPosting
					// stays true for that whole time.
					Thread.sleep(15 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				manager.notifyAllInstallResults(true);
			} else {
				manager.notifyAllInstallResults(false);
			}
			retval = responseCode;
		}
		return retval;
	}

	@Override
	protected void onPreExecute() {
		Log.d(ApkPostManager.TAG, "AppPostTask onPreExecute");
		manager.isPosting = true;
	}

	@Override
	protected void onPostExecute(Integer result) {
		Log.d(ApkPostManager.TAG, "AppPostTask onPostExecute");
		manager.isPosting = false;
		// Guarded because a failed upload may already have emptied the queue in
		// notifyAllInstallResults.
		if (!manager.pendingApks.isEmpty()) {
			manager.pendingApks.remove(0);
		}
		if (!manager.pendingApks.isEmpty()) {
			new CheckSessionTask(manager)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
}
