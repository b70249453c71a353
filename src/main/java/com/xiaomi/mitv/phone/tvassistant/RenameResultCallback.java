/*
 * Receives the outcome of the local HTTP rename and posts it, with the device's secret value and
 * the new name, to handler7 as a DeviceRenameRunnable.
 */
package com.xiaomi.mitv.phone.tvassistant;

class RenameResultCallback implements BooleanCallback {
    final RenameDialogCallback parent;
    final String mac;
    final String name;

    RenameResultCallback(RenameDialogCallback parent, String mac, String name) {

        this.parent = parent;
        this.mac = mac;
        this.name = name;

    }

    @Override
    public void onChecked(final boolean result) {
        parent.activity.handler7.post(new DeviceRenameRunnable(this, result));
    }
}
