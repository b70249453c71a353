/*
 * Turns access-point status callbacks into status codes on the owning activity's circleView, and
 * redraws the view only when a code was set. It keeps the activity it was built with and reads
 * that activity's circleView field on every callback.
 */
package com.xiaomi.mitv.assistantcommon;

import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.ApManagementUtils;
import com.xiaomi.mitv.phone.tvassistant.OnApStatusListener;

class ApStatusListener implements OnApStatusListener {

    private final CheckConnectingMilinkActivity activity;

    ApStatusListener(CheckConnectingMilinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatus(final int onResult, String apBssidName, String apSsidName) {
        Log.e("CheckConnectingMilinkActivity", "updateStatus ApStatusListener onResult = "
                +onResult
                +" bssid: "+apBssidName
                +" ssid: "+apSsidName);
        // This starts true and is cleared only by the final else. So refresh() runs just for the
        // three recognised result groups, and any other onResult leaves the view as it was.
        boolean isInValidate = true;
        // When circleView is null, all handling is skipped and the callback only logs.
        if (activity.circleView != null) {
            if (onResult == ApManagementUtils.STATE_CONNECT_INVOKE_FAILED) {
                activity.circleView.setStatus(104);
            } else if (onResult == ApManagementUtils.STATE_CONNECTING_OTHER || onResult == ApManagementUtils.STATE_NO_AP_OR_WIFI_DISABLED) {
                activity.circleView.setStatus(106);
            } else if (onResult == ApManagementUtils.STATE_CONNECTING_TARGET) {
                activity.circleView.setStatus(105);
            } else {
                isInValidate = false;
            }
            if (isInValidate) {
                activity.circleView.refresh();
            }
        }
    }
}
