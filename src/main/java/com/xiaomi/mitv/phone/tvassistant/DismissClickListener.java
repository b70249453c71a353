/*
 * Dismisses the popup held in the activity's newFeaturePopup field, which must be non-null when
 * the click arrives.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

/**
 * Dismisses the new feature popup.
 */
class DismissClickListener implements View.OnClickListener {
    final MainActivityV2 activity;

    DismissClickListener(MainActivityV2 main) {
        activity = main;
    }

    @Override
    public void onClick(View view) {
        activity.newFeaturePopup.dismiss();
    }
}
