/*
 * Contract for a text entry panel: show and hide it, read and set its text and cursor, reach its
 * view, and receive callbacks when the text changes or the user confirms.
 */
package com.xiaomi.mitv.phone.remotecontroller.manager;

import android.view.View;
import android.widget.TextView;

public interface InputPanel {
    String getText();

    View getView();

    void hide();

    void hideWithAnimation(boolean animate);

    void setConfirmListener(ConfirmListener listener);

    void setCursorPosition(int position);

    void setEditorActionListener(TextView.OnEditorActionListener listener);

    void setText(String text);

    void setTextListener(TextChangeListener listener);

    void show();

    public static interface ConfirmListener {
        void onConfirm();
    }

    public static interface TextChangeListener {
        void onTextChanged(String text);
    }

}
