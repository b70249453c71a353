/*
 * On click, runs a search in the test activity with a fixed one-character keyword.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class TestSearchInputListener implements View.OnClickListener {
    final TestSearchActivity activity;

    TestSearchInputListener(TestSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchKeyword("我");
    }
}
