/*
 * Builds a square pad of four function buttons that appears with a ripple-then-grow animation and
 * can highlight one button at a time. initViews inflates the button layout at the fixed size, then
 * stacks a hidden center circle image and a RipplePad sized to that image's intrinsic width.
 * animateIn plays the ripple: when the rings start expanding, the buttons scale and fade in, and
 * when the expansion ends the ripple is hidden and the circle is shown. highlightButton then dims
 * buttons and rotates the circle toward the pressed one. Subclasses can change the circle image,
 * the button images and whether highlighting happens at all.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xiaomi.mitv.assistantcommon.R;

public class FunctionPad extends RelativeLayout {
    private int size;
    private RipplePad ripplePad;
    private View buttonsView;
    private ImageView[] directionButtons = new ImageView[4];
    private ImageView pressedCircle;

    /**
     * Holds the highlighted button index, or -1 for none. highlightButton compares against it so
     * that repeated calls with the same index do nothing.
     */
    private int pressedIndex = -1;

    public FunctionPad(Context context, int size) {
        super(context);
        this.size = size;
        initViews();
    }

    private void initViews() {
        buttonsView = LayoutInflater.from(getContext()).inflate(R.layout.pad_function_buttons, null);
        RelativeLayout.LayoutParams buttonLP = new RelativeLayout.LayoutParams(size, size);
        addView(buttonsView, buttonLP);
        // Slots 0 to 3 follow this order, and both the rotation angles in highlightButton and the
        // four ids in setOrientationImageViewResIds rely on it.
        directionButtons[0] = (ImageView) findViewById(R.id.function_pad_volup_button);
        directionButtons[1] = (ImageView) findViewById(R.id.function_pad_menu_button);
        directionButtons[2] = (ImageView) findViewById(R.id.function_pad_voldown_button);
        directionButtons[3] = (ImageView) findViewById(R.id.function_pad_back_button);

        pressedCircle = new ImageView(getContext());

        RelativeLayout.LayoutParams circleLP =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        circleLP.addRule(RelativeLayout.CENTER_IN_PARENT);

        pressedCircle.setImageResource(getCircleImageResId());
        pressedCircle.setVisibility(View.INVISIBLE);
        addView(pressedCircle, circleLP);

        // This reads the drawable set above. The ripple pad's largest ring equals this width, so
        // the ripple ends at the same size as the circle image.
        int circleImageSize = pressedCircle.getDrawable().getIntrinsicWidth();

        int thumbPadHalfSize = (int) getResources()
                .getDimension(R.dimen.gesturepad_funcitonpad_thumb_size);

        // Five rings grow from the thumb dimension up to the circle image size. RipplePad reads
        // only as many alphas as there are rings, so the first five values are used.
        ripplePad = new RipplePad(getContext(), circleImageSize, thumbPadHalfSize, 5,
                new int[] {2, 3, 4, 5, 6}, new float[] {0.4f, 0.5f, 0.6f, 0.7f, 0.9f, 1.0f},
                R.color.white_40_percent);

        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(circleImageSize, circleImageSize);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(ripplePad, lp);
    }

    public void animateIn() {
        // Clears the highlight so that the next highlightButton with a button index animates even
        // if that button was highlighted before.
        pressedIndex = -1;
        // The buttons start hidden, at 40% scale and 0.2 alpha, and animate to full size and
        // opacity.
        buttonsView.setVisibility(INVISIBLE);
        buttonsView.setScaleX(0.4f);
        buttonsView.setScaleY(0.4f);
        buttonsView.setAlpha(0.2f);
        setVisibility(VISIBLE);

        final AnimatorSet animatorSet = new AnimatorSet();
        final ObjectAnimator scaleXAnimator =
                ObjectAnimator.ofFloat(buttonsView, "scaleX", 1.0f);
        final ObjectAnimator scaleYAnimator =
                ObjectAnimator.ofFloat(buttonsView, "scaleY", 1.0f);
        final ObjectAnimator alphaAnimator =
                ObjectAnimator.ofFloat(buttonsView, "alpha", 1.0f);

        scaleXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The buttons turn visible only past 80% of the scale animation, so the small
                // early stage stays hidden.
                if (animation.getAnimatedFraction() > 0.8f) {
                    buttonsView.setVisibility(VISIBLE);
                }
            }
        });
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
        // No appear listener is passed. This listener is attached to the expand phase, so the
        // buttons start growing once the rings have scaled in and begin expanding.
        ripplePad.playRipple(null, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animatorSet.start();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.e("FunctionPad2", "onAnimationEnd ");
                // After the rings finish expanding, the static circle image takes the ripple pad's
                // place.
                pressedCircle.setVisibility(View.VISIBLE);
                ripplePad.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }

    /**
     * Index -1 returns all four buttons to full opacity with the normal circle. Index 0 to 3 sets
     * that button to 0.3 alpha, fades the other three to 0 and rotates the pressed circle: 0 at
     * 0°, 1 at 90°, 2 at 180°, 3 at 270°. Any other index fades all four to 0 and leaves the
     * circle unchanged.
     */
    public void highlightButton(int index) {
        if (!canHighlight()) {
            return;
        }

        if (pressedIndex == index) {
            return;
        }
        pressedIndex = index;

        AnimatorSet highlightAnimatorSet = new AnimatorSet();
        float buttonAlpha = 0.0f;
        for (int i = 0; i < 4; ++i) {
            if (index == -1) {
                pressedCircle.setImageResource(R.drawable.circle_normal);
                highlightAnimatorSet
                        .play(ObjectAnimator.ofFloat(directionButtons[i], "alpha", 1.0f));
            } else if (i == index) {
                highlightAnimatorSet.play(ObjectAnimator
                        .ofFloat(directionButtons[i], "alpha", 0.3f));
                pressedCircle.setImageResource(R.drawable.circle_pressed);
                if (i == 0) {
                    pressedCircle.setRotation(0.0f);
                } else if (i == 2) {
                    pressedCircle.setRotation(180.0f);
                } else if (i == 3) {
                    pressedCircle.setRotation(270.0f);
                } else if (i == 1) {
                    pressedCircle.setRotation(90.0f);
                }
            } else {
                highlightAnimatorSet.play(ObjectAnimator
                        .ofFloat(directionButtons[i], "alpha", buttonAlpha));
            }
        }
        highlightAnimatorSet.start();
    }

    protected int getCircleImageResId() {
        return R.drawable.circle_normal;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming specs are ignored and the constructor's size is passed in their place, so
        // the parent's constraints do not enter this measurement.
        super.onMeasure(size, size);
    }

    /**
     * Expects exactly four resource ids in button order; any other array is ignored. An entry of
     * -1 clears that button's image.
     */
    protected void setOrientationImageViewResIds(int[] imageViewResIds) {
        if (imageViewResIds == null || imageViewResIds.length != 4) {
            return;
        }

        for (int i = 0; i < imageViewResIds.length; ++i) {
            int resId = imageViewResIds[i];
            if (resId != -1) {
                directionButtons[i].setImageResource(resId);
            } else {
                directionButtons[i].setImageDrawable(null);
            }
        }
    }

    /**
     * Returns true here; a subclass that returns false turns highlightButton into a no-op.
     */
    protected boolean canHighlight() {
        return true;
    }
}
