/*
 * Fills RecentItemView's round image, percent text and title fields by id from the source view;
 * ButterKnife.bind(this) in RecentItemView's constructor reaches this class. unbind sets the three
 * fields and the target to null, so a second unbind throws IllegalStateException.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.mitv.phone.assistant.ui.NetRoundImageView;

public class RecentItemView_ViewBinding implements Unbinder {
  private RecentItemView target;

  public RecentItemView_ViewBinding(RecentItemView target, View source) {
    this.target = target;

    target.mImg = Utils.findRequiredViewAsType(source, 2131296896, "field 'mImg'", NetRoundImageView.class);
    target.mPercentView = Utils.findRequiredViewAsType(source, 2131297304, "field 'mPercentView'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, 2131297784, "field 'mTitleView'", TextView.class);
  }

  @Override
  public void unbind() {
    RecentItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg = null;
    target.mPercentView = null;
    target.mTitleView = null;
  }
}
