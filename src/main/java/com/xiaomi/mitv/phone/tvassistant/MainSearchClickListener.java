/*
 * Opens the search screen; on a click while the new-feature dot is shown, it also stores the flag,
 * hides the dot and reports the first use.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.view.View;

import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;
import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;

class MainSearchClickListener
  implements View.OnClickListener
{
  final MainActivityV2 activity;

  MainSearchClickListener(MainActivityV2 paramMainActivityV2)
  {
    this.activity = paramMainActivityV2;
  }

  public void onClick(View paramView)
  {
    View localView = this.activity.findViewById(R.id.search_new_point);
    // 0 is View.VISIBLE and 8 is View.GONE; once the dot is hidden, later clicks skip this block
    // and go straight to the search intent.
    if (localView.getVisibility() == 0)
    {
      StorageUtil.getAppPreferences(this.activity.getBaseContext()).edit().putBoolean("search_new_function", true).commit();
      localView.setVisibility(8);
      StatisticManager.getInstance(this.activity.getBaseContext()).reportClickEvent("UsedNewSearch");
    }
    Intent localIntent = new Intent("com.xiaomi.tvassistant.action.START_SEARCH_ACTIVITY");
    localIntent.setFlags(536870912);
    this.activity.startActivity(localIntent);
  }
}
