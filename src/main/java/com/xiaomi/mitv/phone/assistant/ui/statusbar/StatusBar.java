/*
 * Blank view whose height always equals the status bar height and whose width follows its parent's
 * spec.
 */
package com.xiaomi.mitv.phone.assistant.ui.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.util2.ScreenUtils;

public class StatusBar extends View {
    public StatusBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Read once from ScreenUtils in the constructor.
     */
    public final int statusBarHeight;


    public StatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec size whatever its mode, and ignores heightMeasureSpec entirely.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(widthSize, statusBarHeight);
    }
}
