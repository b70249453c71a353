/*
 * Keeps the password fragment's confirm button enabled exactly while the license check box is
 * checked, so registration cannot be confirmed without it.
 */
package com.xiaomi.passport.ui;

import android.widget.CompoundButton;

class LicenseCheckListener implements CompoundButton.OnCheckedChangeListener {
    final InputPasswordFragment fragment;

    LicenseCheckListener(InputPasswordFragment inputPasswordFragment) {
        this.fragment = inputPasswordFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.fragment.confirmButton.setEnabled(isChecked);
    }
}
