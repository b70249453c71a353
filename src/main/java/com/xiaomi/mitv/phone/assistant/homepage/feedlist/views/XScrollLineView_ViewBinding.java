/*
 * Binds the RecyclerView with id rv_list into XScrollLineView.mRvList, failing if the view is
 * missing or of another type, and clears it on unbind. A second unbind throws
 * IllegalStateException because the first call nulls the target.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class XScrollLineView_ViewBinding implements Unbinder {
  private XScrollLineView target;

  public XScrollLineView_ViewBinding(XScrollLineView target, View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    XScrollLineView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
  }
}
