package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class NoDeviceBackClickListener implements View.OnClickListener {
    final NoDeviceActivity activity;

    NoDeviceBackClickListener(NoDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
