/*
 * Runnable that collapses the poster area of the remote control view on
 * MiboxRCWithPosterBannerActivity, logging the call first.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

class CollapsePostersRunnable
  implements Runnable
{
  final MiboxRCWithPosterBannerActivity activity;

  CollapsePostersRunnable(MiboxRCWithPosterBannerActivity paramMiboxRCWithPosterBannerActivity)
  {
    this.activity = paramMiboxRCWithPosterBannerActivity;
  }

  public void run()
  {
    Log.d("MiboxRCWithPosterBannerActivity", "expandCollapsePosters false ");
    this.activity.remoteControlView.expandCollapsePosters(false);
  }
}
