/*
 * Reports index 1 to the widget's entrance listener when the bottom view is clicked. This happens
 * only while bottomClickable is set and a listener exists; every click is logged.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.util.Log;
import android.view.View;

class MilinkBottomClickListener implements View.OnClickListener {

    final MilinkDeviceEntranceWidgetV4 view;

    MilinkBottomClickListener(MilinkDeviceEntranceWidgetV4 view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Log.e("MilinkDeviceEntranceWidgetV4", "mBottomView setOnClickListener");
        if (view.bottomClickable && view.listener != null) {
            view.listener.onIndexChanged(1);
        }
    }

}
