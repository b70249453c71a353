/*
 * Dialog button handler that records that the new search function was used and opens the search
 * screen with a fixed query and the chosen source name. It then reports the click and closes the
 * dialog.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.view.View;

import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;
import com.xiaomi.mitv.phone.tvassistant.ui.popup.CommonDialog;

class StartSearchClickListener2 implements View.OnClickListener {
  final MiboxRCWithPosterBannerActivity activity;
  final String sourceName;
  final CommonDialog dialog;

  StartSearchClickListener2(MiboxRCWithPosterBannerActivity activity, String sourceName, CommonDialog dialog) {
    this.activity = activity;
    this.sourceName = sourceName;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    // commit writes synchronously, so the search_new_function flag is stored before the search
    // activity is started.
    StorageUtil.getAppPreferences(activity.getBaseContext()).edit().putBoolean("search_new_function", true).commit();
    Intent intent = new Intent("com.xiaomi.tvassistant.action.START_SEARCH_ACTIVITY");
    // searchStr carries the fixed query text, and 3rdVideo carries the source name given at
    // construction.
    intent.putExtra("searchStr", "特工学院");
    intent.putExtra("3rdVideo", this.sourceName);
    // A search activity already on top is reused.
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    (this.activity).startActivity(intent);
    StatisticManager.getInstance(activity.getBaseContext()).reportClickEvent("UsedRCNewSearchDialog");
    // The dialog is dismissed only after the launch and the report, so it stays open until both
    // have run.
    this.dialog.dismiss();
  }
}
