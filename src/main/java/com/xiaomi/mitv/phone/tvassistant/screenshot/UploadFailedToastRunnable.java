/*
 * Shows a short upload-failed toast; the upload task runs it on the UI thread when its upload call
 * throws.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.widget.Toast;

class UploadFailedToastRunnable implements Runnable {
    final UploadScreenShotTask owner;

    UploadFailedToastRunnable(UploadScreenShotTask owner){
        this.owner=owner;
    }
    @Override
    public void run() {
        Toast.makeText(owner.activity.getBaseContext(),"上传失败",Toast.LENGTH_SHORT).show();
    }
}
