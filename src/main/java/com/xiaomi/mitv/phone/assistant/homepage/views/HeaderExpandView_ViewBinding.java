/*
 * Binds a HeaderExpandView to its layout. The connection icon and the Lottie connecting animation
 * go into the target's fields. Three views get debounced listeners calling onClickConnection,
 * onClickHomeScan and onSettingClicked, none of which receive the clicked view. unbind nulls both
 * fields, detaches every listener and throws if called a second time.
 */
package com.xiaomi.mitv.phone.assistant.homepage.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HeaderExpandView_ViewBinding implements Unbinder {
  private HeaderExpandView target;

  /**
   * Kept only so unbind can detach this view's listener; the two fields below serve the same
   * purpose.
   */
  private View view2131296804;

  private View view2131296805;

  private View view2131297955;

  public HeaderExpandView_ViewBinding(final HeaderExpandView target, View source) {
    this.target = target;

    View view;
    target.mIvConnection = Utils.findRequiredViewAsType(source, 2131297002, "field 'mIvConnection'", ImageView.class);
    target.mConnectingAnimation = Utils.findRequiredViewAsType(source, 2131296372, "field 'mConnectingAnimation'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, 2131296804, "method 'onClickConnection'");
    view2131296804 = view;
    // The debouncing listener ignores repeat clicks, so a fast double tap on any of these views
    // runs the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConnection();
      }
    });
    view = Utils.findRequiredView(source, 2131296805, "method 'onClickHomeScan'");
    view2131296805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHomeScan();
      }
    });
    view = Utils.findRequiredView(source, 2131297955, "method 'onSettingClicked'");
    view2131297955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HeaderExpandView target = this.target;
    // Clearing target first makes any later unbind fail at the check above instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvConnection = null;
    target.mConnectingAnimation = null;

    view2131296804.setOnClickListener(null);
    view2131296804 = null;
    view2131296805.setOnClickListener(null);
    view2131296805 = null;
    view2131297955.setOnClickListener(null);
    view2131297955 = null;
  }
}
