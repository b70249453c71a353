/*
 * Fills the four tab fields of a TabPanelImpl from views found by id under source, requiring each
 * one to be a FrameLayout. unbind sets all four fields back to null and drops the target.
 */
package com.xiaomi.mitv.phone.assistant.homepage.tabs;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.xiaomi.mitv.phone.assistant.R;

import butterknife.internal.Utils;

public class TabPanelImpl_ViewBinding implements Unbinder {
  private TabPanelImpl target;

  public TabPanelImpl_ViewBinding(TabPanelImpl target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the view is absent or has another
    // type.
    target.mHome = Utils.findRequiredViewAsType(
        source, R.id.tab_home, "field 'mHome'", FrameLayout.class);
    target.mFind = Utils.findRequiredViewAsType(
        source, R.id.tab_discovery, "field 'mFind'", FrameLayout.class);
    target.mTools = Utils.findRequiredViewAsType(
        source, R.id.tab_tools, "field 'mTools'", FrameLayout.class);
    target.mMine = Utils.findRequiredViewAsType(
        source, R.id.tab_mine, "field 'mMine'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TabPanelImpl target = this.target;
    // Only the first unbind works; target is nulled below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHome = null;
    target.mFind = null;
    target.mTools = null;
    target.mMine = null;
  }
}
