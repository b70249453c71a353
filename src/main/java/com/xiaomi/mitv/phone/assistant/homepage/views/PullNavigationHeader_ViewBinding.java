/*
 * Fills a PullNavigationHeader's text and animation fields from its layout and nulls them in
 * unbind. No click listeners are attached, so the binder keeps no views of its own. A second
 * unbind throws because the first one clears target.
 */
package com.xiaomi.mitv.phone.assistant.homepage.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;

import butterknife.internal.Utils;

public class PullNavigationHeader_ViewBinding implements Unbinder {
  private PullNavigationHeader target;

  public PullNavigationHeader_ViewBinding(PullNavigationHeader target, View source) {
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, 2131297940, "field 'mText'", TextView.class);
    target.mPullAnimation = Utils.findRequiredViewAsType(source, 2131297034, "field 'mPullAnimation'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    PullNavigationHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
    target.mPullAnimation = null;
  }
}
