/*
 * Picks one of six poster background color resources at random.
 */
package com.evlerio.remotecontroller.phone.account;

import java.util.Random;

import com.xiaomi.mitv.phone.remotecontroller.common.ColorResources;

public class PosterBackgrounds {
    private static final int[] posterBackgrounds = {
            ColorResources.poster_bg1, ColorResources.poster_bg2,
            ColorResources.poster_bg3, ColorResources.poster_bg4,
            ColorResources.poster_bg5, ColorResources.poster_bg6
    };

    // 随机返回一个海报背景资源
    public static int getRandomPosterBackground() {
        // nextInt(6) yields 0 to 5, so each entry is equally likely; a new Random is created on
        // each call.
        int index = new Random().nextInt(posterBackgrounds.length);
        return posterBackgrounds[index];
    }
}
