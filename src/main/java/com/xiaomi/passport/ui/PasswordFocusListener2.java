/*
 * Validates the password whenever its field loses focus. The result is ignored here because
 * validation itself shows any error on the field.
 */
package com.xiaomi.passport.ui;

import android.view.View;

class PasswordFocusListener2 implements View.OnFocusChangeListener {
    final InputEmailFragment fragment;

    PasswordFocusListener2(InputEmailFragment fragment) {
        this.fragment = fragment;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            fragment.isPasswordValid();
        }
    }
}
