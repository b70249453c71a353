/*
 * Shows a long toast saying the entered device name equals the current one, so nothing is changed;
 * RenameDialogCallback posts it through handler7.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.widget.Toast;

class SameNameToastRunnable implements Runnable {
    final RenameDialogCallback parent;

    SameNameToastRunnable(RenameDialogCallback parent) {
        this.parent = parent;
    }

    public void run() {
        Toast.makeText(parent.activity.getApplicationContext(),
                "设备名相同，不用修改", Toast.LENGTH_LONG).show();
    }
}
