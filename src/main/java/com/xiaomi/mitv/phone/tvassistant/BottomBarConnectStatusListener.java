/*
 * On click, logs at error level whether the test activity reports a connection. It changes no
 * state and only writes one of two log lines.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;
import android.view.View;

class BottomBarConnectStatusListener implements View.OnClickListener {
    final TestBottomBarActivity activity;

    BottomBarConnectStatusListener(TestBottomBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isConnected()) {
            Log.e("TestBottomBarActivity", "Conected!");
        } else {
            Log.e("TestBottomBarActivity", "Not Conected!");
        }
    }
}
