/*
 * Shows one centred TextView and, when its text is taller than the view, scrolls it upward in an
 * endless loop using translate animations instead of scroll offsets. When a measure pass finds
 * tall text, it posts startScrollRunnable after 2000 ms. That slides the text up out of view,
 * scrollToEndListener slides it back in from the bottom edge, and restartListener waits 2000 ms
 * and starts again. setText clears the animating flag, which stops each stage, and its relayout
 * lets onMeasure start a new cycle.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;
import android.widget.TextView;

public class VerticalScrollView extends ScrollView {

    private TextView textView;

    /**
     * 是否处于动画中
     */
    private boolean animating;

    /**
     * 开始滚动
     */
    private Runnable startScrollRunnable = new Runnable() {
        @Override
        public void run() {
            scrollAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
            // The duration is 5 ms per pixel of text height, so 300 px of text takes 1500 ms to
            // leave the view.
            scrollAnimation.setDuration(textView.getMeasuredHeight() * 5);
            scrollAnimation.setInterpolator(new LinearInterpolator());
            scrollAnimation.setAnimationListener(scrollToEndListener);
            textView.startAnimation(scrollAnimation);
            animating = true;
        }
    };
    private Animation scrollAnimation;

    /**
     * 滚动到尾部后处理
     */
    private Animation.AnimationListener scrollToEndListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Returning here ends the loop once setText has cleared animating.
            if (!animating) {
                return;
            }
            // The start offset is the view height measured in units of the text height, so the
            // text enters from the bottom edge: a 100 px view with 300 px text gives 0.33, which
            // is 100 px. The duration keeps the same 5 ms per pixel, counted over the view height.
            scrollAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, getMeasuredHeight() / (float) textView.getMeasuredHeight(),
                    Animation.RELATIVE_TO_SELF, 0f);
            scrollAnimation.setDuration(getMeasuredHeight() * 5);
            scrollAnimation.setInterpolator(new LinearInterpolator());
            scrollAnimation.setAnimationListener(restartListener);
            textView.startAnimation(scrollAnimation);
        }
    };

    /**
     * 滚动结束后重新滚动
     */
    private Animation.AnimationListener restartListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (!animating) {
                return;
            }
            // animating stays true across cycles, so onMeasure cannot post a second start while
            // the loop runs.
            postDelayed(startScrollRunnable, 2000);
        }
    };


    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFocusable(false);
        setFocusableInTouchMode(false);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        textView = new TextView(context);
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textView.setGravity(Gravity.CENTER);
        addView(textView, p);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Removing the runnable first leaves at most one pending start, even when measure runs
        // several times before it fires.
        if (textView.getMeasuredHeight() > getMeasuredHeight() && !animating) {
            removeCallbacks(startScrollRunnable);
            postDelayed(startScrollRunnable, 2000);
        }
    }

    // 以下TextView方法，其他有用的或者不满足的方法自己在TextView里加
    public void setText(CharSequence text) {
        removeCallbacks(startScrollRunnable);
        // animating is cleared before the cancel, so any end callback the cancel triggers returns
        // early instead of starting the next stage.
        animating = false;
        if (scrollAnimation != null) {
            scrollAnimation.cancel();
        }
        textView.setText(text);
        requestLayout();
    }


    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextSize(float size) {
        textView.setTextSize(size);
    }

    public void setTypeface(Typeface tf) {
        textView.setTypeface(tf);
    }
}
