/*
 * Shows one large feed card for the BlockItem inside a BigCardItem, with its title, intro, main
 * image and VIP badge. The block type picks the corner content: "SM" shows the episode text, "APP"
 * shows an install widget and app icon, and any other type shows a bold badge label. A click
 * routes to the block's target URL and then reports a click for index 1 to the tracker.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.appmarket.common.AppInfoV2;
import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockItem;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.BlockViewBinder;
import com.xiaomi.mitv.phone.assistant.homepage.views.BigCardAppView;
import com.xiaomi.mitv.phone.assistant.ui.NetRoundImageView;
import com.xiaomi.mitv.phone.assistant.vip.model.VipType;
import com.xiaomi.mitv.phone.assistant.vip.view.VipCardView;

import app.homepage.feed.BigCardItem;

import java.util.List;

public class BigCardView extends BaseLineView<BigCardItem> implements View.OnClickListener {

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
  @BindView(R.id.tv_duration)
  TextView mTvDuration;
  @BindView(R.id.iv_img_2)
  NetRoundImageView mIvImg2;
  @BindView(R.id.app_install_view)
  BigCardAppView mAppInstallView;

  private BlockItem blockItem;

  public BigCardView(Context context) {
    super(context);
    setOnClickListener(this);
  }

  @Override
  protected int getLayoutId() {
    return 2131427806;
  }

  @Override
  public void onClick(View v) {
    // A click before the first setData is ignored. After setData, both blockItem and viewModel are
    // set, so the click can be reported.
    if (blockItem == null) {
      return;
    }
    Router.route(getContext(), blockItem.getTargetUrl());
    viewModel.click(1);
  }

  @Override
  public void setData(BigCardItem data) {
    super.setData(data);
    // Both data and its block item are dereferenced without checks, so neither may be null.
    BlockItem block = data.getBlockItem();
    blockItem = block;
    mTvTitle.setText(block.getTitle());
    mTvIntro.setText(block.getContentDesc());
    // GONE rather than INVISIBLE, so an empty intro takes up no space.
    mTvIntro.setVisibility(TextUtils.isEmpty(block.getContentDesc()) ? View.GONE : View.VISIBLE);
    BlockViewBinder.loadImage(getContext(), block.getImages())
        .into(mIvImg);
    mVipCard.setVipType(VipType.getType(block.getPayType()));
    // Each of the three branches sets the visibility of the install view, label, duration and
    // second image. The same view can be bound again with a block of another type, so a new branch
    // must set all four as well.
    if ("SM".equals(block.getType())) {
      mAppInstallView.setVisibility(INVISIBLE);
      mTvLabel.setVisibility(INVISIBLE);
      mTvDuration.setVisibility(VISIBLE);
      mTvDuration.setText(block.getEpisode());
      mIvImg2.setVisibility(GONE);
    } else if ("APP".equals(block.getType())) {
      mAppInstallView.setVisibility(VISIBLE);
      mTvLabel.setVisibility(INVISIBLE);
      mTvDuration.setVisibility(INVISIBLE);
      // Only the first AppInfoV2 is used. With a null or empty list, both the install view and the
      // icon are hidden with GONE.
      List<AppInfoV2> appInfos = blockItem.getExtraInfos();
      if (appInfos != null && appInfos.size() > 0) {
        AppInfoV2 info = appInfos.get(0);
        mAppInstallView.bindAppInfo(info);
        // The icon image is shown only when the first app's icon URL is non-empty.
        if (!TextUtils.isEmpty(info.icon)) {
          mIvImg2.setVisibility(VISIBLE);
          mIvImg2.setImageUrl(info.icon);
        } else {
          mIvImg2.setVisibility(GONE);
        }
      } else {
        mAppInstallView.setVisibility(GONE);
        mIvImg2.setVisibility(GONE);
      }
    } else {
      mIvImg2.setVisibility(GONE);
      mAppInstallView.setVisibility(INVISIBLE);
      mTvLabel.setVisibility(VISIBLE);
      mTvDuration.setVisibility(INVISIBLE);
      BlockViewBinder.bindBoldBadge(mTvLabel, blockItem);
    }
  }
}
