/*
 * Holds the six views of one two-slot grid row, an image, a checkbox and an overlay per slot, so
 * ScreenShotGridAdapter avoids repeated findViewById lookups.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.widget.ImageView;

final class ScreenShotItemHolder
{

    final ScreenShotListActivity activity;
    ImageView checkbox1;
    ImageView checkbox2;
    ImageView overlay1;
    ImageView overlay2;
    ImageView shot1Image;
    ImageView shot2Image;

    ScreenShotItemHolder(ScreenShotListActivity screenshotlistactivity)
    {
        super();
        activity = screenshotlistactivity;
    }
}
