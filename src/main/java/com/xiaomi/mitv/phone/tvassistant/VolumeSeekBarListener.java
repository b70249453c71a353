/*
 * Sends user drags of the volume bar to VolumeController and reports a volume statistic once per
 * drag, when the touch ends.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;
import android.widget.SeekBar;

import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;
import com.xiaomi.mitv.phone.tvassistant.volume.VolumeController;

class VolumeSeekBarListener
  implements SeekBar.OnSeekBarChangeListener
{
  final MiboxRCActivity activity;
  final VolumeController volumeControl;

  VolumeSeekBarListener(MiboxRCActivity paramMiboxRCActivity, VolumeController paramVolumeController)
  {
    this.activity = paramMiboxRCActivity;
    this.volumeControl = paramVolumeController;
  }

  public void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean)
  {
    // Only user changes are sent; progress set from code, as VolumeListener does on TV volume
    // updates, has fromUser false and is not echoed back as a set-volume call.
    if (paramBoolean)
    {
      Log.d("RcVolume", "SetVolume " + paramInt);
      this.volumeControl.setVolume(paramInt);
    }
  }

  public void onStartTrackingTouch(SeekBar paramSeekBar)
  {
  }

  public void onStopTrackingTouch(SeekBar paramSeekBar)
  {
    StatisticManager.getInstance(this.activity.getBaseContext()).reportVolume();
  }
}
