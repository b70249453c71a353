/*
 * Opens the app management screen from the home page. The clicked view is ignored, so every view
 * using this listener leads to the same screen.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Intent;
import android.view.View;

import com.xiaomi.mitv.phone.tvassistant.AppManageActivityV2;

class ManageClickListener implements View.OnClickListener {
    final AppHomePageView owner;

    ManageClickListener(AppHomePageView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(owner.context, AppManageActivityV2.class);
        owner.context.startActivity(i);
    }
}
