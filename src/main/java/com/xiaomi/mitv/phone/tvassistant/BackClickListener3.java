/*
 * Click handler that forwards the click to MineActivity.onBackPressed, so the view acts like the
 * system back key.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class BackClickListener3 implements View.OnClickListener{
  final MineActivity activity;

  BackClickListener3(MineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onBackPressed();
  }
}
