/*
 * Opens the popup for typing a device IP address, but only when Wi-Fi is connected or the phone's
 * hotspot is enabled. Otherwise a toast asks the user to connect to Wi-Fi first. Search results
 * from the popup go to AddDeviceCallback.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.evlerio.network.NetworkUtils;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.IpInputPopup;

class AddDeviceClickListener implements View.OnClickListener {
  final ScanningDeviceActivityV42 activity;

  AddDeviceClickListener(ScanningDeviceActivityV42 activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Hides the no-device view before either outcome, including the toast path.
    activity.showNoDeviceView(false);
    if (NetworkUtils.isWifiConnected(activity) || activity.isWifiApEnabled()) {
      IpInputPopup mBannerPopup = new IpInputPopup(activity,
          new AddDeviceCallback(this));
      mBannerPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      mBannerPopup.setOnDismissListener(new PopupDismissListener(this));
      // The popup is still built, but showing it is skipped while the activity is finishing.
      if (!activity.isFinishing()) {
        mBannerPopup.show(activity.getWindow()
            .getDecorView());
      }
    } else {
      Toast.makeText(activity, "请先连接  WIFI 网络", Toast.LENGTH_SHORT).show();
    }
  }
}
