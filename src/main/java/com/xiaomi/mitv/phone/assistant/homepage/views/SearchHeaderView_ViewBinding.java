/*
 * Binds a SearchHeaderView. The search text view is both a field and the click target for
 * onSearchClick, and the status icon is a plain field. Two further views get debounced listeners
 * for onTvIconClick and onScanClick. unbind nulls both fields, detaches all three listeners and
 * throws on a second call.
 */
package com.xiaomi.mitv.phone.assistant.homepage.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchHeaderView_ViewBinding implements Unbinder {
  private SearchHeaderView target;

  private View view2131296736;

  private View view2131297123;

  private View view2131297122;

  public SearchHeaderView_ViewBinding(final SearchHeaderView target, View source) {
    this.target = target;

    View view;
    // The view is found once and then cast, so one lookup serves both the mTvText field and its
    // click listener.
    view = Utils.findRequiredView(source, 2131296736, "field 'mTvText' and method 'onSearchClick'");
    target.mTvText = Utils.castView(view, 2131296736, "field 'mTvText'", TextView.class);
    view2131296736 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
    // mStateIv gets no listener. Clicks for the connection dialog come from the view bound next,
    // whose listener calls onTvIconClick.
    target.mStateIv = Utils.findRequiredViewAsType(source, 2131297062, "field 'mStateIv'", ImageView.class);
    view = Utils.findRequiredView(source, 2131297123, "method 'onTvIconClick'");
    view2131297123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvIconClick();
      }
    });
    view = Utils.findRequiredView(source, 2131297122, "method 'onScanClick'");
    view2131297122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanClick();
      }
    });
  }

  @Override
  public void unbind() {
    SearchHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvText = null;
    target.mStateIv = null;

    view2131296736.setOnClickListener(null);
    view2131296736 = null;
    view2131297123.setOnClickListener(null);
    view2131297123 = null;
    view2131297122.setOnClickListener(null);
    view2131297122 = null;
  }
}
