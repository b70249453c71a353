/*
 * Banner search button handler that opens the search screen with an implicit START_SEARCH_ACTIVITY
 * action intent, then reports a BannerRCSearchBtn click.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.view.View;

import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

class SearchButtonClickListener implements View.OnClickListener {
  final MiboxRCWithPosterBannerActivity activity;

  SearchButtonClickListener(MiboxRCWithPosterBannerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent("com.xiaomi.tvassistant.action.START_SEARCH_ACTIVITY");
    // With SINGLE_TOP, a matching activity already at the top receives the intent through
    // onNewIntent instead of a new instance being created.
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    (this.activity).startActivity(intent);
    StatisticManager.getInstance(this.activity.getBaseContext()).reportClickEvent("BannerRCSearchBtn");
  }
}
