/*
 * Poster-load listener for the category page that, once a poster has loaded without change or
 * failure, replaces the image with one of the page's fixed banner icons chosen by the listing's
 * category id. Non-listing items and unknown ids keep whatever image they have.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.util.Log;
import android.widget.ImageView;

import com.xiaomi.mitv.phone.tvassistant.ui.widget.OnPosterLoadListener;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppListing;
import com.xiaomi.mitv.socialtv.common.net.app.model.BaseAppInfo;

class CategoryImageLoader implements OnPosterLoadListener {

    final AppCategoryPageV2 page;

    CategoryImageLoader(AppCategoryPageV2 aPage) {
        this.page = aPage;
    }

    @Override
    public void onPosterLoad(BaseAppInfo baseAppInfo, ImageView posterView, boolean changed, boolean failed) {
        // Together with the null check below, work continues only when the load neither changed
        // nor failed; a failed load with no view gets past here but stops at that check.
        if (changed || (failed && posterView != null)) {
            return;
        }
        if (!(baseAppInfo instanceof AppListing)) {
            return;
        }

        if (posterView != null) {
            AppListing category = (AppListing) baseAppInfo;
            if (category != null && category.getCategory() != null) {
                Log.d("AppCategoryPage", "category id:" + category.getCategory().getId());
                // Ids map to icon slots as 1 to 0, 80 to 1, 22 to 2, 19 to 3, 81 to 4 and 7 to 5,
                // so bannerIcons needs at least six entries.
                switch (category.getCategory().getId()) {
                    case 1:
                        posterView.setImageResource(AppCategoryPageV2.bannerIcons[0]);
                        break;
                    case 7:
                        posterView.setImageResource(AppCategoryPageV2.bannerIcons[5]);
                        break;
                    case 19:
                        posterView.setImageResource(AppCategoryPageV2.bannerIcons[3]);
                        break;
                    case 22:
                        posterView.setImageResource(AppCategoryPageV2.bannerIcons[2]);
                        break;
                    case 80:
                        posterView.setImageResource(AppCategoryPageV2.bannerIcons[1]);
                        break;
                    case 81:
                        posterView.setImageResource(AppCategoryPageV2.bannerIcons[4]);
                        break;

                    default:
                        // do nothing
                }

            }
        }
    }
}
