/*
 * Click listener that only logs an error-level message. DeviceAdapter installs it on the delete
 * image and then, in the same bind, replaces it with DeleteItemClickListener.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;
import android.view.View;

class DeleteClickListener2 implements View.OnClickListener {

    final DeviceAdapter adapter;

    DeleteClickListener2(DeviceAdapter deviceAdapter) {
        this.adapter = deviceAdapter;
    }

    @Override
    public void onClick(View v) {
        Log.e("DeviceManagementActivity", "getDeleteImageView OnClickListener");
    }
}
