/*
 * Renders one FlowItem as a clickable row. setData copies the item's block into the title,
 * optional description, image and badge views, and keeps the block in blockItem. A click anywhere
 * on the view routes to that block's target URL, then reports a click to viewModel with the
 * block's y position. Clicks before the first setData do nothing, because blockItem is still null.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockItem;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.BlockViewBinder;

import app.homepage.feed.FlowItem;

public class FlowLineView extends BaseLineView<FlowItem> implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_rightText)
    TextView mTvRight;
    @BindView(R.id.iv_img)
    ImageView mIvImg;
    private BlockItem blockItem;

    public FlowLineView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return 2131427819;
    }

    @Override
    public void onClick(View v) {
        if (blockItem == null) {
            return;
        }
        Router.route(getContext(), blockItem.getTargetUrl());
        int y = blockItem.getPos().getY();
        viewModel.click(y);
    }

    @Override
    public void setData(FlowItem flowItem) {
        super.setData(flowItem);
        BlockItem item = flowItem.getBlockItem();
        blockItem = item;
        mTvTitle.setText(item.getTitle());
        // TextUtils.isEmpty treats null and "" alike. Either one hides the description with GONE,
        // so it takes no space instead of showing an empty line.
        if (!TextUtils.isEmpty(item.getContentDesc())) {
            mTvDesc.setText(item.getContentDesc());
            mTvDesc.setVisibility(View.VISIBLE);
        } else {
            mTvDesc.setVisibility(View.GONE);
        }
        BlockViewBinder.loadImage(getContext(), item.getImages())
                .into(mIvImg);
        BlockViewBinder.bindBadge(mTvRight, item);
    }
}
