/*
 * Click handler that passes its password fragment to FragmentReplacer.cancel.
 * InputPasswordFragment attaches it to the optional cancel button.
 */
package com.xiaomi.passport.ui;

import android.view.View;

import com.xiaomi.passport.helper.FragmentReplacer;

class CancelClickListener implements View.OnClickListener {
    final InputPasswordFragment fragment;

    CancelClickListener(InputPasswordFragment inputPasswordFragment) {
        this.fragment = inputPasswordFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        FragmentReplacer.cancel(this.fragment);
    }
}
