package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.view.View;
import android.widget.TextView;

/**
 * Contract for the bullet input panel. VoiceInputPanel implements it.
 */
public interface InputPanel {
    /**
     * hide the keyboard panel.
     */
    void hidePanel();

    /**
     * Moves the cursor to index i of the input text.
     */
    void setCursorPosition(int i);

    /**
     * The listener receives IME actions, such as done, from the panel's text field.
     */
    void setEditorActionListener(TextView.OnEditorActionListener listener);

    /**
     * set the listener of the keyboard panel.
     * @param listener  the listener.
     */
    void setPanelListener(InputPanelListener listener);

    /**
     * set the listener for the panel's text.
     * @param listener the text listener.
     */
    void setTextListener(InputTextListener listener);

    /**
     * set inputText for the keyboard panel.
     * @param text  the text to set.
     */
    void setInputText(String text);

    /**
     * hide the keyboard panel with animation
     * @param animated hide with animations if true,otherwise false.
     */
    void hidePanelAnimated(boolean animated);

    /**
     * show the keyboard panel.
     */
    void showPanel();

    /**
     * get the view for the keyboard panel.
     * @return the view for the keyboard panel.
     */
    View getView();

    /**
     * get the current input text.
     * @return the input text.
     */
    String getInputText();
}
