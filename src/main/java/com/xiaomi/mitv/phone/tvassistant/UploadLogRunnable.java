/*
 * Collects the log under the given name, uploads the collected file, and posts the outcome to the
 * activity's handler as an UploadResultRunnable.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.util.FeedbackManager;

import java.io.File;

import org.a.a.a.a.a.d;

class UploadLogRunnable implements Runnable {
    final FeedbackActivityV3 activity;
    final String fileName;

    UploadLogRunnable(FeedbackActivityV3 activity, String fileName) {
        super();
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        boolean mSuccess = false;
        String logfn = FeedbackManager.getInstance().collectLog(fileName);
        // When collectLog returns null, nothing is uploaded and a failed result is shown.
        if (logfn == null) {
            FeedbackActivityV3.sending.set(false);
            activity.handler.post(new UploadResultRunnable(this, false));

        } else {
            try {
                org.a.a.a.a.h entity = new org.a.a.a.a.h();
                d fb = new d(new File(logfn));
                entity.a("file", fb);
                // The file is attached under the field "file" and sent with the activity's did;
                // any exception from building or posting counts as a failed upload.
                mSuccess = FeedbackActivityV3.postEntity(activity.did, "http://log.example/tvservice/phone/uploadlog", entity);
                Log.i(FeedbackActivityV3.TAG, "uploadlog: " + mSuccess);
                activity.handler.post(new UploadResultRunnable(this, mSuccess));
            } catch (Exception ex) {
                activity.handler.post(new UploadResultRunnable(this, false));
                return;
            } finally {
                FeedbackActivityV3.sending.set(false);
            }
        }
    }
}
