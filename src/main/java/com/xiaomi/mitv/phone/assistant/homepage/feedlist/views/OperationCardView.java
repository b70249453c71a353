/*
 * Shows an OperationCardItem's block as a single image, with the whole view clickable. setData
 * keeps the block and loads its images into mIvRadio. A click routes to the block's target URL and
 * reports click(1) to viewModel; it is ignored until setData has run.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockItem;
import com.xiaomi.mitv.phone.assistant.ui.NetRadioImageView;

import app.homepage.feed.OperationCardItem;

public class OperationCardView extends BaseLineView<OperationCardItem> implements View.OnClickListener {
    @BindView(R.id.iv_radio)
    NetRadioImageView mIvRadio;
    private BlockItem blockItem;

    public OperationCardView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return 2131427823;
    }

    @Override
    public void onClick(View v) {
        if (blockItem == null) {
            return;
        }
        Router.route(getContext(), blockItem.getTargetUrl());
        // The click position is the fixed value 1, not a value read from the block's pos as
        // FlowLineView does.
        viewModel.click(1);
    }

    @Override
    public void setData(OperationCardItem operationCardItem) {
        super.setData(operationCardItem);
        BlockItem item = operationCardItem.getBlockItem();
        blockItem = item;
        mIvRadio.setImageUrl(item.getImages());
    }
}
