/*
 * Background task that posts the first pending APK to the TV through the owning ApkPostManagerV1,
 * then chains itself until the owner's pending list is empty. onPreExecute sets the owner's
 * posting flag and doInBackground performs the post and records the status. onPostExecute clears
 * the flag, drops the head of the list and starts a new task for the next entry.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.AsyncTask;
import android.util.Log;

class AppPostTask extends AsyncTask<Void, Void, Integer> {
    final ApkPostManagerV1 owner;
    private boolean verified;

        public AppPostTask(ApkPostManagerV1 owner) {

            this(owner, false);
        }

    public AppPostTask(ApkPostManagerV1 owner, boolean verified) {
            this.owner = owner;
            this.verified = false;
            this.verified = verified;
        }

    protected Integer doPost(Void... params) {
        int result;
        Log.d(ApkPostManagerV1.TAG, "AppPostTask doInBackground: " + this.verified);
        // A verified run first closes the owner's remote session before it posts.
        if (this.verified) {
            this.owner.closeRemoteSession();
        }
        if (this.owner.pendingApps.isEmpty() || this.owner.connectionIp == null) {
            // -1 means nothing to post or no connection IP, and no status update is made.
            result = -1;
        } else {
            result = this.owner.postApkFile();
            // A result of 200 counts as success; the task waits 15 seconds before it marks the
            // status successful.
            if (result == 200) {
                try {
                    Thread.sleep(15000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                this.owner.updateApkStatus(true);
            } else {
                // Any other result discards the session, so a later post needs a new one.
                this.owner.sessionId = null;
                this.owner.updateApkStatus(false);
            }
        }
        return result;
    }

    protected void onPostResult(Integer result) {
        Log.d(ApkPostManagerV1.TAG, "AppPostTask onPostExecute");
        this.owner.posting = false;
        if (!this.owner.pendingApps.isEmpty()) {
            // Index 0 is removed after every run, whatever the result, so a failed item is not
            // retried.
            this.owner.pendingApps.remove(0);
        }
        if (!this.owner.pendingApps.isEmpty()) {
            // Chained tasks use the one-argument constructor, so they run unverified.
            new AppPostTask(this.owner).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    @Override
    protected Integer doInBackground(Void[] params) {
        return doPost(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onPostResult(result);
    }

    @Override
    protected void onPreExecute() {
        Log.d(ApkPostManagerV1.TAG, "AppPostTask onPreExecute");
        owner.posting = true;
    }
}
