/*
 * Calls the test activity's handleButtonTwo on each click of the view it is attached to.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class BottomBarButtonTwoListener implements View.OnClickListener {
    final TestBottomBarActivity activity;

    BottomBarButtonTwoListener(TestBottomBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleButtonTwo();
    }
}
