/*
 * Receives progress callbacks for an upload and only logs the two byte counts it is given.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.util.Log;

class UploadProgressListener extends com.xiaomi.c.a.a.a.c.e {
    final UploadScreenShotTask owner;
    UploadProgressListener(UploadScreenShotTask owner) {
        this.owner=owner;
    }

    @Override
    public void a(long transferredBytes, long totalBytes) {
        Log.i("Uploader", "Progess " + transferredBytes + " " + totalBytes);
    }
}
