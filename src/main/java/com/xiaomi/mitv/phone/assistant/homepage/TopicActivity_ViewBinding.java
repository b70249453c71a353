/*
 * ButterKnife binder for TopicActivity: the constructor fills three view fields from the source
 * view and routes back-button clicks through a debouncing listener to onBackClick, and unbind
 * clears them.
 */
package com.xiaomi.mitv.phone.assistant.homepage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.xiaomi.mitv.phone.assistant.homepage.views.SubTopicView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TopicActivity_ViewBinding implements Unbinder {
  private TopicActivity target;

  private View backButtonView;

  public TopicActivity_ViewBinding(TopicActivity target, View source) {
    this.target = target;

    target.mPageView = Utils.findRequiredViewAsType(source, R.id.topic_view, "field 'mPageView'", SubTopicView.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mTopBar'", ViewGroup.class);
    View view;
    // One required lookup serves both the mIvImg field and the click binding, and the view is kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvImg' and method 'onBackClick'");
    target.mIvImg = Utils.castView(view, R.id.iv_back, "field 'mIvImg'", ImageView.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    TopicActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPageView = null;
    target.mTopBar = null;
    target.mIvImg = null;

    // Removing the listener stops clicks from reaching an activity whose bindings are gone.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    
  }
}
