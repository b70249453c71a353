/*
 * Handles the home page's two more buttons. Each opens the category list for all apps or all
 * games, with category_showbtn false, and reports which button was pressed by its label text.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Intent;
import android.view.View;

import com.xiaomi.mitv.phone.tvassistant.AppCategoryListActivity;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

class MoreClickListener implements android.view.View.OnClickListener {
    final AppHomePageView owner;

    MoreClickListener(AppHomePageView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // The tag holds the string resource id of the clicked "more" button
        int id = (Integer) view.getTag();
        intent = null;
        // Category id 0 goes with the all-apps title and 56 with the all-games title; both pass
        // source code 2.
        if (id == R.string.app_app_more_install) {
            intent = new Intent(owner.context,
                    AppCategoryListActivity.class);
            intent.putExtra("category_id", 0);
            intent.putExtra("category_name", owner.context.getString(R.string.app_home_all_app_title));
            intent.putExtra("category_from", 2);
            intent.putExtra("category_showbtn", false);
        } else if (id == R.string.app_game_more_install) {
            intent = new Intent(owner.context,
                    AppCategoryListActivity.class);
            intent.putExtra("category_id", 56);
            intent.putExtra("category_name", owner.context.getString(R.string.app_home_all_game_title));
            intent.putExtra("category_from", 2);
            intent.putExtra("category_showbtn", false);
        }
        // The report looks up the label from the same resource id, so it also depends on the tag
        // holding a string id.
        StatisticManager.getInstance(owner.context).reportClick("App_MoreGameAPP",
                owner.context.getString(id));
        owner.context.startActivity(intent);
    }
}
