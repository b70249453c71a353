/*
 * Click handler that toggles the poster area of the remote control view, then removes any pending
 * hideBannerTask from hideHandler.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;
import android.view.View;

class CollapseViewClickListener implements View.OnClickListener {
  final MiboxRCWithPosterBannerActivity activity;

  CollapseViewClickListener(MiboxRCWithPosterBannerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    (this.activity.remoteControlView).togglePosters();
    (this.activity.hideHandler).removeCallbacks(this.activity.hideBannerTask);
    // Removing the pending task keeps a queued hide from changing the banner after the user has
    // toggled it.
    Log.d("MiboxRCWithPosterBannerActivity", "collapseView onClick ");
  }
}
