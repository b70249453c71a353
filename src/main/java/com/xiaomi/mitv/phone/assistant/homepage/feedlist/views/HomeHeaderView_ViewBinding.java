/*
 * Binds HomeHeaderView's four views by id and attaches a click listener to the background image
 * that calls onBackgroundClicked. clickedView keeps a reference to that image so unbind can detach
 * the listener after clearing the fields. Unbind works only once and throws IllegalStateException
 * if called again.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.mitv.phone.assistant.homepage.views.HeaderExpandView;

public class HomeHeaderView_ViewBinding implements Unbinder {
  private HomeHeaderView target;

  private View clickedView;

  public HomeHeaderView_ViewBinding(final HomeHeaderView target, View source) {
    this.target = target;

    target.mStatusView = Utils.findRequiredView(source, 2131298036, "field 'mStatusView'");
    target.mExpandView = Utils.findRequiredViewAsType(source, 2131298035, "field 'mExpandView'", HeaderExpandView.class);
    target.mHeaderArea = Utils.findRequiredViewAsType(source, 2131297159, "field 'mHeaderArea'", LinearLayout.class);
    View view;
    // A single lookup serves both the field and the click method. castView then checks the type,
    // and the same View is reused for clickedView.
    view = Utils.findRequiredView(source, 2131296982, "field 'mIVBackground' and method 'onBackgroundClicked'");
    target.mIVBackground = Utils.castView(view, 2131296982, "field 'mIVBackground'", ImageView.class);
    clickedView = view;
    // DebouncingOnClickListener filters out repeated clicks that come in quick succession, so a
    // fast double tap does not route twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackgroundClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HomeHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusView = null;
    target.mExpandView = null;
    target.mHeaderArea = null;
    target.mIVBackground = null;

    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
