/*
 * Handles the verification dialogue's buttons: which equal to 1 checks the typed code against the
 * owner's verify code, and any other button cancels.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

    class VerifyDialogClickListener implements DialogInterface.OnClickListener {
        final ApkPostManagerV1 owner;

        VerifyDialogClickListener(ApkPostManagerV1 owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Log.d(ApkPostManagerV1.TAG, "onClick which: " + which);
            if (which == 1) {
                String ACode = this.owner.inputWidget.getACode();
                // The comparison ignores case; a match closes the dialogue and starts a verified
                // AppPostTask, while a mismatch shows the dialogue again.
                if (this.owner.verifyCode.equalsIgnoreCase(ACode)) {
                    this.owner.dismissInputDialogue();
                    new AppPostTask(this.owner, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    return;
                }
                this.owner.showVerifyDialogue();
                return;
            }
            // Cancelling discards the session, marks the apk status failed, closes the dialogue
            // and closes the TV's remote session in the background.
            this.owner.sessionId = null;
            this.owner.updateApkStatus(false);
            this.owner.dismissInputDialogue();
            new CloseTVDialogueTask(this.owner).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }
