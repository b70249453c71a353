/*
 * Receives the reply to a remote rename and moves its handling to the activity's handler7 as a
 * RemoteRenameResultRunnable, with the device's secret value, named mac here, and the requested
 * name.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.remote.NameCallback;

class RemoteRenameCallback implements NameCallback {
    final RenameDialogCallback parent;
    final String mac;
    final String name;

    RemoteRenameCallback(RenameDialogCallback parent, String mac, String name) {
        this.parent = parent;
        this.mac = mac;
        this.name = name;
    }

    @Override
    public void onNameResult(final String result) {

        Log.i("DeviceManagementActivity", "remote change name result: " + result);
        parent.activity.handler7.post(new RemoteRenameResultRunnable(this, result));
    }
}
