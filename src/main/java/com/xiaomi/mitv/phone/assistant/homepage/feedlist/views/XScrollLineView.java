/*
 * Feed row that shows a HorizontalScrollItem's blocks in a horizontally scrolling RecyclerView
 * backed by XScrollListAdapter. setData hands the item to the adapter both as the data and as the
 * callback for clicks and exposures. refreshItems reports exposure for the items already on
 * screen, then switches the adapter so each newly bound item reports its own exposure.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import app.homepage.feed.HorizontalScrollItem;

public class XScrollLineView extends BaseLineView<HorizontalScrollItem> {

    @BindView(R.id.rv_list)
    RecyclerView mRvList;

    private LinearLayoutManager mLayoutManager;

    private XScrollListAdapter mAdapter = new XScrollListAdapter();

    public XScrollLineView(Context context) {
        super(context);
        // mRvList is used here, so it must already be bound from the layout when the constructor
        // body runs.
        mRvList.setAdapter(mAdapter);
        mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        mRvList.setLayoutManager(mLayoutManager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.line_x_scroll;
    }

    @Override
    protected boolean hasRightPadding() {
        return false;
    }

    @Override
    protected void refreshItems() {
        // With no blocks this returns early and leaves auto-expose off.
        if (viewModel == null || viewModel.getBlockItems() == null || viewModel.getBlockItems().isEmpty()) {
            return;
        }

        // find the first visible item
        int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
        // Reports every index from the first through the last visible item, inclusive.
        for (int i = firstVisibleItem; i <= lastVisibleItem; i ++) {
            viewModel.reportItemExpose(i);
        }
        // From now on, each item bound by convert reports its own exposure, so items scrolled into
        // view later are counted too.
        mAdapter.setAutoExpose(true);
    }

    @Override
    public void setData(HorizontalScrollItem line) {
        super.setData(line);
        // The callback is set before the data, so items bound by setNewData already have it for
        // clicks and exposures.
        mAdapter.setCallback(viewModel);
        mAdapter.setNewData(line.getBlockItems());

    }
}
