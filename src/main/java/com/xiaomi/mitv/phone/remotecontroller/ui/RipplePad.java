/*
 * Draws concentric outline circles as a ripple effect. The constructor builds count CircleViews,
 * all centered, where ring i gets strokeWidths[i], alphas[i] and a width stepped evenly between
 * minSize and maxSize. playRipple first scales each ring in from zero to its own size and alpha.
 * It then scales every ring except the outermost up to the outermost width, so all rings end
 * stacked at the largest size. Callers can attach listeners to either phase.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.widget.RelativeLayout;

import com.evlerio.quasanix.common.Logger;

public class RipplePad extends RelativeLayout {
    private int maxSize;
    private int minSize;

    private int count;
    private int colorResId;
    private CircleView circles[];

    private float[] alphas;
    private int[] strokeWidths;
    private boolean running = false;

    /**
     * strokeWidths and alphas must each hold at least count entries, or buildCircles throws
     * ArrayIndexOutOfBoundsException.
     */
    public RipplePad(Context context, int maxSize, int minSize,
            int count, int[] strokeWidths,
            float[] alphas, int colorResId) {
        super(context);
        this.count = count;
        this.maxSize = maxSize;
        this.minSize = minSize;
        this.colorResId = colorResId;
        circles = new CircleView[count];
        this.strokeWidths = strokeWidths;
        this.alphas = alphas;

        buildCircles();
    }

    private void buildCircles() {
        for (int i = 0; i < circles.length; ++i) {
            CircleView cv = new CircleView(getContext());
            cv.setStrokeWidth(strokeWidths[i]);
            cv.setAlpha(alphas[i]);
            cv.setColorResId(colorResId);
            circles[i] = cv;

            // The step uses integer division by the ring count. With maxSize 100, minSize 20 and 4
            // rings the step is 20, giving widths 40, 60, 80 and 100; the smallest ring is one
            // step above minSize. With a range of 23 over 4 rings the step is 5, so the outer ring
            // ends 3 short of maxSize.
            int width = (maxSize - minSize) / circles.length * (i + 1) + minSize;
            Logger.d("ThumbPad ", "1:" + (maxSize - minSize) / circles.length + "width: " + width);
            cv.setRealWidth(width);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, width);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(cv, lp);
        }
    }

    public void playRipple(Animator.AnimatorListener appearListener, Animator.AnimatorListener expandListener) {
        // Every ring is reset to zero scale and alpha, so each call replays the ripple from the
        // start.
        for (int i = 0; i < circles.length; ++i) {
            circles[i].setScaleX(0.0f);
            circles[i].setScaleY(0.0f);
            circles[i].setAlpha(0.0f);
        }

        AnimatorSet moveAnimationSet = new AnimatorSet();
        AnimatorSet realMoveAnimationSet = new AnimatorSet();
        for (int i = 0; i < circles.length; ++i) {
            ObjectAnimator triggerX = ObjectAnimator.ofFloat(circles[i],
                    "scaleX", 1.0f);
            ObjectAnimator triggerY = ObjectAnimator.ofFloat(circles[i],
                    "scaleY", 1.0f);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(circles[i],
                    "alpha", alphas[i]);

            // None of the groups depend on each other, so all rings scale in and regain their
            // alphas in parallel.
            realMoveAnimationSet.play(triggerX).with(triggerY).with(alpha);
        }
        if (appearListener != null) {
            realMoveAnimationSet.addListener(appearListener);
        }

        AnimatorSet expandAnimationSet = new AnimatorSet();
        // This local shadows the field and holds the outermost ring's actual width. For widths 40
        // to 100, the 40 ring scales by 2.5 and the 80 ring by 1.25.
        float maxSize = circles[circles.length - 1].getRealWidth();
        Logger.log("CommonRipplePad", "maxSize : " + maxSize);
        for (int i = 0; i < circles.length - 1; ++i) {
            float s = maxSize / (float) circles[i].getRealWidth();

            ObjectAnimator smallMoveX = ObjectAnimator.ofFloat(circles[i],
                    "scaleX", s);
            ObjectAnimator smallMoveY = ObjectAnimator.ofFloat(circles[i],
                    "scaleY", s);

            expandAnimationSet.playTogether(smallMoveX, smallMoveY);
        }
        if (expandListener != null) {
            expandAnimationSet.addListener(expandListener);
        }

        // The scale-in must finish before the expansion starts, so appearListener covers the first
        // phase and expandListener the second.
        moveAnimationSet.playSequentially(realMoveAnimationSet, expandAnimationSet);
        moveAnimationSet.start();
    }
}
