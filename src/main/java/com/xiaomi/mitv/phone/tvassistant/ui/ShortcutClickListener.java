/*
 * Dispatches the four home page shortcut buttons by view id. Latest and rank open the category
 * list, local opens the APK files list and sort opens the full category screen. Each branch builds
 * its intent and reports a named click event before the shared startActivity call.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Intent;
import android.view.View;

import com.xiaomi.mitv.phone.tvassistant.ApkFilesListActivity;
import com.xiaomi.mitv.phone.tvassistant.AppCategoryListActivity;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.app.AppAllCategoryActivity;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

class ShortcutClickListener implements android.view.View.OnClickListener {
    final AppHomePageView owner;

    ShortcutClickListener(AppHomePageView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        int id = v.getId();

        if (id == R.id.app_short_cut_latest) {
            intent = new Intent(owner.context, AppCategoryListActivity.class);

            // Latest and rank share category id 90, so only the title and category_from (4 against
            // 5) tell them apart in the intent.
            intent.putExtra("category_id", 90);
            intent.putExtra("category_name", owner.context.getResources().getString(R.string.app_lastest));
            intent.putExtra("category_from", 4);
            intent.putExtra("category_showbtn", false);
            StatisticManager.getInstance(owner.context).reportClickEvent(
                    "App_Home_Lastest");

        } else if (id == R.id.app_short_cut_rank) {
            intent = new Intent(owner.context, AppCategoryListActivity.class);

            intent.putExtra("category_id", 90);
            intent.putExtra("category_name", owner.context.getResources().getString(R.string.app_rank));
            intent.putExtra("category_from", 5);
            intent.putExtra("category_showbtn", false);
            StatisticManager.getInstance(owner.context).reportClickEvent(
                    "App_Home_Rank");
        } else if (id == R.id.app_short_cut_local) {
            // The local and sort screens get no extras.
            intent = new Intent(owner.context, ApkFilesListActivity.class);
            StatisticManager.getInstance(owner.context).reportClickEvent(
                    "App_Home_Local");

        } else if (id == R.id.app_short_cut_sort) {
            intent = new Intent(owner.context, AppAllCategoryActivity.class);
            StatisticManager.getInstance(owner.context).reportClickEvent(
                    "App_Home_AllCategory");
        }

        // Every branch reaches this point after reporting, so the event is logged before the
        // screen opens.
        owner.context.startActivity(intent);
    }
}
