/*
 * Pull-to-refresh header for a PtrFrameLayout that plays a Lottie animation and shows one of two
 * texts while the user drags. onUIPositionChange maps the drag offset against the frame's refresh
 * offset to one of three states handled by setCurrentState. A refresh is completed the moment it
 * begins, so this header never shows a loading phase.
 */
package com.xiaomi.mitv.phone.assistant.homepage.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;

import in.srain.cube.views.ptr.PtrUIHandler;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class PullNavigationHeader extends FrameLayout implements PtrUIHandler {

  @BindView(R.id.iv_pull_navigation_header_animation)
  LottieAnimationView mPullAnimation;

  @BindView(R.id.tv_pull_navigation_text)
  TextView mText;

  public PullNavigationHeader(Context context) {
    this(context, null);
  }

  public PullNavigationHeader(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PullNavigationHeader(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(getContext(), 2131427586, this);
    ButterKnife.bind(this);
  }

  /**
   * State -3 pauses the animation and leaves the text unchanged. States -1 and -2 play it and set
   * the below-threshold or past-threshold text. Any other value does nothing.
   */
  private void setCurrentState(int state) {
    switch (state) {
      case -3:
        mPullAnimation.pauseAnimation();
        break;
      case -1:
        mPullAnimation.playAnimation();
        mText.setText(getResources().getString(2131755330));

        break;
      case -2:
        mPullAnimation.playAnimation();
        mText.setText(getResources().getString(2131755331));
        break;
    }
  }

  @Override
  public void onUIPositionChange(PtrFrameLayout frame,
      boolean isUnderTouch,
      byte status,
      PtrIndicator ptrIndicator) {
    int pos = ptrIndicator.getCurrentPosY();
    int mRefreshHeight = frame.getOffsetToRefresh();

    // With a refresh offset of 120, pos 0 gives -3, pos 60 gives -1, and pos 120 or more gives -2.
    // A negative pos matches no branch and changes nothing.
    if (pos == 0) {
      //复位态
      setCurrentState(-3);
    } else if (pos >= 0 && pos < mRefreshHeight) {
      //初始未达到刷新态
      setCurrentState(-1);
    } else if (pos >= mRefreshHeight) {
      //已经达到刷新态
      setCurrentState(-2);
    }
  }

  /**
   * Every callback here except onUIRefreshPrepare returns the header to the reset state -3.
   */
  @Override
  public void onUIReset(PtrFrameLayout frame) {
    setCurrentState(-3);
  }

  @Override
  public void onUIRefreshPrepare(PtrFrameLayout frame) {

  }

  @Override
  public void onUIRefreshBegin(PtrFrameLayout frame) {
    // Completing the refresh as soon as it begins means reaching the threshold starts no wait in
    // this header.
    frame.refreshComplete();
    setCurrentState(-3);
  }

  @Override
  public void onUIRefreshComplete(PtrFrameLayout frame) {
    setCurrentState(-3);
  }
}
