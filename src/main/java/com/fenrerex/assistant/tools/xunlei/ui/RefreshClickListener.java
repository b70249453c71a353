package com.fenrerex.assistant.tools.xunlei.ui;

import android.view.View;

/**
 * The refresh button of the bind screen: asks every listed device again.
 */
class RefreshClickListener implements View.OnClickListener {
    final DeviceBindEntryFragment fragment;

    RefreshClickListener(DeviceBindEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.refreshDevices();
    }
}
