/*
 * Scales each pager page by its distance from the centre, linearly from full size at position 0
 * down to the minimum at ±1, and holds that minimum beyond.
 */
package com.xiaomi.mitv.phone.assistant.remotecontrol.rcmode;

import android.support.v4.view.ViewPager;
import android.view.View;

// Shrinks pages to 70% as they move away from the center position.
public class RCModePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        if (position < -1.0F) {
            view.setScaleX(0.7F);
            view.setScaleY(0.7F);
        } else if (position <= 0.0F) {
            // Left side: position -0.5 gives 0.3 × 0.5 + 0.7 = 0.85.
            float scale = 0.3F * (position + 1F) + 0.7F;
            view.setScaleX(scale);
            view.setScaleY(scale);
        } else if (position <= 1.0F) {
            // Right side mirrors it: position 0.25 gives 0.3 × 0.75 + 0.7 = 0.925.
            float scale = 0.3F * (1.0F - position) + 0.7f;
            view.setScaleX(scale);
            view.setScaleY(scale);
        } else {
            view.setScaleX(0.7F);
            view.setScaleY(0.7F);
        }
    }
}
