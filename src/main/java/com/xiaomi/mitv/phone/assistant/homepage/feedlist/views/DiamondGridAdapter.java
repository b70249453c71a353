/*
 * Binds BlockItem entries into DiamondGridItemView cells, using one view type for every position.
 * Each bind passes the item to the cell and turns the cell's click into a position-based click on
 * the listener. Once exposure is switched on, each bind also reports its position as exposed.
 * DiamondGridView sets the listener in setData and enables exposure after its first visible-range
 * pass.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockItem;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.ExposeTracker;

import app.homepage.feed.DiamondGridItem;

public class DiamondGridAdapter extends BaseQuickAdapter<BlockItem, BaseViewHolder> {

    /**
     * Null until setListener runs; while it is null, clicks and exposures are dropped.
     */
    private ExposeTracker listener;
    private boolean exposureEnabled;

    public DiamondGridAdapter() {
        super(null);
    }

    private void onItemClick(int position, View view) {
        if (listener != null) {
            listener.click(position);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, BlockItem item) {
        View view = helper.itemView;
        if (view instanceof DiamondGridItemView) {
            DiamondGridItemView gridItemView = (DiamondGridItemView) view;
            gridItemView.setData(item);
            int pos = helper.getAdapterPosition();
            // The position is read at bind time and captured in the lambda, so a click reports the
            // position the cell was last bound at.
            gridItemView.setClickCallback((v) -> onItemClick(pos, v));
            if (exposureEnabled && listener != null) {
                listener.expose(pos);
            }
        }
    }

    public void setExposureEnabled(boolean exposureEnabled) {
        this.exposureEnabled = exposureEnabled;
    }

    public void setListener(DiamondGridItem listener) {
        this.listener = listener;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(new DiamondGridItemView(parent.getContext()));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
