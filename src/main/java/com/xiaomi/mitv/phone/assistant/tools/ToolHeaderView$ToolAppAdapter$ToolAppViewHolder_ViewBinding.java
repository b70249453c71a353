/*
 * Connects a ToolAppViewHolder's two fields to the views with matching ids in the row view. It
 * fails with the given field description if a view is missing or has the wrong type, and unbind
 * clears both fields again.
 */
package com.xiaomi.mitv.phone.assistant.tools;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.ui.NetRoundImageView;

public class ToolHeaderView$ToolAppAdapter$ToolAppViewHolder_ViewBinding implements Unbinder {
  private ToolHeaderView.ToolAppAdapter.ToolAppViewHolder target;

  public ToolHeaderView$ToolAppAdapter$ToolAppViewHolder_ViewBinding(
      ToolHeaderView.ToolAppAdapter.ToolAppViewHolder target, View source) {
    this.target = target;

    target.mNivImg = Utils.findRequiredViewAsType(source, R.id.niv_img, "field 'mNivImg'", NetRoundImageView.class);
    target.mTvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'mTvAppName'", TextView.class);
  }

  @Override
  public void unbind() {
    ToolHeaderView.ToolAppAdapter.ToolAppViewHolder target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNivImg = null;
    target.mTvAppName = null;
  }
}
