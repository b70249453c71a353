/*
 * Runnable that sets the banner of the activity's remote control view to expanded; running it
 * again leaves the banner expanded.
 */
package com.xiaomi.mitv.phone.tvassistant;

class ShowBannerTask implements Runnable {
  final MiboxRCWithPosterBannerActivity activity;

  ShowBannerTask(MiboxRCWithPosterBannerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    (this.activity.remoteControlView).setBannerExpanded(true);
  }
}
