/*
 * A gesture pad that adds a fixed touch image on top of the base pad and replaces the base fade
 * out with its own animation.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xiaomi.mitv.phone.remotecontroller.ui.GesturePadThumbPad;
import com.xiaomi.mitv.phone.tvassistant.R;

public class GesturePadTouchView extends GesturePadThumbPad {

    public GesturePadTouchView(Context context) {
        super(context);
        initTouchView();
    }

    private void initTouchView() {
        ImageView image = new ImageView(getContext());
        image.setImageResource(R.drawable.gesture_pad_v3_touch);
        addView(image, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }
    
    @Override
    public void fadeOut() {
        // Animates this view's alpha from its current value to 0 over 500 ms. The view stays
        // attached and only becomes transparent.
        ObjectAnimator oa3 = ObjectAnimator.ofFloat(this, "alpha", 0f);
        oa3.setDuration(500);
        oa3.start(); 
    }
}
