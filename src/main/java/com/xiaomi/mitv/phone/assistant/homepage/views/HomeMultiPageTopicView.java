/*
 * A MultiPageTopicView for the home page with the guide enabled and load-more disabled. Each
 * constructor turns load-more off right after the superclass is built, so any new constructor must
 * do the same.
 */
package com.xiaomi.mitv.phone.assistant.homepage.views;

import android.content.Context;
import android.util.AttributeSet;

public class HomeMultiPageTopicView extends MultiPageTopicView {

  public HomeMultiPageTopicView(Context context) {
    super(context);
    setEnableLoadMore(false);
  }

  @Override
  protected boolean isGuideEnabled() {
    return true;
  }

  public HomeMultiPageTopicView(Context context,
      AttributeSet attrs) {
    super(context, attrs);
    setEnableLoadMore(false);
  }

  public HomeMultiPageTopicView(Context context,
      AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setEnableLoadMore(false);
  }

  @Override
  public void resumeVisibleLines() {
    super.resumeVisibleLines();
  }

}
