/*
 * Shows one wide-picture feed row for the BlockItem inside a BigPicItem. The image height is fixed
 * at construction to half of MainFragment.contentWidth. setData fills the title, intro, image, VIP
 * badge and badge label, and a click routes to the target URL and reports a click for index 1.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.homepage.MainFragment;
import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockItem;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.BlockViewBinder;
import com.xiaomi.mitv.phone.assistant.vip.model.VipType;
import com.xiaomi.mitv.phone.assistant.vip.view.VipCardView;

import app.homepage.feed.BigPicItem;

public class BigPicLineView extends BaseLineView<BigPicItem> implements View.OnClickListener {

  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.tv_label)
  TextView mTvLabel;
  @BindView(R.id.tv_intro)
  TextView mTvIntro;
  @BindView(R.id.iv_img)
  ImageView mIvImg;
  @BindView(R.id.vw_vip_card)
  VipCardView mVipCard;
  private BlockItem blockItem;

  public BigPicLineView(Context context) {
    super(context);
    setOnClickListener(this);
    // The super constructor has already bound mIvImg. The height is read once here, so for a
    // contentWidth of 1000 it is 500, a 2:1 frame. contentWidth must be set before any row is
    // built.
    mIvImg.getLayoutParams().height = MainFragment.contentWidth / 2;
  }

  @Override
  protected int getLayoutId() {
    return 2131427808;
  }

  @Override
  public void onClick(View v) {
    // A click before setData has supplied a block is ignored.
    if (blockItem == null) {
      return;
    }
    Router.route(getContext(), blockItem.getTargetUrl());
    viewModel.click(1);
  }

  @Override
  public void setData(BigPicItem data) {
    super.setData(data);
    BlockItem block = data.getBlockItem();
    blockItem = block;
    // maxLines is set again on every bind because the view can be rebound: "SM" blocks get two
    // title lines and all others get one.
    if ("SM".equals(block.getType())) {
      mTvTitle.setMaxLines(2);
    } else {
      mTvTitle.setMaxLines(1);
    }
    mTvTitle.setText(block.getTitle());
    mTvIntro.setText(block.getContentDesc());
    mTvIntro.setVisibility(TextUtils.isEmpty(block.getContentDesc()) ? View.GONE : View.VISIBLE);
    BlockViewBinder.loadImage(getContext(), block.getImages()).into(mIvImg);
    mVipCard.setVipType(VipType.getType(block.getPayType()));
    BlockViewBinder.bindBadge(mTvLabel, blockItem);
  }
}
