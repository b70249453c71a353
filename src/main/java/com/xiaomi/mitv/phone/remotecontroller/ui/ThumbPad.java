/*
 * Gesture-pad thumb indicator built in code: a RipplePad sized to the thumb-pad dimension, with a
 * solid CircleView thumb centred over it, both in the thumb colour. fadeOut animates the view's
 * alpha to zero over 500 ms without hiding or removing it.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xiaomi.mitv.phone.remotecontroller.common.ColorResources;
import com.xiaomi.mitv.phone.remotecontroller.common.DimensionIds;

public class ThumbPad extends GesturePadThumbPad {
    private ImageView[] mThumbs = new ImageView[4];

    private int[] offsets = new int[] {
            5, 4, 3, 2
    };

    public ThumbPad(Context context) {
        super(context);
        initThumbs();
    }

    private void initThumbs() {
        // getDimension returns a float, and both sizes are truncated to int before use.
        int thumbSize = (int) getResources().getDimension(DimensionIds.gesturepad_thumb_size);
        int thumbPadSize = (int) getResources().getDimension(DimensionIds.gesturepad_thumbpad_size);

        // The count 4 matches the length of each of the two arrays passed after it.
        RipplePad ripples = new RipplePad(getContext(), thumbPadSize, thumbSize, 4, new int[] {
                5, 4, 3, 2
        }, new float[] {
                1.0f, 0.9f, 0.6f, 0.4f
        }, ColorResources.gesture_pad_thumb_color);

        // Added before the thumb, so the thumb is drawn over the ripples.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(thumbPadSize, thumbPadSize);
        addView(ripples, params);

        CircleView thumb = new CircleView(getContext());
        thumb.setSolid(true);
        thumb.setColorResId(ColorResources.gesture_pad_thumb_color);
        thumb.setRealWidth(thumbSize);
        params = new RelativeLayout.LayoutParams(thumbSize, thumbSize);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        addView(thumb, params);
    }

    @Override
    public void fadeOut() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 0.0f);
        anim.setDuration(500);
        anim.start();
    }
}
