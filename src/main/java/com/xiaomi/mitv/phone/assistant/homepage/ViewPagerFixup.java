package com.xiaomi.mitv.phone.assistant.homepage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerFixup extends ViewPager {

    public ViewPagerFixup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // A single page has nothing to swipe to, so let children handle the touch.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no adapter, the default interception still applies; only an adapter with exactly
        // one page disables it.
        if(getAdapter()!=null&&(getAdapter().getCount()==1))
            return false;
        return super.onInterceptTouchEvent(ev);
    }


}
