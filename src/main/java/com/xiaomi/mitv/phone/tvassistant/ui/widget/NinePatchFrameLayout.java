/*
 * Frame layout that can paint a nine-patch strip over its children along the bottom padding edge.
 * setPatchHorizontal fixes the strip's horizontal span and onLayout its vertical one, while
 * dispatchDraw draws it after the children so it lands on top. A header bitmap, when set, raises
 * the suggested minimum height.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.widget.FrameLayout;

class NinePatchFrameLayout extends FrameLayout
    implements KeyEventFilter
{

    private Bitmap headerBitmap;
    private NinePatch ninePatch;
    private Rect patchBounds = new Rect();
    private Rect padding = new Rect();

    public int getContentWidth()
    {
        return (getMeasuredWidth() - padding.left) - padding.right;
    }

    /**
     * left and right are offsets from the left padding. For example, padding 16, left = 0 and
     * right = 100 give 16..116.
     */
    public void setPatchHorizontal(int left, int right)
    {
        patchBounds.left = padding.left + left;
        patchBounds.right = padding.left + right;
    }

    @Override
    public boolean onKeyIntercept(int i)
    {
        if (getLeft() != i)
        {
            // Shifts the view so its left edge is at i while keeping its width: left 10, right 110
            // and i = 30 give left 30, right 130; it returns false if the view is already there.
            setRight(i + getRight() - getLeft());
            setLeft(i);
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        if (ninePatch != null)
        {
            ninePatch.draw(canvas, patchBounds);
        }
    }

    @Override
    protected int getSuggestedMinimumHeight()
    {
        if (headerBitmap == null)
        {
            return super.getSuggestedMinimumHeight();
        }
        return Math.max(headerBitmap.getHeight(), super.getSuggestedMinimumHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        if (ninePatch != null)
        {
            // The strip sits just above the bottom padding: a height of 300, padding 20 and a
            // patch height of 40 give bottom 280 and top 240.
            patchBounds.bottom = (bottom - top) - padding.bottom;
            patchBounds.top = patchBounds.bottom - ninePatch.getHeight();
        }
    }

    protected NinePatchFrameLayout(Context context)
    {
        super(context);
    }
}
