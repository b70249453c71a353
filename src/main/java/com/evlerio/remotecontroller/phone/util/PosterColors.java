/*
 * Picks one of six poster background color resource ids at random.
 */
package com.evlerio.remotecontroller.phone.util;

import com.xiaomi.mitv.assistantcommon.R;

import java.util.Random;

public class PosterColors {
  private static final int[] POSTER_BG_COLORS = new int[]{
      R.color.poster_bg1,
      R.color.poster_bg2,
      R.color.poster_bg3,
      R.color.poster_bg4,
      R.color.poster_bg5,
      R.color.poster_bg6};

  public static int getRandomPosterColor() {
    // The index runs from 0 to 5; the result is a resource id, not a color value, so callers must
    // resolve it.
    int random = new Random().nextInt(POSTER_BG_COLORS.length);
    return POSTER_BG_COLORS[random];
  }
}
