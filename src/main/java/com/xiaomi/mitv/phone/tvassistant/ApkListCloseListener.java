/*
 * Closes the APK file list screen when the attached view is clicked, by finishing the activity it
 * holds.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class ApkListCloseListener implements View.OnClickListener {
    final ApkFilesListActivity activity;

    ApkListCloseListener(ApkFilesListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
