/*
 * Extends the thumb pad with a touch image added on top of it, and overrides fadeOut with a 500 ms
 * alpha animation down to 0.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xiaomi.mitv.phone.remotecontroller.ui.GesturePadThumbPad;
import com.xiaomi.mitv.phone.tvassistant.R;

public class GestureTouchPad extends GesturePadThumbPad {
    public GestureTouchPad(Context context) {
        super(context);
        addTouchImage();
    }

    private void addTouchImage() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.gesture_pad_v3_touch);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Added at the end of construction, so it draws above any children added earlier.
        this.addView(imageView, params);
    }

    @Override
    public void fadeOut() {
        // Animates from the current alpha to 0 and leaves the view in place; nothing here restores
        // the alpha afterwards.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0);
        animator.setDuration(500);
        animator.start();
    }
}
