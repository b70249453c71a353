/*
 * Keeps the login button enabled only while the license checkbox is checked, and updates it on
 * every check change.
 */
package com.xiaomi.passport.ui;

import android.widget.CompoundButton;

class LicenseCheckListener3 implements CompoundButton.OnCheckedChangeListener {
    final LoginInputFragment owner;

    LicenseCheckListener3(LoginInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        owner.loginButton.setEnabled(b);
    }
}
