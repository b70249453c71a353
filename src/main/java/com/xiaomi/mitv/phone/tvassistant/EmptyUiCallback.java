/*
 * BannerTickListener whose onTick is empty, so each banner tick is received and ignored.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.phone.remotecontroller.ui.BannerTickListener;

class EmptyUiCallback implements BannerTickListener {
  final MiboxRCWithPosterBannerActivity activity;

  EmptyUiCallback(MiboxRCWithPosterBannerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTick() {
  }
}
