/*
 * Binds DiamondScrollView's mRvList from the source view by id and clears it on unbind. Unbind
 * works only once: target is set to null, so a second call throws IllegalStateException.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DiamondScrollView_ViewBinding implements Unbinder {
  private DiamondScrollView target;

  public DiamondScrollView_ViewBinding(DiamondScrollView target, View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, 2131297495, "field 'mRvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DiamondScrollView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
  }
}
