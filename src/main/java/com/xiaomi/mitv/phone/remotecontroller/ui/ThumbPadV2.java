/*
 * A thumb pad that adds a pulse animation on top of `GesturePadThumbPad`. It builds a centered dot
 * image, a 200 px center ring and three hidden 200 px rings. `startAnimation` ends any earlier run
 * and resets the dot and center ring to transparent. It then builds a root set that plays an intro
 * fade-in and fade-out of the dot and center ring alongside a staggered grow-and-fade of the three
 * rings. `stopAnimation` and `isAnimationRunning` both work through `rootAnimator`, which holds
 * only the latest run. `restartAnimation` simply starts a fresh run.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xiaomi.mitv.phone.remotecontroller.common.ColorResources;
import com.xiaomi.mitv.phone.remotecontroller.common.DrawableIds;

public class ThumbPadV2 extends GesturePadThumbPad {
    private AnimatorSet rootAnimator;
    private ImageView dotImageView;
    private CircleView centerRipple;
    CircleView[] rippleRings;
    /**
     * These give each ring's starting scale. The array must have at least as many entries as
     * `rippleRings`, or `initViews` throws an index error.
     */
    static final float[] dotScales = {1.0f, 1.0f, 1.0f};
    private Context context;

    public ThumbPadV2(Context context) {
        super(context);
        this.rippleRings = new CircleView[3];
        this.context = context;
        initViews();
    }

    public ThumbPadV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.rippleRings = new CircleView[3];
        this.context = context;
        initViews();
    }

    private void initViews() {
        this.dotImageView = new ImageView(getContext());
        this.dotImageView.setImageResource(DrawableIds.thumbpad_dot);
        // The dot starts transparent and becomes visible only through the intro fade.
        this.dotImageView.setAlpha(0.0f);
        RelativeLayout.LayoutParams dotLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        dotLayoutParams.addRule(13);
        addView(this.dotImageView, dotLayoutParams);
        // A fixed pixel size, not scaled by density.
        int circleSize = 200;
        this.centerRipple = new CircleView(this.context);
        this.centerRipple.setColorResId(ColorResources.white);
        this.centerRipple.setStrokeWidth(2);
        this.centerRipple.setRealWidth(circleSize);
        this.centerRipple.setAlpha(0.0f);
        RelativeLayout.LayoutParams circleParams = new RelativeLayout.LayoutParams(
                circleSize, circleSize);
        circleParams.addRule(13);
        addView(this.centerRipple, circleParams);
        for (int i = 0; i < this.rippleRings.length; i++) {
            this.rippleRings[i] = new CircleView(this.context);
            this.rippleRings[i].setId(i + 1);
            this.rippleRings[i].setRealWidth(circleSize);
            this.rippleRings[i].setColorResId(ColorResources.white);
            this.rippleRings[i].setScaleX(dotScales[i]);
            this.rippleRings[i].setScaleY(dotScales[i]);
            // The rings start INVISIBLE. Their alpha is left at the default of 1, which is the
            // value the ring fade starts from.
            this.rippleRings[i].setVisibility(4);
            RelativeLayout.LayoutParams ringLayoutParams = new RelativeLayout.LayoutParams(circleSize, circleSize);
            ringLayoutParams.addRule(13);
            addView(this.rippleRings[i], ringLayoutParams);
        }
    }

    @Override // com.xiaomi.mitv.phone.remotecontroller.ui.GesturePadThumbPad
    public void restartAnimation() {
        // This delegates to `startAnimation`, which itself ends any run still in progress.
        startAnimation();
    }

    public boolean isAnimationRunning() {
        // `rootAnimator` is null until the first `startAnimation` call. This check also logs at
        // error level on every call once a set exists.
        if (this.rootAnimator == null) {
            return false;
        }
        Log.e("RipplePad2", "mRoot.isRunning: " + this.rootAnimator.isRunning());
        return this.rootAnimator.isRunning();
    }

    public void stopAnimation() {
        // `end()` jumps each child animator to its final value instead of freezing it partway
        // through.
        if (this.rootAnimator != null && this.rootAnimator.isRunning()) {
            Log.e("RipplePad2", "mRoot.end()");
            this.rootAnimator.end();
        }
    }

    public void startAnimation() {
        // Ends the previous run first, so two root sets never drive the same views at once.
        if (isAnimationRunning()) {
            stopAnimation();
        }
        this.rootAnimator = new AnimatorSet();
        // These start values matter because each single-value `ofFloat` reads its start from the
        // view when it runs. Resetting alpha to 0 makes each intro fade begin from fully
        // transparent.
        this.centerRipple.setAlpha(0.0f);
        this.dotImageView.setAlpha(0.0f);
        setRippleVisible(false);
        AnimatorSet introAnimatorSet = new AnimatorSet();
        AnimatorSet centerFadeInSet = new AnimatorSet();
        ObjectAnimator centerIntroAlphaAnimator = ObjectAnimator.ofFloat(this.centerRipple, "alpha",
                new float[]{1.0f});
        centerIntroAlphaAnimator.setDuration(700L);
        ObjectAnimator dotIntroAlphaAnimator = ObjectAnimator.ofFloat(this.dotImageView, "alpha",
                new float[]{1.0f});
        dotIntroAlphaAnimator.setDuration(700L);
        centerFadeInSet.playTogether(centerIntroAlphaAnimator, dotIntroAlphaAnimator);
        AnimatorSet centerfadeOutSet = new AnimatorSet();
        ObjectAnimator centerIntroAlphaAnimator1 = ObjectAnimator.ofFloat(this.centerRipple, "alpha",
                new float[]{0.0f});
        centerIntroAlphaAnimator1.setDuration(700L);
        ObjectAnimator dotIntroAlphaAnimator2 = ObjectAnimator.ofFloat(this.dotImageView, "alpha",
                new float[]{0.0f});
        dotIntroAlphaAnimator2.setDuration(700L);
        centerfadeOutSet.playTogether(centerIntroAlphaAnimator1, dotIntroAlphaAnimator2);
        // In sequence, the intro takes 700 ms to fade in and 700 ms to fade out, 1400 ms in total.
        introAnimatorSet.playSequentially(centerFadeInSet, centerfadeOutSet);
        this.rootAnimator.play(introAnimatorSet);
        AnimatorSet fadeInAnimatorSet = new AnimatorSet();
        for (int i = 0; i < this.rippleRings.length; i++) {
            AnimatorSet ringsAnimatorSet = new AnimatorSet();
            CircleView ringView = this.rippleRings[i];
            // Each ring grows from its current scale, 1 from `dotScales`, to twice its size.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this.rippleRings[i], "scaleX", new float[]{2.0f});
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this.rippleRings[i], "scaleY", new float[]{2.0f});
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this.rippleRings[i], "alpha", new float[]{0.0f});
            // Each ring set gets its own listener holding that ring's view.
            ringsAnimatorSet.addListener(new RingEndListener(this, ringView));
            scaleXAnimator.setDuration(800L);
            scaleYAnimator.setDuration(800L);
            // The fade is 100 ms shorter than the growth, so a ring is fully transparent for its
            // last 100 ms of scaling.
            alphaAnimator.setDuration(700L);
            ringsAnimatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
            // Staggers the rings by 150 ms each: 0, 150 and 300 ms within the ring set.
            ringsAnimatorSet.setStartDelay(i * 150);
            fadeInAnimatorSet.play(ringsAnimatorSet);
        }
        // With this delay the rings start at 200, 350 and 500 ms. The last one ends at 1300 ms,
        // before the intro finishes at 1400 ms.
        fadeInAnimatorSet.setStartDelay(200L);
        // The intro and the rings run in parallel under one root set, so ending the root ends
        // both.
        this.rootAnimator.playTogether(introAnimatorSet, fadeInAnimatorSet);
        this.rootAnimator.addListener(new ThumbPadAnimatorListener(this));
        this.rootAnimator.start();
    }

    public void setRippleVisible(boolean visible) {
        for (CircleView ring : this.rippleRings) {
            ring.setVisibility(visible ? 0 : 4);
        }
    }
}
