package com.xiaomi.passport.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * After a failed sign-in, the first edit of a field clears the warning styles.
 */
class InputTextWatcher implements TextWatcher {
    final LoginInputFragment owner;

    InputTextWatcher(LoginInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (owner.errorShown) {
            owner.errorShown = false;
            owner.resetErrorStyles();
        }
    }
}
