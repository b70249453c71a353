/*
 * Lays out a feed row of three movie cards from a ThreeMovieItem and hands each card its block
 * item by position. A card tap is reported to the row's viewModel with that card's index, 0 to 2.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.content.Context;
import android.view.View;

import butterknife.BindViews;

import com.xiaomi.mitv.phone.assistant.R;

import app.homepage.feed.ThreeMovieItem;

public class ThreeMovieLineView extends BaseLineView<ThreeMovieItem> {

    @BindViews({ R.id.item1, R.id.item2, R.id.item3})
    ThreeMovieItemView[] mItemViews;

    public ThreeMovieLineView(Context context) {
        super(context);
        setPadding(0, 0, 0, 0);
        for (int i = 0; i < mItemViews.length; i++){
            // Java lambdas need an effectively final value, so the index is copied for each card.
            int index = i;
            mItemViews[i].setClickCallback((v) -> onItemViewClick(index, v));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_three_movie;
    }

    private void notifyItemClicked(int index) {
        viewModel.click(index);
    }

    private void onItemViewClick(int index, View view) {
        notifyItemClicked(index);
    }

    @Override
    public void setData(ThreeMovieItem data) {
        super.setData(data);
        // bind ui display
        if (data.getBlockItems() == null)
            return;

        // With fewer than three items the extra cards are not updated, and items past the third
        // are ignored.
        for (int i = 0; i < mItemViews.length; i++) {
            if (i < data.getBlockItems().size())
                mItemViews[i].setData(data.getBlockItems().get(i));
        }
    }
}
