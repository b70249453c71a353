/*
 * Starts a TV screen capture from the list activity. It checks that the phone is connected, then
 * that a connected device with an address exists. It then refuses a fixed set of device types
 * while the TV reports one particular status. Only after these checks does it play a shutter
 * sound, show a toast, and pass the address and a ScreenShotCaptureCallback to TVScreenshotHelper.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.util.TVScreenshotHelper;

public final class ScreenShotBtnClickListener
        implements android.view.View.OnClickListener {

    final ScreenShotListActivity activity;

    public ScreenShotBtnClickListener(ScreenShotListActivity screenshotlistactivity) {
        super();
        activity = screenshotlistactivity;
    }

    @Override
    public void onClick(View view) {
        Log.i("ScreenShotListActivity", "onClick screenShotBtn");
        // When not connected, only the connect dialog is shown and nothing is captured.
        if (!activity.activity.isConnected())
        {
            activity.activity.showConnectDialog();
        } else
        {
            if (activity.activity.getConnectedDevice() == null || activity.activity.getConnectedDevice().address == null)
            {
                Toast.makeText(activity.activity, "\u622a\u53d6\u7535\u89c6\u5c4f\u5e55\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u8bbe\u5907\u8fde\u63a5\u8bbe\u5907", 0).show();
                return;
            }
            // In this case a toast is posted and no capture or sound happens.
            if (60 == activity.getTvStatus().getStatus() && (activity.activity.getConnectedDevice().deviceType == 204 || activity.activity.getConnectedDevice().deviceType == 603 || activity.activity.getConnectedDevice().deviceType == 601))
            {
                activity.handler.post(new VideoUnsupportedToastRunnable(this));
                return;
            }
            TVScreenshotHelper.playScreenshotSound(activity.activity, R.raw.camera_click);
            Toast.makeText(activity.activity, "\u6b63\u5728\u622a\u53d6\u7535\u89c6\u5c4f\u5e55", 0).show();
            // The result arrives in ScreenShotCaptureCallback.onResult, which updates fileInfoList
            // and the view.
            TVScreenshotHelper.captureScreen(activity.activity, activity.activity.getConnectedDevice().address, new ScreenShotCaptureCallback(this));
        }
    }
}
