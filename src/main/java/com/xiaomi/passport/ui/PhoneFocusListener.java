/*
 * When the phone field loses focus it is checked so that an error shows early; the returned number
 * is discarded.
 */
package com.xiaomi.passport.ui;

import android.view.View;

class PhoneFocusListener implements View.OnFocusChangeListener {
    final InputPhoneFragment fragment;

    PhoneFocusListener(InputPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            fragment.getValidPhone();
        }
    }

}
