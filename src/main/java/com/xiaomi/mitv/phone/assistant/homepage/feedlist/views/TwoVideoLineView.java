/*
 * Shows two video tiles from a TwoVideoItem, each with an image, title, optional intro, pay-type
 * card and badge, and keeps each tile's image box at a fixed aspect ratio. setData binds the tiles
 * by position through bindItem. A tap maps the container to index 0 or 1, looks that item up in
 * the viewModel's block items, routes to its target URL and reports the index.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.OnClick;

import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockItem;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.BlockViewBinder;
import com.xiaomi.mitv.phone.assistant.ui.roundwidget.RoundFrameLayout;
import com.xiaomi.mitv.phone.assistant.vip.model.VipType;
import com.xiaomi.mitv.phone.assistant.vip.view.VipCardView;

import app.homepage.feed.TwoVideoItem;

import java.util.List;

public class TwoVideoLineView extends BaseLineView<TwoVideoItem> {

    @BindViews({R.id.tv_title, R.id.tv_title_2})
    TextView[] mTvTitle;
    @BindViews({R.id.tv_intro, R.id.tv_intro_2})
    TextView[] mTvIntros;
    @BindViews({R.id.iv_img_1, R.id.iv_img_2})
    ImageView[] mIvImgs;
    @BindViews({R.id.tv_vip_card_1, R.id.tv_vip_card_2})
    VipCardView[] mVipCard;
    @BindViews({R.id.tv_right_1, R.id.tv_right_2})
    TextView[] mTvRight;

    public TwoVideoLineView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_two_video;
    }

    /**
     * index must be 0 or 1, the length of every view array here.
     */
    private void bindItem(BlockItem blockItem, int index) {
        BlockViewBinder.loadImage(getContext(), blockItem.getImages())
                .into(mIvImgs[index]);

        String desc = blockItem.getContentDesc();
        if (TextUtils.isEmpty(desc)) {
            mTvIntros[index].setVisibility(GONE);
        } else {
            mTvIntros[index].setVisibility(VISIBLE);
            mTvIntros[index].setText(blockItem.getContentDesc());
        }

        // "SM" items without a description may use two title lines
        if ("SM".equals(blockItem.getType())) {
            if (!TextUtils.isEmpty(desc)) {
                mTvTitle[index].setMaxLines(1);
            } else {
                mTvTitle[index].setMaxLines(2);
            }
        } else {
            mTvTitle[index].setMaxLines(1);
        }

        mTvTitle[index].setText(blockItem.getTitle());
        // The item's pay type selects the card style through VipType.getType.
        mVipCard[index].setVipType(VipType.getType(blockItem.getPayType()));

        BlockViewBinder.bindBadge(mTvRight[index], blockItem);
    }

    @OnClick({R.id.fl_container_1, R.id.fl_container_2})
    void onItemClick(View view) {
        List<BlockItem> blockItems = viewModel.getBlockItems();

        // Any id other than fl_container_1 counts as the second tile.
        int index = view.getId() == R.id.fl_container_1 ? 0 : 1;
        // Only the upper bound is checked, because index is never negative here.
        if (blockItems != null && index < blockItems.size()) {
            String link = blockItems.get(index).getTargetUrl();
            Router.route(getContext(), link);
            viewModel.click(index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured widths are only known after super.onMeasure, so the heights are set after
        // it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        RoundFrameLayout rlContainer1 = findViewById(R.id.rl_container_1);
        // Height follows width at 96:171 with integer division: a measured width of 342 px gives
        // 192 px, and 100 px gives 56.
        rlContainer1.getLayoutParams().height = rlContainer1.getMeasuredWidth() * 96 / 171;

        RoundFrameLayout rlContainer2 = findViewById(R.id.rl_container_2);
        rlContainer2.getLayoutParams().height = rlContainer2.getMeasuredWidth() * 96 / 171;
    }

    @Override
    public void setData(TwoVideoItem data) {
        super.setData(data);

        List<BlockItem> blockItems = data.getBlockItems();
        // The image array length bounds the loop, and bindItem indexes every other array with the
        // same i, so all the arrays must be at least that long.
        int min = mIvImgs.length;

        for (int i = 0; i < min; i++) {
            if (blockItems != null && i < blockItems.size()) {
                BlockItem blockItem = blockItems.get(i);
                bindItem(blockItem, i);
            }
        }

    }

}
