package com.xiaomi.passport.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * After a rejected code, the next edit clears the warning style.
 */
class VcodeTextWatcher implements TextWatcher {
    final VerifyCodeFragment owner;

    VcodeTextWatcher(VerifyCodeFragment owner) {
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
        if (owner.hasError) {
            owner.hasError = false;
            owner.resetInputStyle();
        }
    }
}
