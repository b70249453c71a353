/*
 * Click handler with two cases. If the device list dialog is showing, the click dismisses it.
 * Otherwise the click clears the connecting state and asks the device manager, if present, to
 * rescan devices.
 */
package com.xiaomi.mitv.assistantcommon;

import android.view.View;

class ConnectingDialogClickListener implements View.OnClickListener {
    final CheckConnectingMilinkActivity activity;

    ConnectingDialogClickListener(CheckConnectingMilinkActivity checkconnectingmilinkactivity) {
        super();
        activity = checkconnectingmilinkactivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.deviceListDialog != null && activity.deviceListDialog.isShowing()) {
            activity.deviceListDialog.dismiss();
            return;
        } else {
            CheckConnectingMilinkActivity.updateConnectingState(activity, false);
            // A null device manager skips the scan, but the connecting state has already been
            // cleared.
            if (activity.getDeviceManager() != null)
                activity.getDeviceManager().scanDevices(true);
            return;
        }
    }
}
