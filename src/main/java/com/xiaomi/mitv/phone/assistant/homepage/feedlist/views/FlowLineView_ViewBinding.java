/*
 * Looks up, by id in the source layout, the four views FlowLineView needs and assigns them to its
 * fields. findRequiredViewAsType requires each view to be present with the given type. unbind sets
 * those fields and the target reference to null, so a second unbind throws IllegalStateException.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FlowLineView_ViewBinding implements Unbinder {
  private FlowLineView target;

  public FlowLineView_ViewBinding(FlowLineView target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297977, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, 2131297866, "field 'mTvDesc'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, 2131297947, "field 'mTvRight'", TextView.class);
    target.mIvImg = Utils.findRequiredViewAsType(source, 2131297007, "field 'mIvImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    FlowLineView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mTvRight = null;
    target.mIvImg = null;
  }
}
