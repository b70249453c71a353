/*
 * Shows the volume bar when the TV reports a volume change and loads it with the new range and
 * level.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.widget.SeekBar;

import com.xiaomi.mitv.phone.tvassistant.volume.VolumeCallback;

class VolumeListener
  implements VolumeCallback
{
  final MiboxRCActivity activity;

  VolumeListener(MiboxRCActivity paramMiboxRCActivity)
  {
    this.activity = paramMiboxRCActivity;
  }

  public void onVolumeChanged(int paramInt1, int paramInt2)
  {
    this.activity.remoteControlView.getVolumeLayout().setVisibility(0);
    SeekBar localSeekBar = this.activity.remoteControlView.getVolumeSeekBar();
    // Max goes first because SeekBar clamps progress to the current max.
    localSeekBar.setMax(paramInt2);
    localSeekBar.setProgress(paramInt1);
  }
}
