/*
 * Scroll-row tile that shows a BlockItem's title and image. On tap it routes to the item's target
 * URL and then notifies the callback its adapter set. Unlike the grid tile, it has no
 * authorization check and no mirror-state handling.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockItem;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.BlockViewBinder;

public class DiamondScrollItemView extends FrameLayout implements View.OnClickListener{

  @BindView(R.id.iv_Img)
  ImageView mIvImg;
  @BindView(R.id.tv_title)
  TextView mTvTitle;

  private BlockItem data;

  public DiamondScrollItemView(Context context) {
    this(context, null);
  }

  public DiamondScrollItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DiamondScrollItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, 2131427817, this);
    ButterKnife.bind(this);
    setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // A tap before any setData neither routes nor calls the callback.
    if(data == null){
      return;
    }

    Router.route(getContext(), data.getTargetUrl());
    if (clickCallback != null) {
      clickCallback.onClick(v);
    }
  }

  public interface ItemClickCallback {

    void onClick(View view);
  }

  /**
   * Set by the adapter on every bind; while it is null, a tap only routes.
   */
  private ItemClickCallback clickCallback;

  public void setClickCallback(ItemClickCallback clickCallback) {
    this.clickCallback = clickCallback;
  }

  public void setData(BlockItem data) {
    mTvTitle.setText(data.getTitle());
    BlockViewBinder.loadImage(getContext(), data.getImages()).into(mIvImg);
    // data is stored after the views are filled; onClick reads it to route.
    this.data = data;
  }
}
