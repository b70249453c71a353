/*
 * Opens the search screen on click through an implicit action intent.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.view.View;

class SearchLaunchListener implements View.OnClickListener {
    final ApkFilesListActivity activity;

    SearchLaunchListener(ApkFilesListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent("com.xiaomi.tvassistant.action.START_SEARCH_ACTIVITY");
        // SINGLE_TOP reuses a search activity already at the top of the stack instead of stacking
        // a new copy; setFlags replaces any earlier flags.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
