/*
 * Reacts to the soft keyboard appearing or disappearing, where true means the keyboard is now
 * shown. It records the state in the manager's imeVisible flag, which hidePanelAnimated reads to
 * decide whether to toggle the keyboard away. When the keyboard shows, any speech capture in
 * progress is stopped and both the volume indicator and the speech button are hidden; when the
 * keyboard goes away, the speech button is shown again.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.view.View;
import android.widget.TextView;

import com.evlerio.quasanix.common.Logger;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.EditInputViewV2;

class ImeStatusListener implements EditInputViewV2.KeyboardStatusListener {
    /**
     * The hold-to-talk TextView created in RemoteInputManager.setupViews.
     */
    final TextView view;
    final RemoteInputManager manager;

    ImeStatusListener(RemoteInputManager manager, TextView view) {
        this.manager = manager;
        this.view = view;
    }

    @Override
    public void onKeyboardStatusChanged(boolean changed) {
        Logger.info("RCInputManager", "ime status :" + changed);
        manager.imeVisible = changed;
        if (changed) {
            if (manager.speechRecognizer.isListening()) {
                manager.speechRecognizer.stopListening();
            }
            manager.editInputView.hideVolume();
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }
}
