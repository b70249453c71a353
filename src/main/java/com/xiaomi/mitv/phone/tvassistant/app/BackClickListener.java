/*
 * Sends a click on the view to the category activity's back handling, so it acts like the back
 * key.
 */
package com.xiaomi.mitv.phone.tvassistant.app;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final AppAllCategoryActivity activity;

    BackClickListener(AppAllCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
