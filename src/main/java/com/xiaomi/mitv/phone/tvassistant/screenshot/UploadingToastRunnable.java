/*
 * Shows a short toast asking the user to wait while the picture uploads; it runs once a service
 * token has been found.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.widget.Toast;

class UploadingToastRunnable implements Runnable {
    final UploadScreenShotTask owner;

    UploadingToastRunnable(UploadScreenShotTask owner){
        this.owner=owner;
    }
    @Override
    public void run() {
        Toast.makeText(owner.activity.getBaseContext(),"正在上传图片,请稍等",Toast.LENGTH_SHORT).show();
    }
}
