/*
 * Handles Next on the password page. It refreshes the cached device list, starts a four-minute
 * timeout, starts a new thread that sends the network name and password, and shows the waiting
 * page. EnableDeviceDetectRunnable turns search back on five seconds later. If search is still on
 * when the timer fires, DeviceTimeoutTask switches to the retry page.
 */
package com.xiaomi.mitv.phone.tvassistant.fastlink;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.evlerio.quasanix.common.QuasanixException;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.tvassistant.R;

import java.util.ArrayList;
import java.util.Timer;

final class PasswordNextListener implements View.OnClickListener {
    final WifiSettingActivity activity;

    PasswordNextListener(WifiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        ArrayList<ParcelDeviceData> list = new ArrayList<ParcelDeviceData>();
        try {
            activity.getDeviceManager().getDeviceList(list);
            synchronized (activity.devices) {
                // Only a longer list replaces the cache, so a fetch that returns fewer entries
                // never shrinks it.
                if (list.size() > activity.devices.size()) {
                    activity.devices.clear();
                    activity.devices.addAll(list);
                }
            }
        } catch (QuasanixException e) {
            // On failure the old list stays and the flow goes on.
            e.printStackTrace();
        }

        activity.timer = new Timer();
        // 240000 ms is 240 s, or four minutes.
        activity.timer.schedule(new DeviceTimeoutTask(activity), 240000L);
        // Called before a new thread replaces sendThread.
        activity.stopSending();
        activity.sendThread = new SendWifiInfoThread(activity, activity.passwordEdit.getText().toString());
        activity.sendThread.start();

        Log.i("WifiSettingActivity", "Password entered");

        View pageContent = LayoutInflater.from(activity).inflate(R.layout.page_fastlink_3, null);
        activity.pages[2] = pageContent;
        // The 5000 ms delay keeps search off for the first five seconds on this page.
        pageContent.postDelayed(new EnableDeviceDetectRunnable(activity), 5000);

        activity.pageSwitch.switchToPage(pageContent, true);

        activity.pageIndex = 2;
    }
}
