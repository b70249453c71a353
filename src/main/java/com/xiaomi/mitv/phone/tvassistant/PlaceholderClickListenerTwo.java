/*
 * Second click listener with an empty onClick; a view bound to it is clickable, but a tap changes
 * nothing.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class PlaceholderClickListenerTwo implements View.OnClickListener {
    final BinderDeviceSelectionActivity activity;

    PlaceholderClickListenerTwo(BinderDeviceSelectionActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
    }
}
