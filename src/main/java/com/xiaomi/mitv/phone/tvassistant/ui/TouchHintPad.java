/*
 * Shows a thumb gesture pad with one touch hint image added at construction, and hides it by
 * fading its alpha to zero rather than removing it.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xiaomi.mitv.phone.remotecontroller.ui.GesturePadThumbPad;
import com.xiaomi.mitv.phone.tvassistant.R;

public class TouchHintPad extends GesturePadThumbPad {

    public TouchHintPad(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.gesture_pad_v3_touch);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(imageView, lp);
    }

    @Override
    public void hide() {
        // The fade runs over 500 ms and only changes opacity, so the view stays laid out and in
        // the hierarchy with its visibility unchanged.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "alpha", 0);
        objectAnimator.setDuration(500);
        objectAnimator.start();
    }
}
