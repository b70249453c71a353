/*
 * One image cell of the big diamond grid, bound to a BlockItem. A click routes to the block's
 * target URL and then calls the optional callback. While attached, the cell listens on EventBus
 * for MirrorStateEvent. When its own target is the screen-mirror tool URL and it sits in a live
 * CheckConnectingMilinkActivity, state 1 rebinds the item, state 0 rebinds and reconnects the last
 * device, and state 3 starts mirroring and opens the projection settings.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import app.mirror.MirrorManager;
import app.mirror.MirrorStateEvent;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockItem;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.BlockViewBinder;

import miui.util.ActivityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiamondBigGridItemView extends FrameLayout implements View.OnClickListener {

  @BindView(R.id.iv_diamond_img)
  ImageView mIvImg;
  private DiamondGridItemView.ItemClickCallback clickCallback;
  private BlockItem blockItem;

  public DiamondBigGridItemView(final Context context) {
    this(context, null);
  }

  public DiamondBigGridItemView(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DiamondBigGridItemView(final Context context, final AttributeSet attrs,
      final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The layout is inflated before binding so that the iv_diamond_img child exists for the
    // lookup.
    View.inflate(context, 2131427799, this);
    ButterKnife.bind(this);
    setOnClickListener(this);
  }

  @Override
  public void onClick(final View v) {
    // A click before setData is ignored. Routing happens before the callback, and the callback
    // receives the clicked view.
    if (blockItem == null) return;
    Router.route(getContext(), blockItem.getTargetUrl());
    if (clickCallback != null) {
      clickCallback.onClick(v);
    }
  }

  private boolean isScreenMirror() {
    // This is a prefix match, so a target URL with more parameters after type=screen_mirror still
    // counts.
    return blockItem != null
        && !TextUtils.isEmpty(blockItem.getTargetUrl())
        && blockItem.getTargetUrl().startsWith("tvast://tvast.com/tools?type=screen_mirror");
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // There is no isRegistered check here, so attach and detach must alternate, since a second
    // registration throws.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(final MirrorStateEvent event) {
    // The cast runs before any check, so the cell's context must be an Activity.
    final Activity context = (Activity) getContext();
    if (ActivityUtils.validActivityLiving(context) && context instanceof CheckConnectingMilinkActivity && isScreenMirror()) {
      final CheckConnectingMilinkActivity activity = (CheckConnectingMilinkActivity) context;
      // Any state other than 1, 0 or 3 does nothing. States 1 and 0 rebind the same block, which
      // reloads its image.
      if (event.getState() == 1) {
        setData(blockItem);
      } else if (event.getState() == 0) {
        setData(blockItem);
        activity.connectLastDevice();
      } else if (event.getState() == 3) {
        MirrorManager.getInstance().startMirror(activity);
        MirrorManager.getInstance().openProjectionSettings(activity);
      }
    }
  }

  public void setClickCallback(final DiamondGridItemView.ItemClickCallback clickCallback) {
    this.clickCallback = clickCallback;
  }

  public void setData(BlockItem blockItem) {
    // blockItem is dereferenced, so it must not be null.
    this.blockItem = blockItem;
    BlockViewBinder.loadImage(getContext(), blockItem.getImages())
        .into(mIvImg);
  }
}
