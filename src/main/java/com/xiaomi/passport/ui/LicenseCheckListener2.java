/*
 * Ties the phone screen's next button to the license checkbox, so the button is enabled exactly
 * while the box is checked.
 */
package com.xiaomi.passport.ui;

import android.widget.CompoundButton;

class LicenseCheckListener2 implements CompoundButton.OnCheckedChangeListener {
    private final InputPhoneFragment fragment;

    LicenseCheckListener2(InputPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.nextButton.setEnabled(isChecked);
    }

}
