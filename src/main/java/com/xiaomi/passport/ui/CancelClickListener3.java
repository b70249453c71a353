/*
 * Click handler for a VerifyCodeFragment's cancel button; each click removes that fragment through
 * FragmentReplacer.removeFragment.
 */
package com.xiaomi.passport.ui;

import android.view.View;

import com.xiaomi.passport.helper.FragmentReplacer;

class CancelClickListener3 implements View.OnClickListener {
    final VerifyCodeFragment fragment;

    CancelClickListener3(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentReplacer.removeFragment(fragment);
    }
}
