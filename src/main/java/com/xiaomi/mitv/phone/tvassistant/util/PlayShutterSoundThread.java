/*
 * Plays a sound resource once on its own thread, waits one second, then releases the player, so a
 * sound longer than a second is cut short.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.content.Context;
import android.media.MediaPlayer;

final class PlayShutterSoundThread extends Thread
{
  final Context context;
  final int soundId;

  PlayShutterSoundThread(Context context, int soundId)
  {
    this.context = context;
    this.soundId = soundId;
  }

  public final void run()
  {
    MediaPlayer mediaPlayer = MediaPlayer.create(this.context, this.soundId);
    mediaPlayer.setLooping(false);
    mediaPlayer.start();
     try
     {
       Thread.sleep(1000L);
     }
     catch (InterruptedException e)
     {
       e.printStackTrace();
     }
     mediaPlayer.release();
  }
}
