/*
 * Builds a square pad of centered circles and runs a pulse on the middle one. A center circle one
 * third of the ripple size dimension is added first. Four ripple circles of the same size follow,
 * stacked above it and hidden. `getCenterAlphaAnimator` resets the center circle and starts a 900
 * ms set that raises its alpha, then returns the set already running. `setRippleVisible` shows or
 * hides all four ripples together.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xiaomi.mitv.phone.remotecontroller.common.ColorResources;
import com.xiaomi.mitv.phone.remotecontroller.common.DimensionIds;
import com.xiaomi.mitv.phone.remotecontroller.common.DrawableIds;

public class ScaningDevicesWidget$RipplePad extends RelativeLayout {
    private CircleView[] ripples = new CircleView[4];
    private AnimatorSet[] rippleAnimators = new AnimatorSet[4];
    CircleView centerCircle;
    boolean running;
    private ObjectAnimator centerAnimator;
    private ImageView dotImageView;
    private Context context;
    Handler mHandler;

    public ScaningDevicesWidget$RipplePad(Context context) {
        super(context);
        this.centerAnimator = null;
        this.mHandler = new Handler();
        this.context = context;
        initViews();
    }

    public ScaningDevicesWidget$RipplePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.centerAnimator = null;
        this.mHandler = new Handler();
        this.context = context;
        initViews();
    }

    private void initViews() {
        this.dotImageView = new ImageView(getContext());
        this.dotImageView.setImageResource(DrawableIds.thumbpad_dot);
        RelativeLayout.LayoutParams dotLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        dotLayoutParams.addRule(13);
        this.centerCircle = new CircleView(this.context);
        this.centerCircle.setColorResId(ColorResources.white);
        this.centerCircle.setAlpha(0.6f);
        this.centerCircle.setStrokeWidth(2);
        // The dimension is cast to int before the integer division. A 300.9 px dimension becomes
        // 300 and then 100; 301 becomes 100 as well.
        int circleRealWidth = (int) getResources().getDimension(DimensionIds.device_selection_v2_ripple_size) / 3;
        this.centerCircle.setRealWidth(circleRealWidth);
        RelativeLayout.LayoutParams circleParams = new RelativeLayout.LayoutParams(circleRealWidth, circleRealWidth);
        // Rule 13 is CENTER_IN_PARENT. Every circle gets it, so all of them share one center
        // point.
        circleParams.addRule(13);
        addView(this.centerCircle, circleParams);
        int i = 0;
        // Each ripple is added after the center circle, so it draws above it. The loop leaves
        // through `return` once all four are added.
        while (true) {
            if (i >= this.ripples.length) {
                return;
            }
            this.ripples[i] = new CircleView(this.context);
            // Gives the ripples ids 1 to 4 in array order.
            this.ripples[i].setId(i + 1);
            this.ripples[i].setRealWidth(circleRealWidth);
            this.ripples[i].setColorResId(ColorResources.white);
            this.ripples[i].setScaleX(1.0f);
            this.ripples[i].setScaleY(1.0f);
            this.ripples[i].setAlpha(0.6f);
            // 4 is INVISIBLE: each ripple is hidden but still keeps its layout size.
            this.ripples[i].setVisibility(4);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(circleRealWidth, circleRealWidth);
            params.addRule(13);
            addView(this.ripples[i], params);
            i++;
        }
    }

    final AnimatorSet getCenterAlphaAnimator() {
        AnimatorSet alphaAnimatorSet = new AnimatorSet();
        // Start values are written directly because each single-value `ofFloat` below animates
        // from the property's current value. Alpha therefore runs from 0.1 to 0.4, and scale goes
        // from 1 to 1, so it holds steady.
        this.centerCircle.setAlpha(0.1f);
        this.centerCircle.setScaleX(1.0f);
        this.centerCircle.setScaleY(1.0f);
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(this.centerCircle, "alpha", new float[]{0.4f});
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.centerCircle, "scaleX", new float[]{1.0f});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.centerCircle, "scaleY", new float[]{1.0f});
        alphaAnimatorSet.setDuration(900L);
        alphaAnimatorSet.addListener(new RippleAnimatorListener(this));
        alphaAnimatorSet.playTogether(alphaAnimation, scaleX, scaleY);
        // The set is started here, so the caller receives an animation that is already running.
        alphaAnimatorSet.start();
        // Only the alpha animator is kept, not the whole set.
        this.centerAnimator = alphaAnimation;
        return alphaAnimatorSet;
    }

    public void setRippleVisible(boolean visible) {
        for (CircleView ripple : this.ripples) {
            // 0 is VISIBLE and 4 is INVISIBLE.
            ripple.setVisibility(visible ? 0 : 4);
        }
    }
}
