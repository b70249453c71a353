/*
 * Linear layout tied to a ScreenView whose onKeyIntercept slides it horizontally.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.widget.LinearLayout;

// Referenced classes of package com.xiaomi.mitv.phone.tvassistant.ui.widget:
//            ScreenView, KeyEventFilter

class SwipeMovableLayout extends LinearLayout
    implements KeyEventFilter
{

    final ScreenView screen;

    public SwipeMovableLayout(ScreenView framelayout, Context context)
    {
        super(context);
        screen = framelayout;
    }

    @Override
    public boolean onKeyIntercept(int i)
    {
        if (getLeft() != i)
        {
            // The new right is i plus the current width, computed before setLeft changes it: left
            // 0, right 400 and i = -100 give -100..300; a false return means nothing moved.
            setRight(i + getRight() - getLeft());
            setLeft(i);
            return true;
        } else
        {
            return false;
        }
    }
}
