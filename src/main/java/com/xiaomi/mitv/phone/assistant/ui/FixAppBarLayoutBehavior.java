/*
 * Changes the AppBarLayout behavior so that a finger landing on the bar stops any fling still
 * running in the inherited scroller. Normal touch interception then continues.
 */
package com.xiaomi.mitv.phone.assistant.ui;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.OverScroller;

import java.lang.reflect.Field;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

    public FixAppBarLayoutBehavior() {
        super();
    }

    public FixAppBarLayoutBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private Object getFieldValue(Object obj, String fieldName) {
        Object fieldValue = null;
        try {
            // The field is looked up three superclass levels above the runtime class, so the
            // lookup depends on the library's inheritance chain. Any failure is printed and yields
            // null.
            Field field = obj.getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField(fieldName);
            field.setAccessible(true);
            fieldValue = field.get(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fieldValue;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // stop an ongoing fling of the superclass scroller on touch down
            Object scroller = getFieldValue(this, "scroller");
            // A null value or one that is not an OverScroller skips the abort, and only the
            // default interception runs.
            if (null != scroller && scroller instanceof OverScroller) {
                ((OverScroller) scroller).abortAnimation();
            }
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

}
