/*
 * Background task that asks the owning ApkPostManagerV1 to close its remote session on the TV; it
 * has no pre- or post-execute steps and returns nothing.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.AsyncTask;
import android.util.Log;

class CloseTVDialogueTask extends AsyncTask<Void, Void, Void> {
    final ApkPostManagerV1 owner;

        CloseTVDialogueTask(ApkPostManagerV1 owner) {
            this.owner = owner;
        }

    protected Void closeInBackground(Void... params) {
        Log.d(ApkPostManagerV1.TAG, "CloseTVDialogueTask doInBackground");
        this.owner.closeRemoteSession();
        return null;
    }

    @Override
    protected Void doInBackground(Void[] params) {
        return closeInBackground(params);
    }
}
