/*
 * Binds ChildHeaderView's image, name and intro fields from the view tree and nulls them on
 * unbind().
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

public class ChildHeaderView_ViewBinding implements Unbinder {
  private ChildHeaderView target;

  public ChildHeaderView_ViewBinding(ChildHeaderView target, View source) {
    this.target = target;

    target.mIvImg = butterknife.internal.Utils.findRequiredViewAsType(source, 2131297007, "field 'mIvImg'", ImageView.class);
    target.mTvName = butterknife.internal.Utils.findRequiredViewAsType(source, 2131297919, "field 'mTvName'", TextView.class);
    target.mTvIntro = butterknife.internal.Utils.findRequiredViewAsType(source, 2131297891, "field 'mTvIntro'", TextView.class);
  }

  @Override
  public void unbind() {
    ChildHeaderView target = this.target;
    // A second unbind() throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImg = null;
    target.mTvName = null;
    target.mTvIntro = null;
  }
}
