/*
 * A second BannerTickListener with an empty onTick; each tick it receives has no effect.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.phone.remotecontroller.ui.BannerTickListener;

class EmptyUiCallbackAlt implements BannerTickListener{
  final MiboxRCWithPosterBannerActivity activity;

  EmptyUiCallbackAlt(MiboxRCWithPosterBannerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTick() {
  }
}
