/*
 * Click handler for the email sign-up screen's cancel button. A click removes that fragment
 * through FragmentReplacer.
 */
package com.xiaomi.passport.ui;

import android.view.View;

import com.xiaomi.passport.helper.FragmentReplacer;

class CancelClickListener4 implements View.OnClickListener {
    final InputEmailFragment fragment;

    CancelClickListener4(InputEmailFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        FragmentReplacer.removeFragment(fragment);
    }
}
