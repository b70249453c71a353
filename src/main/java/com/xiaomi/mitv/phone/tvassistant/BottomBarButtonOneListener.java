/*
 * Calls the test activity's handleButtonOne on each click of the view it is attached to.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class BottomBarButtonOneListener implements View.OnClickListener {
    final TestBottomBarActivity activity;

    BottomBarButtonOneListener(TestBottomBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleButtonOne();
    }
}
