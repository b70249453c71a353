/*
 * Shows a DiamondScrollItem's block items in a horizontal RecyclerView row. The constructor
 * attaches the adapter and a horizontal LinearLayoutManager to mRvList, so mRvList must already be
 * non-null when super(context) returns. setData gives the adapter the view model as its listener
 * and the item's blocks as its data. refreshItems reports exposure for the visible positions
 * through viewModel, then turns on exposure in the adapter.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import app.homepage.feed.DiamondScrollItem;

public class DiamondScrollView extends BaseLineView<DiamondScrollItem> {
    @BindView(R.id.rv_diamond)
    RecyclerView mRvList;
    private DiamondScrollAdapter adapter = new DiamondScrollAdapter();
    private LinearLayoutManager layoutManager;

    public DiamondScrollView(Context context) {
        super(context);
        mRvList.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRvList.setLayoutManager(layoutManager);
    }

    @Override
    protected int getLayoutId() {
        return 2131427816;
    }

    @Override
    public void setData(DiamondScrollItem diamondScrollItem) {
        super.setData(diamondScrollItem);
        adapter.setListener(viewModel);
        adapter.setNewData(diamondScrollItem.getBlockItems());
    }

    @Override
    protected boolean hasRightPadding() {
        return false;
    }

    @Override
    protected void refreshItems() {
        // Returns early when there is no model or no block items, so nothing is exposed and the
        // adapter's exposure flag keeps its current value.
        if (viewModel == null ||
                viewModel.getBlockItems() == null ||
                viewModel.getBlockItems().isEmpty()) {
            return;
        }
        // expose every position in the layout manager's current range
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        // Both ends are included. If items 2 through 4 are visible, expose is called for 2, 3 and
        // 4.
        for (int i = start; i <= end; i++){
            viewModel.expose(i);
        }
        adapter.setExposureEnabled(true);
    }
}
