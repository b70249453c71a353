/*
 * Background task that asks the owner for a session id from the TV, then on the main thread either
 * shows the verification dialogue or reports failure. The owner's posting flag is set while the
 * request runs and is cleared when it ends.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.AsyncTask;
import android.util.Log;

class GetSessionTask extends AsyncTask<Void, Void, Void> {
    final ApkPostManagerV1 owner;

        GetSessionTask(ApkPostManagerV1 owner) {
            this.owner = owner;
        }

    protected Void fetchSession(Void... params) {
        Log.d(ApkPostManagerV1.TAG, "GetSessionTask doInBackground");
        this.owner.requestSessionId();
        return null;
    }

    protected void onSessionFetched(Void result) {
        Log.d(ApkPostManagerV1.TAG, "GetSessionTask onPostExecute");
        this.owner.posting = false;
        // Both a session id and a verify code are required; if either is null the apk status is
        // marked failed and a toast is shown instead of the dialogue.
        if (this.owner.sessionId == null || this.owner.verifyCode == null) {
            Log.d(ApkPostManagerV1.TAG, "error: can't get session or verify code");
            this.owner.updateApkStatus(false);
            this.owner.showToast("出问题了，请重启盒子或者升级盒子");
            return;
        }
        this.owner.showVerifyDialogue();
    }

    @Override
    protected Void doInBackground(Void[] params) {
        return fetchSession(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onSessionFetched(result);
    }

    @Override
    protected void onPreExecute() {
        Log.d(ApkPostManagerV1.TAG, "GetSessionTask onPreExecute");
        owner.posting = true;
    }
}
