/*
 * Click listener whose onClick does nothing, so the bound view accepts taps without any effect.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class PlaceholderClickListener implements View.OnClickListener {
    final BinderDeviceSelectionActivity activity;

    PlaceholderClickListener(BinderDeviceSelectionActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
    }
}
