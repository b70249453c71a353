/*
 * Pulsing entrance icon: two ImageViews are centred on top of each other, and the upper one is
 * scaled down and back up in a loop. startAnimation builds a fresh AnimatorSet and starts it. When
 * that set ends and stopped is false, the widget posts startAnimation again after a pause, so the
 * pulse repeats for as long as stopped stays false. The pulsing view's image is set through
 * setAnimatorImageViewResId.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class MilinkDeviceEntranceWidget extends RelativeLayout {

    private Context context;
    private ImageView animImageView;

    private AnimatorSet animatorSet;
    /**
     * Read in onAnimationEnd to end the restart loop; startAnimation sets it back to false.
     */
    boolean stopped;

    public MilinkDeviceEntranceWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initViews();
    }

    private void initViews() {
        // Added first, so it is drawn beneath animImageView.
        ImageView imageView1 = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(imageView1,layoutParams);

        animImageView = new ImageView(context);
        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(animImageView,layoutParams);
    }

    /**
     * Each ObjectAnimator gets only an end value, so it starts from the view's current scale. One
     * cycle takes both axes from 1 to 0.8 in 1000 ms and then back to 1 in another 1000 ms.
     */
    private AnimatorSet getAnimatorSet() {
        AnimatorSet allSet = new AnimatorSet();

        AnimatorSet set1 = new AnimatorSet();
        ObjectAnimator a1 = ObjectAnimator.ofFloat(animImageView, "scaleX", 0.800f);
        ObjectAnimator a0 = ObjectAnimator.ofFloat(animImageView, "scaleY", 0.800f);

        a1.setDuration(1000);
        a0.setDuration(1000);

        set1.playTogether(a1, a0);

        AnimatorSet set2 = new AnimatorSet();
        ObjectAnimator a3 = ObjectAnimator.ofFloat(animImageView, "scaleX", 1f);
        ObjectAnimator a4 = ObjectAnimator.ofFloat(animImageView, "scaleY", 1f);

        a3.setDuration(1000);
        a4.setDuration(1000);

        set2.playTogether(a3, a4);

        // The shrink set runs to completion before the grow set starts.
        allSet.playSequentially(set1, set2);

        allSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (stopped) {
                    return;
                }
                // restart the pulse after a short pause
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startAnimation();
                    }
                }, 1000);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        return allSet;
    }

    /**
     * Assigns a newly built set to animatorSet on every call, including the calls posted from
     * onAnimationEnd.
     */
    public void startAnimation() {
        stopped = false;
        animatorSet = getAnimatorSet();
        animatorSet.start();
    }

    public void setAnimatorImageViewResId(int resId) {
        animImageView.setImageResource(resId);
    }
}
