/*
 * Adapter over BlockItems that creates one RankItemView per holder and binds each item with its
 * adapter position and the tab, source and page names held here. Those names must be set before
 * rows are bound, because convert reads them at bind time. getItemViewType always returns 0, so
 * every row uses the holder built by onCreateDefViewHolder.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockItem;

public class RankListAdapter extends BaseQuickAdapter<BlockItem, BaseViewHolder> {
    private String sourceName;
    private String tabName;
    private String pageId;

    public RankListAdapter() {
        super(null);
    }

    @Override
    protected void convert(BaseViewHolder helper, BlockItem item) {
        View view = helper.itemView;
        if (view instanceof RankItemView) {
            ((RankItemView) view).bind(item, helper.getAdapterPosition(),tabName, sourceName, pageId);
        }
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setPageId(String  pageId) {
        this.pageId = pageId;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(new RankItemView(parent.getContext()));
    }
}
