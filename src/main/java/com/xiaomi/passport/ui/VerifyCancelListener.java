/*
 * Removes the verification-code fragment through the shared fragment helper when its cancel button
 * is clicked.
 */
package com.xiaomi.passport.ui;

import android.view.View;

import com.xiaomi.passport.helper.FragmentReplacer;

class VerifyCancelListener implements View.OnClickListener {
    final InputVerifyCodeFragment fragment;

    VerifyCancelListener(InputVerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        FragmentReplacer.removeFragment(fragment);
    }

}
