/*
 * An EditText that changes the options it reports to the input method whenever an input connection
 * is created.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class RCEditText extends EditText {

    public RCEditText(Context context) {
        super(context);
    }

    public RCEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public RCEditText(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
    }

    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection connection = super.onCreateInputConnection(editorInfo);
        // A null connection is returned as is, and editorInfo is left untouched.
        if (connection == null) {
            return null;
        }
        // Clears one bit of the imeOptions the superclass filled in; all other bits are kept.
        editorInfo.imeOptions &= 0xBFFFFFFF;
        return connection;
    }
}
