/*
 * Receives the result of an IP lookup: either the device that was found or the search's error
 * code.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

public interface IpInputListener {

    public void onDeviceFound(ParcelDeviceData device);

    public void onSearchFailed(int errorCode);
}
