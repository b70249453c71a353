/*
 * Looping banner adapter that creates a BannerItemView for every page and binds each item with its
 * real index, so clicks and exposures refer to positions in the banner list rather than virtual
 * ones.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.banner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class SelectorLineAdapter<T extends BannerItem> extends LoopPagerAdapter<T> {

    public SelectorLineAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    protected View createItemView(Context context, int viewType) {
        return new BannerItemView(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        View view = helper.itemView;

        if (view instanceof BannerItemView) {
            final BannerItemView layout = (BannerItemView) view;

            // For example, virtual position 1073741822 with 4 banners binds as index 2.
            int position = getRealPosition(helper.getAdapterPosition());

            layout.bindData(item, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
