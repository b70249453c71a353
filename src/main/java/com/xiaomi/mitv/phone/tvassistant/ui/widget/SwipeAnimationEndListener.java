/*
 * End-of-animation hook for a SwipeLayout: it clears layout.ignoreTouch, which SwipeSettleRunnable
 * sets before starting a swipe animation, and then calls notifySwipeEnd, so touch handling resumes
 * once the animation finishes.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.animation.Animation;

// Referenced classes of package com.xiaomi.mitv.phone.tvassistant.ui.widget:
//            SwipeAnimationListener, SwipeLayout

class SwipeAnimationEndListener extends SwipeAnimationListener
{

    final SwipeLayout layout;

    SwipeAnimationEndListener(SwipeLayout swipelayout)
    {
        super(swipelayout);
        layout = swipelayout;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        layout.ignoreTouch = false;
        layout.notifySwipeEnd();
    }
}
