/*
 * Grid tile that shows a BlockItem's title and image and, on tap, routes to its target URL after
 * an authorization check. A tile whose target URL is the screen-mirror tool also listens for
 * mirror state events over EventBus. setData registers it, detaching unregisters it, and
 * reattaching runs setData again to re-register and refresh the display. While mirroring is
 * active, such a tile shows a fixed title and icon instead of the item's own.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import app.mirror.MirrorStateEvent;
import app.mirror.MirrorManager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockItem;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.BlockViewBinder;

import app.tvauth.TvAuthManager;

import miui.util.ActivityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiamondGridItemView extends FrameLayout implements View.OnClickListener {

  @BindView(R.id.iv_Img)
  ImageView mIvImg;
  @BindView(R.id.tv_title)
  TextView mTvTitle;

  private BlockItem data;

  public DiamondGridItemView(Context context) {
    this(context, null);
  }

  public DiamondGridItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DiamondGridItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, 2131427814, this);
    ButterKnife.bind(this);
    setOnClickListener(this);
  }

  /**
   * False for null data or an empty URL; only URLs that start with the screen-mirror tool prefix
   * count.
   */
  private boolean isScreenMirror(){
    return data != null && !TextUtils.isEmpty(data.getTargetUrl()) && data.getTargetUrl().startsWith("tvast://tvast.com/tools?type=screen_mirror");
  }

  @Override
  public void onClick(View v) {
    if(data == null){
      return;
    }

    // When authorization is enabled but not completed, a tap only starts it: nothing is routed and
    // the callback is not called, so the adapter never sees that click.
    if (TvAuthManager.getInstance().isEnabled() && !TvAuthManager.getInstance().isAuthed()) {
      TvAuthManager.getInstance().startAuth();
      return;
    }

    Router.route(getContext(), data.getTargetUrl());
    if (clickCallback != null) {
      clickCallback.onClick(v);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Needed because onDetachedFromWindow unregisters; running setData again registers again and
    // redraws the tile in case mirroring changed while it was detached.
    if (isScreenMirror()) {
      setData(data);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    EventBus.getDefault().unregister(this);
  }

  /**
   * Runs on the main thread, and only while the host activity is alive, is the connecting-check
   * activity type and this tile is the mirror entry. State 1 redraws the tile, state 0 redraws it
   * and reconnects the last device, and state 3 starts mirroring and opens projection settings;
   * other states are ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(MirrorStateEvent event){
    final Activity activity = (Activity) getContext();
    if(!ActivityUtils.validActivityLiving(activity)){
      return;
    }
    if(!(activity instanceof CheckConnectingMilinkActivity)){
      return;
    }
    if(!isScreenMirror()){
      return;
    }
    CheckConnectingMilinkActivity checkActivity = (CheckConnectingMilinkActivity) activity;
    if(event.getState() == 1){
      setData(data);
    }else if(event.getState() == 0){
      setData(data);
      checkActivity.connectLastDevice();
    }else if(event.getState() == 3){
      MirrorManager.getInstance().startMirror(checkActivity);
      MirrorManager.getInstance().openProjectionSettings(checkActivity);
    }
  }


  public interface ItemClickCallback {

    void onClick(View view);
  }

  private ItemClickCallback clickCallback;

  public void setClickCallback(ItemClickCallback clickCallback) {
    this.clickCallback = clickCallback;
  }

  public void setData(BlockItem data) {
    this.data = data;
    if(isScreenMirror()){
      if(MirrorManager.getInstance().isMirroring()){
        mTvTitle.setText(2131755778);
        mIvImg.setImageResource(2131231421);
      }else{
        mTvTitle.setText(data.getTitle());
        BlockViewBinder.loadImage(getContext(), data.getImages()).into(mIvImg);
      }
      // The check is needed because EventBus rejects registering the same subscriber twice, and
      // setData runs on every bind and every reattach.
      if (!EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().register(this);
      }
    }else{
      mTvTitle.setText(data.getTitle());
      BlockViewBinder.loadImage(getContext(), data.getImages()).into(mIvImg);
    }
  }
}
