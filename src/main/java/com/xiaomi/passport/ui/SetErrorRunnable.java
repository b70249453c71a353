/*
 * Runnable that showFieldError posts to the UI thread. It shows the message as the field's error,
 * and a null message clears it.
 */
package com.xiaomi.passport.ui;

import android.widget.EditText;

class SetErrorRunnable implements Runnable {
    final EditText input;
    final String error;
    final InputEmailFragment fragment;

    SetErrorRunnable(InputEmailFragment fragment, EditText input, String error) {
        this.fragment = fragment;
        this.input = input;
        this.error = error;
    }

    public void run() {
        input.setError(error);
    }
}
