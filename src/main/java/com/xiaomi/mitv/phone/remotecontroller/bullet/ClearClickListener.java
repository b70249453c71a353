/*
 * Click handler for the speech hint view: a tap hides the hint that the speech button shows when
 * the recognizer reports itself unavailable.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final RemoteInputManager manager;

    ClearClickListener(RemoteInputManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.speechRecognizer.isAvailable();
        manager.speechHintView.setVisibility(View.INVISIBLE);
    }
}
