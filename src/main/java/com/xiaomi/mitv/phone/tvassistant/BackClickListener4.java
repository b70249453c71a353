/*
 * Closes the V422 scanning screen when the view it is attached to is clicked, by finishing the
 * activity it was given.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class BackClickListener4 implements View.OnClickListener {
    final ScanningDeviceActivityV422 activity;

    BackClickListener4(ScanningDeviceActivityV422 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
