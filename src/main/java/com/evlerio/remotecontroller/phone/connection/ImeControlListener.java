/*
 * Receiver for the IME actions that RemoteControlManager.dispatchImeControl decodes by type.
 */
package com.evlerio.remotecontroller.phone.connection;

public interface ImeControlListener {
    void onTextInput(String text);
    void onDelete();
    void onComposingText(String text);
}
