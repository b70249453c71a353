/*
 * Animation that moves a SwipeLayout between two offsets, passing each interpolated value to
 * scrollToLeft or scrollToTop according to layout.swipeDirection.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.Transformation;

// Referenced classes of package com.xiaomi.mitv.phone.tvassistant.ui.widget:
//            SwipeLayout

class SwipeAnimation extends Animation
{

    final SwipeLayout layout;

    SwipeAnimation(SwipeLayout swipelayout)
    {
        super();
        layout = swipelayout;
    }

    @Override
    public void applyTransformation(float f, Transformation transformation)
    {
        // Linear blend from targetLeft at f = 0 to targetTop at f = 1: values of 0 and 200 at f =
        // 0.25 give 50.
        int i = layout.targetLeft + (int)((float)(layout.targetTop - layout.targetLeft) * f);
        // Direction 0 goes to scrollToLeft and 1 to scrollToTop; any other value only logs.
        if (layout.swipeDirection == 0)
        {
            layout.scrollToLeft(i);
            return;
        }
        if (layout.swipeDirection == 1)
        {
            layout.scrollToTop(i);
            return;
        } else
        {
            Log.d("SwipeLayout", "applyTransformation  invalid direction");
            return;
        }
    }
}
