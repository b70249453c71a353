/*
 * Mirrors TV playback state on the video control screen: progress and pause events show the
 * progress group, while error, play success and release hide it, and position updates fill the
 * position and duration labels.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.assistantcommon.PlaybackStateCallback;

class PlaybackProgressListener
  implements PlaybackStateCallback
{
  final MiboxRCVideoControlActivity activity;

  PlaybackProgressListener(MiboxRCVideoControlActivity paramMiboxRCVideoControlActivity)
  {
    this.activity = paramMiboxRCVideoControlActivity;
  }

  /**
   * Converts milliseconds to h:mm:ss when there is at least one hour, else to mm:ss; for example
   * 3725000 gives 1:02:05 and 125000 gives 02:05. Sub-second remainders are dropped.
   */
  private String formatTime(int paramInt)
  {
    int i = paramInt / 1000;
    int j = i % 60;
    int k = i / 60 % 60;
    int m = i / 3600;
    // Cleared before each call, since the builder on the activity is shared by every formatTime
    // call.
    this.activity.timeBuilder.setLength(0);
    return m > 0
        ? this.activity.timeFormatter.format("%d:%02d:%02d", new Object[] { Integer.valueOf(m), Integer.valueOf(k), Integer.valueOf(j) }).toString()
        : this.activity.timeFormatter.format("%02d:%02d", new Object[] { Integer.valueOf(k), Integer.valueOf(j) }).toString();
  }

  public void onError(String paramString)
  {
    // The paramString argument is not logged; the progress group is hidden.
    Log.e(this.activity.logTag, "message");
    this.activity.progressGroup.setVisibility(8);
  }

  public void onPausedChanged(boolean paramBoolean)
  {
    Log.i(this.activity.logTag, "onVideoPauseStartChanged, pause: " + paramBoolean);
    this.activity.progressGroup.setVisibility(0);
    this.activity.nextButton.invalidate();
  }

  public void onPlaySuccess()
  {
    Log.i(this.activity.logTag, "onPlayToSuccess");
    this.activity.progressGroup.setVisibility(8);
  }

  public void onPositionUpdated(int paramInt1, int paramInt2)
  {
    // paramInt2 is the duration and paramInt1 the position, both in milliseconds.
    this.activity.durationText.setText(formatTime(paramInt2));
    this.activity.positionText.setText(formatTime(paramInt1));
  }

  public void onProgressUpdated(int paramInt)
  {
    Log.i(this.activity.logTag, "onProgressChanged, progress: " + paramInt + " " + this.activity.nextButton.isShown());
    this.activity.progressGroup.setVisibility(0);
    this.activity.progressBar.setProgress(paramInt);
  }

  public void onReleased()
  {
    Log.i(this.activity.logTag, "onReleased");
    this.activity.progressGroup.setVisibility(8);
  }
}
