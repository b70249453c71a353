/*
 * Click handler for the title group. It opens the remote control screen for the connected device,
 * passing the device id as "name" and "ir" as false. With no connected device the click only logs.
 */
package com.xiaomi.mitv.assistantcommon;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

class TitleGroupClickListener implements View.OnClickListener {
    final CheckConnectingMilinkActivity activity;

    TitleGroupClickListener(CheckConnectingMilinkActivity checkconnectingmilinkactivity) {
        super();
        activity = checkconnectingmilinkactivity;
    }

    @Override
    public void onClick(View view) {
        Log.i("CheckConnectingMilinkActivity", "title group on Click Listener");
        ParcelDeviceData parceldevicedata = activity.getConnectedDevice();
        if (parceldevicedata != null) {
            Intent intent = new Intent("com.xiaomi.mitv.phone.tvassistant.startrc.ACTION");
            intent.putExtra("name", parceldevicedata.getDeviceId());
            intent.putExtra("ir", false);
            activity.launchActivityWithAnimation(intent);
        }
    }
}
