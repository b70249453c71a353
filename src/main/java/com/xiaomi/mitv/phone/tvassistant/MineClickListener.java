/*
 * Opens the mine screen from the main activity with an explicit intent and no extras, logging the
 * click first.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.util.Log;
import android.view.View;

/**
 * Opens the "mine" screen.
 */
class MineClickListener implements View.OnClickListener {
    final MainActivityV2 activity;

    MineClickListener(MainActivityV2 main) {
        activity = main;
    }

    @Override
    public void onClick(View view) {
        Log.i("MainActivityV2", "mine on click");
        Intent intent = new Intent(activity, MineActivity.class);
        activity.startActivity(intent);
    }
}
