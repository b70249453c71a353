/*
 * Overshoot interpolation curve whose tension starts at screen.overshootTension and can be scaled
 * down or set to zero.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.animation.Interpolator;

// Referenced classes of package com.xiaomi.mitv.phone.tvassistant.ui.widget:
//            ScreenView

class ScreenOvershootInterpolator
    implements Interpolator
{

    final ScreenView screen;
    float tension;

    public ScreenOvershootInterpolator(ScreenView framelayout)
    {
        screen = framelayout;
        tension = screen.overshootTension;
    }

    // Overshoots past 1 and settles back; the overshoot grows with the tension
    @Override
    public float getInterpolation(float f)
    {
        float f1 = f - 1.0F;
        // Example: tension 2 and f = 0.8 give t = -0.2 and 1 + 0.04 × 1.4 = 1.056; at tension 0
        // the result is 1 + t³, which stays within 0..1.
        return 1.0F + f1 * f1 * ((1.0F + tension) * f1 + tension);
    }

    public void reset()
    {
        tension = 0.0F;
    }

    public void setTension(int i, int j)
    {
        if (i > 0)
        {
            // Divides the base tension by a positive i, e.g. 1.5 / 3 = 0.5; a zero or negative i
            // restores the base value.
            tension = screen.overshootTension / (float)i;
            return;
        } else
        {
            tension = screen.overshootTension;
            return;
        }
    }
}
