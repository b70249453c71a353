/*
 * Reports index 0 to the widget's entrance listener whenever the top view is clicked and a
 * listener is set. Unlike the bottom view, no clickable flag gates it.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.util.Log;
import android.view.View;

class MilinkTopClickListener implements View.OnClickListener {

    final MilinkDeviceEntranceWidgetV4 view;

    MilinkTopClickListener(MilinkDeviceEntranceWidgetV4 view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Log.e("MilinkDeviceEntranceWidgetV4", "mTopView setOnClickListener");
        if (view.listener != null) {
            view.listener.onIndexChanged(0);
        }
    }

}
