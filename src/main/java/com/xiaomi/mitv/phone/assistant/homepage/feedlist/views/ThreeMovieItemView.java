/*
 * Shows one feed block as a movie card. setData fills the image, title, optional intro, pay-type
 * card and label from a BlockItem and keeps that item. A tap anywhere on the card routes to the
 * item's target URL and then tells the registered ClickCallback. The layout is inflated and its
 * fields bound in the constructor, so they exist before any setData call.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockItem;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.BlockViewBinder;
import com.xiaomi.mitv.phone.assistant.vip.model.VipType;
import com.xiaomi.mitv.phone.assistant.vip.view.VipCardView;

public class ThreeMovieItemView extends LinearLayout implements View.OnClickListener {

    private ClickCallback clickCallback;

    @BindView(R.id.iv_img)
    ImageView mIvImg;
    @BindView(R.id.tv_text)
    TextView mTvText;
    @BindView(R.id.tv_intro)
    TextView mTvIntro;
    @BindView(R.id.tv_label)
    TextView mTvLabel;
    @BindView(R.id.tv_vip)
    VipCardView mTvVip;

    private BlockItem blockItem;

    public ClickCallback getClickCallback() {
        return clickCallback;
    }

    /**
     * Lets a parent row learn which card was tapped, after routing has already run.
     */
    public interface ClickCallback {
        void onClick(View view);
    }

    public ThreeMovieItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreeMovieItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before ButterKnife.bind, because bind looks up the annotated views
        // among the children just added.
        inflate(context, R.layout.view_three_movie_item, this);
        ButterKnife.bind(this);

        setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Until setData has run there is nothing to open, so taps are ignored.
        if (blockItem == null) {
            return;
        }
        Router.route(getContext(), blockItem.getTargetUrl());
        clickCallback.onClick(view);
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void setData(BlockItem blockItem) {
        this.blockItem = blockItem;
        BlockViewBinder.loadImage(getContext(), blockItem.getImages())
                .into(mIvImg);
        mTvText.setText(blockItem.getTitle());
        // An empty or null description hides the intro line instead of leaving a blank gap.
        if (TextUtils.isEmpty(blockItem.getContentDesc())) {
            mTvIntro.setVisibility(GONE);
        } else {
            mTvIntro.setVisibility(VISIBLE);
            mTvIntro.setText(blockItem.getContentDesc());
        }
        mTvVip.setVipType(VipType.getType(blockItem.getPayType()));
        BlockViewBinder.bindBadge(mTvLabel, blockItem);
    }
}
