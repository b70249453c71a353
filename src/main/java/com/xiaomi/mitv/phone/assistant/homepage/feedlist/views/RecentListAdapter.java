/*
 * Creates one RecentItemView per holder and binds each BlockItem with its adapter position and the
 * stored tab, source and page values. A bound row reports EXPOSE only while exposed is true.
 * exposed starts false, so rows bound before setExposed(true) are not reported at bind time. All
 * rows share view type 0 and the holder from onCreateDefViewHolder.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockItem;

import com.evlerio.quasanix.common.Logger;

public class RecentListAdapter extends BaseQuickAdapter<BlockItem, BaseViewHolder> {
    private String tabName;
    private String sourceName;
    private boolean exposed;
    private String pageId;

    public RecentListAdapter() {
        super(null);
    }

    @Override
    protected void convert(BaseViewHolder helper, BlockItem item) {
        View view = helper.itemView;
        if (view instanceof RecentItemView) {
            RecentItemView recentItemView = (RecentItemView) view;
            recentItemView.bind(item, helper.getAdapterPosition(), tabName,sourceName,pageId);
            Logger.log("craft","pos="+helper.getAdapterPosition());
            // Once exposed is true, every later bind, including a row bound again after scrolling,
            // reports EXPOSE again.
            if (exposed) {
                Logger.log("craft","exposed");
                recentItemView.trackEvent("EXPOSE");
            } else {
                Logger.log("craft","no exposed");
            }
        }
    }

    public void setExposed(boolean exposed) {
        this.exposed = exposed;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(new RecentItemView(parent.getContext()));
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
}
