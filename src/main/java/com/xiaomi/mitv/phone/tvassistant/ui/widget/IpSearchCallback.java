/*
 * Logs the result of the IP reachability check and forwards it to the popup's listener, if one is
 * set. On success it also hides the soft keyboard from the fourth IP field.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.tvassistant.util.DeviceSearchListener;

class IpSearchCallback implements DeviceSearchListener {

    final IpConfirmClickListener parent;

    IpSearchCallback(IpConfirmClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onError(int errorCode) {

        if (parent.popup.listener != null) {
            parent.popup.listener.onSearchFailed(errorCode);
        }
        Log.i(IpInputPopup.TAG, "find the device by iP failed: " + errorCode);
    }

    @Override
    public void onDeviceFound(ParcelDeviceData device) {
        Log.i(IpInputPopup.TAG, "find the device by iP: " + device.getDeviceId());
        if (parent.popup.listener != null) {
            parent.popup.listener.onDeviceFound(device);
        }
        // Runs whether or not a listener is set, so the keyboard hides after each successful
        // lookup; the error path leaves it open.
        IpInputPopup.hideKeyboard(parent.popup.ipField4, parent.popup.context);
    }
}
