/*
 * Click handler that opens the speech recognizer's component page, and does nothing while the
 * manager has no recognizer.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.view.View;

class BulletSendListener implements View.OnClickListener{
    final BulletManager manager;
    BulletSendListener(BulletManager manager){
        this.manager = manager;
    }
    @Override
    public void onClick(View view) {
        if(manager.speechRecognizer != null)
            manager.speechRecognizer.openComponentPage();
    }
}
