/*
 * Reacts to the home page banner pager, whose positions index items as AppDetail entries. A click
 * opens the app detail page when the entry has a group, or the category list when it has a
 * category, and reports the click. Image binding passes the entry's first image URL, the view and
 * the shared imageOptions to f_2. Selection changes are ignored.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Intent;
import android.widget.ImageView;

import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.AppBaseActivity;
import com.xiaomi.mitv.phone.tvassistant.AppCategoryListActivity;
import com.xiaomi.mitv.phone.tvassistant.statistic.AppEntry;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.PagerItemListener;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppDetail;

import java.util.List;

class BannerListener implements PagerItemListener {
    final AppHomePageView owner;
    /**
     * The pager's positions index this raw list directly, so it must hold AppDetail entries in
     * pager order.
     */
    final List items;
    final d_2 imageOptions;

    BannerListener(AppHomePageView owner, List items, d_2 imageOptions) {
        this.owner = owner;
        this.items = items;
        this.imageOptions = imageOptions;
    }

    @Override
    public void onItemClick(int i1) {
        AppDetail appdetail = (AppDetail) items.get(i1);
        // A group takes precedence over a category; an entry with neither opens nothing and
        // reports nothing.
        if (appdetail.getGroup() != null) {
            AppBaseActivity.openAppDetail((MilinkActivity) owner.context, AppEntry.BANNER,
                    appdetail.getGroup().getAppOverview());
            StatisticManager.getInstance(owner.context).reportClick("App_Home_Banner",
                    appdetail.getGroup().getAppOverview().getPackageName());
        } else if (appdetail.getCategory() != null) {
            Intent intent =
                    new Intent(owner.context,
                            AppCategoryListActivity.class);
            intent.putExtra("category_id", appdetail.getCategory().getId());
            intent.putExtra("category_name", appdetail.getCategory().getName());
            // Source code 3 goes with banner launches, while the more buttons pass 2 and the
            // shortcuts pass 4 and 5.
            intent.putExtra("category_from", 3);
            owner.context.startActivity(intent);

            StatisticManager.getInstance(owner.context).reportClick("App_Home_Banner",
                    appdetail.getCategory().getName());
        }
    }

    @Override
    public void onItemImageSet(int i1, ImageView imageview) {
        f_2.a().a(((AppDetail) items.get(i1)).getImage(0).getUrl(),
                imageview, imageOptions);
    }

    @Override
    public void onItemSelected(int i1) {
    }
}
