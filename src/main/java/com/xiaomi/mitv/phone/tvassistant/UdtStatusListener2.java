/*
 * Connection listener that queries the installed apps on the device through
 * AppHelper.queryInstalledApps and hands the results to the stored PackageInfosCallback.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;
import com.xiaomi.mitv.phone.tvassistant.util.AppHelper;

class UdtStatusListener2 implements UDTClientManagerImpl.UdtConnectListener {
  final MiboxRCWithPosterBannerActivity activity;
  final PackageInfosCallback packageCallback;

  UdtStatusListener2(MiboxRCWithPosterBannerActivity activity, PackageInfosCallback packageCallback) {
    this.activity = activity;
    this.packageCallback = packageCallback;
  }

  @Override
  public void onStatusChanged(boolean previousConnected, boolean connected, int miboxServiceVersion) {
    // The query runs only when the connection was up before and is still up. A change from down to
    // up, or any drop, does nothing.
    if (previousConnected && connected) {
      Log.i("Nan", "queryInstalledApp");
      AppHelper.queryInstalledApps(this.activity.getUdtManager(), this.packageCallback);
    }

  }
}
