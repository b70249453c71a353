/*
 * Ties the confirm button to the license checkbox: on each change, the button is enabled exactly
 * when the box is checked.
 */
package com.xiaomi.passport.ui;

import android.widget.CompoundButton;

class LicenseCheckListener4 implements CompoundButton.OnCheckedChangeListener {
    final InputEmailFragment fragment;

    LicenseCheckListener4(InputEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        fragment.confirmButton.setEnabled(isChecked);
    }
}
