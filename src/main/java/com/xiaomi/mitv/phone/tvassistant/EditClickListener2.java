/*
 * Click listener that only logs an error-level message. DeviceAdapter installs it on the edit
 * image and then replaces it with EditItemClickListener in the same bind.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;
import android.view.View;

class EditClickListener2 implements View.OnClickListener {

    final DeviceAdapter adapter;

    EditClickListener2(DeviceAdapter deviceAdapter) {
        this.adapter = deviceAdapter;
    }

    @Override
    public void onClick(View v) {
        Log.e("DeviceManagementActivity", "getEditImageView OnClickListener");
    }
}
