/*
 * Shows device-connection progress on the activity's circleView, then passes each event on to the
 * activity's quasanixConnectListener field. A selected device sets the view's device id, status 50
 * and no loading. A finished attempt sets status 52 when success is 0 and 51 when it is 1, then
 * clears loading and redraws. Null device data ends either callback before any view update or
 * forwarding.
 */
package com.xiaomi.mitv.assistantcommon;

import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.OnQuasanixConnectListener;

class QuasanixConnectListener  implements OnQuasanixConnectListener {

    private final CheckConnectingMilinkActivity activity;

    QuasanixConnectListener(CheckConnectingMilinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeviceSelected(ParcelDeviceData pd) {
        Log.i("setOnQuasanixConnectListener","TAG " + "Start connect : " + pd);
        if (null == pd) {
            return;
        }
        if (activity.circleView != null) {
            activity.circleView.setDeviceId(pd.getDeviceId());
            activity.circleView.setLoading(false);
            activity.circleView.setStatus(50);
            activity.circleView.refresh();
        }
        if (activity.quasanixConnectListener != null) {
            activity.quasanixConnectListener.onDeviceSelected(pd);
        }
    }

    @Override
    public void onDeviceStatus(ParcelDeviceData pd, int success, int code, boolean firstConnect) {
        Log.i("setOnQuasanixConnectListener","TAG " + "End connect : " + pd);
        if (pd == null) {
            return;
        }
        // Any success value other than 0 or 1 sets no status, but still clears loading, refreshes
        // the view and forwards the event.
        if (success == 0) {
            if (activity.circleView != null) {
                activity.circleView.setStatus(52);
            }
            Log.i("setOnQuasanixConnectListener", "TAG " + "End connect success");
        } else if (success == 1) {
            if (activity.circleView != null) {
                activity.circleView.setStatus(51);
            }
            Log.i("setOnQuasanixConnectListener", "TAG "+"End connect failed");
        }
        if (activity.circleView != null) {
            activity.circleView.setLoading(false);
            activity.circleView.refresh();
        }
        // Forwarding happens even when circleView is null, unlike the view updates guarded above.
        if (activity.quasanixConnectListener != null) {
            activity.quasanixConnectListener.onDeviceStatus(pd, success, code, firstConnect);
        }
    }
}
