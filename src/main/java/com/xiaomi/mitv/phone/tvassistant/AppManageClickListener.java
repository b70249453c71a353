/*
 * Click handler on the mine screen that opens AppManageActivityV2 with an explicit intent built
 * from the held MineActivity.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.view.View;

class AppManageClickListener implements View.OnClickListener {
  final MineActivity activity;

  AppManageClickListener(MineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(this.activity, AppManageActivityV2.class);
    (this.activity).startActivity(intent);
  }
}
