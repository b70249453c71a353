/*
 * When the code field loses focus it is checked only so that an empty field shows its error; the
 * returned value is not used.
 */
package com.xiaomi.passport.ui;

import android.view.View;

class VerifyCodeFocusListener implements View.OnFocusChangeListener {
    final InputVerifyCodeFragment fragment;

    VerifyCodeFocusListener(InputVerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            fragment.getVerifyCodeInput();
        }
    }

}
