/*
 * Shows a short toast telling the user to log in before publishing pictures; the upload task posts
 * it when it finds no service token.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.widget.Toast;

class LoginRequiredToastRunnable implements Runnable {
    final UploadScreenShotTask owner;

    LoginRequiredToastRunnable(UploadScreenShotTask owner){
        this.owner=owner;
    }
    @Override
    public void run() {
        Toast.makeText(owner.activity.getBaseContext(),"你需要先登录才能发布图片",Toast.LENGTH_SHORT).show();
    }
}
