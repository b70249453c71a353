/*
 * Validates the password when its field loses focus, so the empty or invalid error shows without
 * pressing confirm. Gaining focus does nothing.
 */
package com.xiaomi.passport.ui;

import android.view.View;

class PasswordFocusListener implements View.OnFocusChangeListener {
    final InputPasswordFragment fragment;

    PasswordFocusListener(InputPasswordFragment inputPasswordFragment) {
        this.fragment = inputPasswordFragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            this.fragment.validatePassword();
        }
    }
}
