/*
 * Decides what happens to each text change from the panel. Before listening starts, the change is
 * dropped. The first change after text arrived from the TV is swallowed and the cursor moves to
 * the end. Any other change sends the panel's current text to the TV.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui.popup;

import com.evlerio.quasanix.common.Logger;
import com.xiaomi.mitv.phone.remotecontroller.bullet.InputTextListener;

class TextChangeListener implements InputTextListener {
    final RemoteInputPopup popup;

    TextChangeListener(RemoteInputPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onTextSubmit(String text) {
        if (!popup.listening) {
            Logger.log("RemoteInputPopup", "listen not start,quit send change to tv");
        } else if (popup.fromRemote) {
            popup.fromRemote = false;
            if (text != null) {
                int length = text.length();
                // For example, text "abc" puts the cursor at 3, after the last character.
                popup.inputView.setCursorPosition(length);
            }
            Logger.log("RemoteInputPopup", "come from remote,quit send change to tv:");
        } else {
            // Sends what the panel currently holds rather than the submitted argument.
            popup.controller.sendImeText(popup.inputView.getInputText());
            Logger.log("RemoteInputPopup", "send mString");
        }

    }
}
