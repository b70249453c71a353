/*
 * Connects DiamondLineView to its layout. Each of the five icon views gets a click listener that
 * forwards to the target's onClick, and the slot containers, icons and titles are collected into
 * the target's three arrays in index order. unbind clears the arrays, removes the five click
 * listeners and drops its own references, and may run only once.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DiamondLineView_ViewBinding implements Unbinder {
  private DiamondLineView target;

  /**
   * Each icon view is kept so unbind can remove the listener set on it.
   */
  private View iconView0;

  private View iconView1;

  private View iconView2;

  private View iconView3;

  private View iconView4;

  public DiamondLineView_ViewBinding(final DiamondLineView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the description string names
    // the method that needed the view.
    view = Utils.findRequiredView(source, R.id.icon0, "method 'onClick'");
    iconView0 = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive while a previous one is
    // still being handled, so rapid repeated taps do not call onClick again and again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each remaining icon gets the same wiring; the clicked view is passed on so onClick can find
    // its slot by id.
    view = Utils.findRequiredView(source, R.id.icon1, "method 'onClick'");
    iconView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon2, "method 'onClick'");
    iconView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon3, "method 'onClick'");
    iconView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon4, "method 'onClick'");
    iconView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Array order follows ids 0 through 4, which is the slot index that setData and onClick both
    // rely on.
    target.mViews = Utils.arrayOf(new View[]{
        Utils.findRequiredView(source, R.id.view0, "field 'mViews'"), 
        Utils.findRequiredView(source, R.id.view1, "field 'mViews'"), 
        Utils.findRequiredView(source, R.id.view2, "field 'mViews'"), 
        Utils.findRequiredView(source, R.id.view3, "field 'mViews'"), 
        Utils.findRequiredView(source, R.id.view4, "field 'mViews'")});
    // The icon views are both click targets above and image slots here.
    target.mIvImgs = Utils.arrayOf(new ImageView[]{
        Utils.findRequiredViewAsType(source, R.id.icon0, "field 'mIvImgs'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.icon1, "field 'mIvImgs'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.icon2, "field 'mIvImgs'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.icon3, "field 'mIvImgs'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.icon4, "field 'mIvImgs'", ImageView.class)});
    target.mTvTitles = Utils.arrayOf(new TextView[]{
        Utils.findRequiredViewAsType(source, R.id.text0, "field 'mTvTitles'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.text1, "field 'mTvTitles'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.text2, "field 'mTvTitles'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.text3, "field 'mTvTitles'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.text4, "field 'mTvTitles'", TextView.class)});
  }

  @Override
  public void unbind() {
    DiamondLineView target = this.target;
    // The first unbind cleared target, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViews = null;
    target.mIvImgs = null;
    target.mTvTitles = null;

    // Listeners are removed so the icon views no longer hold callbacks into the unbound target.
    iconView0.setOnClickListener(null);
    iconView0 = null;
    iconView1.setOnClickListener(null);
    iconView1 = null;
    iconView2.setOnClickListener(null);
    iconView2 = null;
    iconView3.setOnClickListener(null);
    iconView3 = null;
    iconView4.setOnClickListener(null);
    iconView4 = null;
  }
}
