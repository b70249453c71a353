/*
 * Shows a short upload-complete toast, run on the UI thread after the upload and the share
 * confirmation have both returned.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.widget.Toast;

class UploadSuccessToastRunnable implements Runnable {
    final UploadScreenShotTask owner;

    UploadSuccessToastRunnable(UploadScreenShotTask owner){
        this.owner=owner;
    }
    @Override
    public void run() {
        Toast.makeText(owner.activity.getBaseContext(),"上传完成",Toast.LENGTH_SHORT).show();
    }
}
