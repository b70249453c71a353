/*
 * Binds TitleLineView's container, title and look-more fields. It wires the look-more view's
 * clicks to onLookMoreClick through Butter Knife's debouncing listener, which drops rapid repeat
 * taps. The look-more view is kept in a field so unbind can detach its listener.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.mitv.phone.assistant.R;

public class TitleLineView_ViewBinding implements Unbinder {
  private TitleLineView target;

  private View view;

  public TitleLineView_ViewBinding(final TitleLineView target, View source) {
    this.target = target;

    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    View view;
    // One lookup serves both the field and the click method, so its description names both in the
    // error a missing id raises.
    view = Utils.findRequiredView(source, R.id.tv_look_more, "field 'mTvLookMore' and method 'onLookMoreClick'");
    target.mTvLookMore = Utils.castView(view, R.id.tv_look_more, "field 'mTvLookMore'", TextView.class);
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLookMoreClick();
      }
    });
  }

  @Override
  public void unbind() {
    TitleLineView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlContainer = null;
    target.mTvTitle = null;
    target.mTvLookMore = null;

    // Removing the listener stops later taps from calling into the unbound target.
    view.setOnClickListener(null);
    view = null;
  }
}
