/*
 * Horizontal line that shows a RecentListItem's blocks through a RecentListAdapter and controls
 * when those blocks count as exposed. Before setNewData, setData gives the adapter the view
 * model's item id and title as source and tab names. refreshItems reports every visible position
 * through viewModel and then turns on exposure in the adapter, so rows bound afterwards report
 * EXPOSE themselves. Until refreshItems has completed once, binding reports nothing.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.evlerio.quasanix.common.Logger;

import app.homepage.feed.RecentListItem;

public class RecentListView extends BaseLineView<RecentListItem> {
    @BindView(R.id.id_recycler)
    RecyclerView mRvRecentList;
    private RecentListAdapter adapter = new RecentListAdapter();
    private LinearLayoutManager layoutManager;

    public RecentListView(Context context) {
        super(context);
        mRvRecentList.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRvRecentList.setLayoutManager(layoutManager);
    }

    @Override
    protected int getLayoutId() {
        return 2131427827;
    }

    @Override
    public void setData(RecentListItem recentListItem) {
        super.setData(recentListItem);
        adapter.setSourceName(viewModel.getItemId());
        adapter.setTabName(viewModel.getItemTitle());
        adapter.setNewData(recentListItem.getBlockItems());

    }

    @Override
    protected boolean hasRightPadding() {
        return false;
    }

    @Override
    protected void refreshItems() {
        // With no model or an empty list, it returns before setExposed, so adapter exposure stays
        // off.
        if (viewModel == null ||
                viewModel.getBlockItems() == null ||
                viewModel.getBlockItems().isEmpty()) {
            return;
        }
        // expose every position in the layout manager's current range
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        for (int i = start; i <= end; i++){
            Logger.log("craft","viewModel的类型是"+viewModel.getClass().getSimpleName());
            viewModel.expose(i);
        }
        adapter.setExposed(true);
    }
}
