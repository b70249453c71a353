/*
 * Forwards a click on the attached view to the activity's back handling, so it acts like the
 * system back key.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final OtherAppStoreActivity activity;

    BackClickListener(OtherAppStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
