/*
 * Keeps keyboard and voice input apart. When the soft keyboard appears, it stops any speech
 * listening and hides the volume display and the hold-to-speak control; when the keyboard closes,
 * the control comes back. The recorded state tells hide() whether to close the keyboard.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.mitv.phone.remotecontroller.common.ui.EditInputView;

class ImeVisibilityHandler implements EditInputView.KeyboardStatusListener {
    final BulletManager manager;
    final TextView holdSwController;

    ImeVisibilityHandler(BulletManager manager, TextView textView) {
        this.manager = manager;
        this.holdSwController = textView;
    }

    @Override
    public void onKeyboardStatusChanged(boolean state) {
        Log.i(BulletManager.TAG, "ime status :" + state);

        this.manager.imeVisible = state;
        if (state) {
            if (this.manager.speechRecognizer.isListening()) {
                this.manager.speechRecognizer.stopListening();
            }

            this.manager.inputView.hideSpeechVolume();
            this.holdSwController.setVisibility(View.INVISIBLE);

        } else {
            this.holdSwController.setVisibility(View.VISIBLE);
        }
    }
}
