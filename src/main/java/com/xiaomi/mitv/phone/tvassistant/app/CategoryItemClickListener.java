/*
 * Opens the category list screen for a tapped grid item. It passes the item's id and name plus
 * fixed origin and button extras, then records two statistics events.
 */
package com.xiaomi.mitv.phone.tvassistant.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.xiaomi.mitv.phone.tvassistant.AppCategoryListActivity;
import com.xiaomi.mitv.phone.tvassistant.data.AppCategoryItem;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final AppAllCategoryActivity activity;

    CategoryItemClickListener(AppAllCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes the grid is backed by a CategoryGridAdapter; both the tapped item and
        // the selected category are read from it.
        CategoryGridAdapter catAdapter = (CategoryGridAdapter) parent.getAdapter();
        AppCategoryItem item = catAdapter.getItem(position);

        Intent intent = new Intent(activity.getBaseContext(), AppCategoryListActivity.class);
        intent.putExtra("category_id", item.id);
        intent.putExtra("category_name", item.name);
        intent.putExtra("category_from", 2);
        intent.putExtra("category_showbtn", false);
        activity.startActivity(intent);

        // One event carries the tapped item's name and the other the adapter's selected category,
        // which is empty unless it was set.
        StatisticManager.getInstance(activity.getBaseContext()).uploadEvent("App_Category_Item", item.name);
        StatisticManager.getInstance(activity.getBaseContext()).uploadEvent("App_Category", catAdapter.getSelectedCategory());
    }
}
