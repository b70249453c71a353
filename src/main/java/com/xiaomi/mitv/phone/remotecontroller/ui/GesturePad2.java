/*
 * Shows a thumb marker: a solid circle of the thumb dimension centered over a four-ring ripple pad
 * of the thumb-pad dimension, both in the same color. Hiding fades the whole view to full
 * transparency over 500 ms instead of changing its visibility.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xiaomi.mitv.assistantcommon.R;

public class GesturePad2 extends GesturePadThumbPad {

    private int[] dotSizes = new int[] {5, 4, 3, 2};
    private ImageView[] dotViews = new ImageView[4];

    public GesturePad2(Context context) {
        super(context);
        buildViews();
    }

    private void buildViews() {
        int thumbSize = (int) getResources().getDimension(R.dimen.gesturepad_thumb_size);
        int thumbPadSize = (int) getResources().getDimension(R.dimen.gesturepad_thumbpad_size);
        int colorResId = R.color.gesture_pad_thumb_color;

        // Rings grow from thumbSize toward thumbPadSize. Outward, the stroke widths drop from 5 to
        // 2 and the alphas from 1.0 to 0.4.
        RipplePad ripplePad = new RipplePad(getContext(), thumbPadSize, thumbSize,
                4, new int[] {5, 4, 3, 2}, new float[] {1.0f, 0.9f, 0.6f, 0.4f}, colorResId);

        RelativeLayout.LayoutParams padLP = new RelativeLayout.LayoutParams(thumbPadSize, thumbPadSize);
        addView(ripplePad, padLP);

        CircleView thumb = new CircleView(getContext());
        thumb.setSolid(true);
        thumb.setColorResId(colorResId);
        thumb.setRealWidth(thumbSize);

        RelativeLayout.LayoutParams thumbLP = new RelativeLayout.LayoutParams(thumbSize, thumbSize);
        thumbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(thumb, thumbLP);
    }

    @Override
    public void hide() {
        // Only alpha changes; visibility stays as it is, and nothing in this class restores alpha
        // afterwards.
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.0f);
        hideAnimator.setDuration(500);
        hideAnimator.start();
    }
}
