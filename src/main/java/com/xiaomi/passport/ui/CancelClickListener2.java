/*
 * Click handler for the optional cancel button that passes the owning login fragment to
 * FragmentReplacer.cancel.
 */
package com.xiaomi.passport.ui;

import android.view.View;

import com.xiaomi.passport.helper.FragmentReplacer;

class CancelClickListener2 implements View.OnClickListener {
    final LoginInputFragment owner;

    CancelClickListener2(LoginInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        FragmentReplacer.cancel(owner);
    }
}
