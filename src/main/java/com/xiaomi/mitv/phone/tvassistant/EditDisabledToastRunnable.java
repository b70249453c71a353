/*
 * Shows a short toast (duration 0) refusing the rename. EditItemClickListener posts it to the
 * activity's handler7 when the rename is not allowed.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.widget.Toast;

class EditDisabledToastRunnable implements Runnable {
    final EditItemClickListener parent;

    EditDisabledToastRunnable(EditItemClickListener editItemClickListener) {
        this.parent = editItemClickListener;
    }

    @Override
    public void run() {
        Toast.makeText(this.parent.adapter.activity.getApplicationContext(), "设备离线，不能改名", 0).show();
    }
}
