/*
 * Feed row that lays out a DiamondBigGridItem's entries as a RecyclerView grid backed by a
 * DiamondBigGridAdapter. setData builds a grid layout manager with the view model's column count
 * and gives the view model and items to the adapter. refreshItems reports the currently visible
 * positions as exposed and then calls setSelectable(true) on the adapter.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import app.homepage.feed.DiamondBigGridItem;

public class DiamondGridBigView extends BaseLineView<DiamondBigGridItem> {

    private DiamondBigGridAdapter adapter = new DiamondBigGridAdapter();
    private GridLayoutManager layoutManager;

    @BindView(R.id.rv_list)
    RecyclerView mRvList;

    public DiamondGridBigView(Context context) {
        super(context);
        // Four columns is only the layout used before data arrives; setData replaces this manager
        // with one sized by the view model's column count.
        layoutManager = new GridLayoutManager(getContext(), 4);
        mRvList.setLayoutManager(layoutManager);
        mRvList.setAdapter(adapter);
        mRvList.setNestedScrollingEnabled(false);
    }

    @Override
    protected boolean hasLeftPadding() {
        return false;
    }

    @Override
    protected boolean hasRightPadding() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return 2131427813;
    }

    @Override
    protected void refreshItems() {
        // Returns early with no view model, no item list or an empty one, so nothing is exposed
        // before data has been set.
        if (viewModel == null || viewModel.getItems() == null || viewModel.getItems().isEmpty()) {
            return;
        }
        // Only what the grid shows right now is reported; e.g. with 4 columns and two full rows on
        // screen, positions 0 through 7 are exposed.
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        for (int i = first; i <= last; i++) {
            viewModel.expose(i);
        }
        adapter.setSelectable(true);
    }

    @Override
    public void setData(DiamondBigGridItem data) {
        super.setData(data);
        layoutManager = new GridLayoutManager(getContext(), viewModel.getColumns());
        mRvList.setLayoutManager(layoutManager);
        adapter.setClickListener(viewModel);
        adapter.setNewData(data.getItems());
        setGridViewMargin(data);
    }

    private void setGridViewMargin(DiamondBigGridItem data) {
    }
}
