/*
 * Wires a HeaderCollapseView to its inflated layout. The constructor stores two views in the
 * target's fields and attaches debounced click listeners to three more views. All three listeners
 * call the target's single onViewClicked(View). unbind undoes each step, and a second call to it
 * throws because target is already cleared.
 */
package com.xiaomi.mitv.phone.assistant.homepage.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HeaderCollapseView_ViewBinding implements Unbinder {
  private HeaderCollapseView target;

  /**
   * Held only so unbind can detach the listener set on this view; the next two fields serve the
   * same purpose.
   */
  private View view2131296803;

  private View view2131296802;

  private View view2131297000;

  public HeaderCollapseView_ViewBinding(final HeaderCollapseView target, View source) {
    this.target = target;

    View view;
    target.mStatusView = Utils.findRequiredView(source, 2131297001, "field 'mStatusView'");
    target.mIvConnection = Utils.findRequiredViewAsType(source, 2131296998, "field 'mIvConnection'", ImageView.class);
    view = Utils.findRequiredView(source, 2131296803, "method 'onViewClicked'");
    view2131296803 = view;
    // Each of the three listeners passes the clicked view through, so onViewClicked has to tell
    // the three apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297000, "method 'onViewClicked'");
    view2131297000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296802, "method 'onViewClicked'");
    view2131296802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HeaderCollapseView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusView = null;
    target.mIvConnection = null;

    view2131296803.setOnClickListener(null);
    view2131296803 = null;
    view2131297000.setOnClickListener(null);
    view2131297000 = null;
    view2131296802.setOnClickListener(null);
    view2131296802 = null;
  }
}
