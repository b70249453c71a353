/*
 * Builds a page that adds a ScreenShotHomePageView to the layout's container, sets the page title
 * and loads the view's data once on creation.
 */
package com.xiaomi.mitv.phone.assistant.tools.shortcut;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.xiaomi.mitv.phone.assistant.base.BaseActivity;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.screenshot.ScreenShotHomePageView;

public class ShortcutForumActivity extends BaseActivity {
  private ScreenShotHomePageView mScreenShotCategoryView;

  private LinearLayout mContainer;

  private void initView() {
    mContainer = (LinearLayout) findViewById(R.id.ll_screen_share_container);

    mScreenShotCategoryView = new ScreenShotHomePageView(this);
    mContainer.addView(mScreenShotCategoryView);

    setTitle("截屏秀");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_shortcut_screen_share_home);
    initView();
    // Data is loaded only after initView has created the view and attached it to the container,
    // once per activity creation.
    mScreenShotCategoryView.refreshData();
    trackPv("shortcut_share");
  }
}
