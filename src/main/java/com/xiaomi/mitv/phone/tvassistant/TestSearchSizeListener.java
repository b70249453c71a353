/*
 * On click, sets the test activity's result size to the fixed value 4.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class TestSearchSizeListener implements View.OnClickListener {
    final TestSearchActivity activity;

    TestSearchSizeListener(TestSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResultSize(4);
    }
}
