/*
 * Horizontal line that shows a RankListItem's blocks through a RankListAdapter, with the adapter
 * and layout manager attached once in the constructor. Before setNewData, setData gives the
 * adapter the view model's item id, title and page name as source, tab and page. This ordering
 * lets each RankItemView's tracking events carry the current line's context.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import app.homepage.feed.RankListItem;

public class RankListLineView extends BaseLineView<RankListItem> {

    @BindView(R.id.rv_list)
    RecyclerView mRvList;

    private RankListAdapter adapter = new RankListAdapter();

    public RankListLineView(Context context) {
        super(context);
        mRvList.setAdapter(adapter);
        mRvList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    protected int getLayoutId() {
        return 2131427826;
    }

    @Override
    public void setData(RankListItem rankListItem) {
        super.setData(rankListItem);
        adapter.setSourceName(viewModel.getItemId());
        adapter.setTabName(viewModel.getItemTitle());
        adapter.setPageId(viewModel.getPageName());
        adapter.setNewData(rankListItem.getBlockItems());
    }

    @Override
    protected boolean hasRightPadding() {
        return false;
    }
}
