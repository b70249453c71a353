/*
 * Reloads the device list when the title group is tapped. It spins the refresh icon and clears the
 * list with an empty adapter. It then has the DeviceManager fill a new list with bound devices and
 * passes that list to updateDevices without asking for a wifi scan. Finally it calls
 * connectBinder(true).
 */
package com.xiaomi.mitv.phone.tvassistant.ui.popup;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.assistantcommon.AnimResourceIds;

import java.util.ArrayList;

class RefreshClickListener implements View.OnClickListener {
    final NoConnectedDevicePopup popup;
    final ImageView refreshIcon;

    RefreshClickListener(NoConnectedDevicePopup popup, ImageView refreshIcon) {
        this.popup = popup;
        this.refreshIcon = refreshIcon;
    }

    @Override
    public void onClick(View view) {
        refreshIcon.startAnimation(AnimationUtils.loadAnimation(popup.context, AnimResourceIds.refresh_rotate));
        popup.binderListView.setAdapter(new DeviceListAdapter(popup, new ArrayList<DeviceItem>()));
        ArrayList<ParcelDeviceData> devices = new ArrayList<ParcelDeviceData>();
        popup.remoteController.queryBinders(devices);
        // With scanWifi false, the later refresh reuses the popup's cached scan results when there
        // are any.
        popup.updateDevices(devices, false);
        popup.remoteController.connectBinder(true);
    }
}
