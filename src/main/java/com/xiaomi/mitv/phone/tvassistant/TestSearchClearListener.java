/*
 * Clears the test search activity's search on each click of the attached view.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class TestSearchClearListener implements View.OnClickListener {
    final TestSearchActivity activity;

    TestSearchClearListener(TestSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearSearch();
    }
}
