/*
 * Click listener that closes the FavorHistoryActivity it was created with.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class FinishClickListener3 implements View.OnClickListener {
    final FavorHistoryActivity activity;

    FinishClickListener3(FavorHistoryActivity favorHistoryActivity) {
        this.activity = favorHistoryActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
