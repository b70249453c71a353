/*
 * Deferred start of a SwipeLayout animation from fromOffset to toOffset, both set by the caller
 * before it runs.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

// Referenced classes of package com.xiaomi.mitv.phone.tvassistant.ui.widget:
//            SwipeLayout

class SwipeSettleRunnable
    implements Runnable
{

    final SwipeLayout layout;
    int fromOffset;
    int toOffset;

    SwipeSettleRunnable(SwipeLayout swipelayout)
    {
        layout = swipelayout;
    }

    @Override
    public void run()
    {
        if (layout.content != null)
        {
            // Touch stays blocked until SwipeAnimationEndListener clears ignoreTouch; with no
            // content, nothing starts and the flag is left as it was.
            layout.ignoreTouch = true;
            layout.startSwipeAnimation(fromOffset, toOffset, layout.animationListener);
        }
    }
}
