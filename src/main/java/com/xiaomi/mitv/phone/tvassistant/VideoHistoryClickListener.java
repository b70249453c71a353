/*
 * Click handler on the mine screen that opens VideoHistoryActivity with an explicit intent that
 * carries no extras or flags.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.view.View;

import com.fenrerex.assistant.video.VideoHistoryActivity;

class VideoHistoryClickListener implements View.OnClickListener{
  final MineActivity activity;

  VideoHistoryClickListener(MineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(this.activity, VideoHistoryActivity.class);
    (this.activity).startActivity(intent);
  }
}
