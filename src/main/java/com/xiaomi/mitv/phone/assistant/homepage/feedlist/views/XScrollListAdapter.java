/*
 * Adapter for the horizontal row: each BlockItem is bound into an XScrollItemView built in code.
 * Clicks, and exposures once enabled, are reported by adapter position to a FeedLineItem callback.
 * The owning row sets the callback and the auto-expose flag; while there is no callback, clicks
 * and exposures are dropped.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockItem;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.FeedLineItem;

import app.homepage.feed.HorizontalScrollItem;

public class XScrollListAdapter extends BaseQuickAdapter<BlockItem, BaseViewHolder> {

    private FeedLineItem mCallback;

    private boolean mAutoExpose;

    public XScrollListAdapter() {
        // Starts with no data; items arrive through setNewData.
        super(null);
    }

    private void onItemClick(int position, View view) {
        if (mCallback != null) {
            mCallback.reportItemClick(position);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, BlockItem item) {
        View view = helper.itemView;

        if (view instanceof XScrollItemView) {
            final XScrollItemView layout = (XScrollItemView) view;
            layout.setData(item);
            // The position is captured at bind time, and the click listener reports this value
            // until the holder is rebound.
            final int pos = helper.getAdapterPosition();

            layout.setClickCallback(new XScrollItemView.ClickCallback() {
                @Override
                public void onClick(View v) {
                    onItemClick(pos, v);
                }
            });

            // While the flag is on, exposure is reported on every bind, so a holder rebound for
            // the same position reports again.
            if (mAutoExpose) {
                if (mCallback != null) {
                    mCallback.reportItemExpose(pos);
                }
            }
        }
    }

    public void setAutoExpose(boolean autoExpose) {
        mAutoExpose = autoExpose;
    }

    /**
     * Any HorizontalScrollItem is accepted because it is assignable to FeedLineItem; passing null
     * turns reporting off.
     */
    public void setCallback(HorizontalScrollItem viewModel) {
        mCallback = viewModel;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Item views are built in code rather than inflated, and every position uses the one view
        // type 0.
        return new BaseViewHolder(new XScrollItemView(parent.getContext()));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
