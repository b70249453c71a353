/*
 * Binds a SimpleSearchView's single text view, which is both the mTvSearchText field and the
 * debounced click target calling onSearchClick. unbind releases both and throws if run twice.
 */
package com.xiaomi.mitv.phone.assistant.homepage.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SimpleSearchView_ViewBinding implements Unbinder {
  private SimpleSearchView target;

  private View view2131297966;

  public SimpleSearchView_ViewBinding(final SimpleSearchView target, View source) {
    this.target = target;

    View view;
    // One lookup serves both roles, and castView fails if the view found is not a TextView.
    view = Utils.findRequiredView(source, 2131297966, "field 'mTvSearchText' and method 'onSearchClick'");
    target.mTvSearchText = Utils.castView(view, 2131297966, "field 'mTvSearchText'", TextView.class);
    view2131297966 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
  }

  @Override
  public void unbind() {
    SimpleSearchView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes a repeated unbind stop at the check above.
    this.target = null;

    target.mTvSearchText = null;

    view2131297966.setOnClickListener(null);
    view2131297966 = null;
  }
}
