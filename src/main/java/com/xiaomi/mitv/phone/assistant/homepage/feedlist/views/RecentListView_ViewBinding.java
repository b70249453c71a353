/*
 * Binds RecentListView's recycler field to the view with id id_recycler inside a source view, and
 * clears it again on unbind, as a Butter Knife Unbinder.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.mitv.phone.assistant.R;

public class RecentListView_ViewBinding implements Unbinder {
  private RecentListView target;

  public RecentListView_ViewBinding(RecentListView target, View source) {
    this.target = target;

    target.mRvRecentList = Utils.findRequiredViewAsType(source, R.id.id_recycler, "field 'mRvRecentList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RecentListView target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvRecentList = null;
  }
}
