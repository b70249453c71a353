/*
 * View whose measured height is statusBarHeight, read from the screen at construction, while its
 * width follows the parent's measure spec.
 */
package com.lanmera.baseapp.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.util2.ScreenUtils;

public class StatusBarStubView extends View {

        /**
         * Public and mutable; a new value takes effect only at the next measure pass.
         */
        public int statusBarHeight = 0;

        public StatusBarStubView(Context context, AttributeSet attrs) {
            super(context, attrs, 0);
            statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The height spec is ignored, and the width is the spec's size even in UNSPECIFIED
            // mode.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), statusBarHeight);
        }

        public StatusBarStubView(Context context, AttributeSet attrs, int defStyleAttr) {
            this(context, attrs, defStyleAttr, 0);
            statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
        }

        @TargetApi(21)
        public StatusBarStubView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
        }
    }
