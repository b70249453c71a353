/*
 * Passes binder-load state changes on to the owning activity. Each callback first has the activity
 * recompute its connecting state, then hands the same binder count to the activity's
 * localBinderLoadListener field when that field is set.
 */
package com.xiaomi.mitv.assistantcommon;

import android.util.Log;

import com.evlerio.phone.remotecontroller.quasanix.OnBinderLoadedListener;

class LocalBinderLoadListener implements OnBinderLoadedListener {

    private final CheckConnectingMilinkActivity activity;

    LocalBinderLoadListener(CheckConnectingMilinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(int bindercount) {
        Log.e("CheckConnectingMilinkActivity", "onLoadLocalBinderDone: "
                + " bindercount: " + bindercount
                + " " + System.currentTimeMillis());
        // The activity update comes first, so the forwarded listener is called only after
        // updateConnectingState returns.
        activity.updateConnectingState();
        if (activity.localBinderLoadListener != null) {
            activity.localBinderLoadListener.onStateChanged(bindercount);
        }
    }
}
