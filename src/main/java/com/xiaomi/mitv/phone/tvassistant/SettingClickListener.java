/*
 * Click handler on the mine screen that opens SettingActivityV2 with an explicit intent; nothing
 * is reported or checked first.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.view.View;

class SettingClickListener implements View.OnClickListener{
  final MineActivity activity;

  SettingClickListener(MineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(this.activity, SettingActivityV2.class);
    (this.activity).startActivity(intent);
  }
}
