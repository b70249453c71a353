/*
 * Shows an ImageView whose drawable is a frame animation that starts playing as soon as the view
 * is constructed, through either constructor.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.xiaomi.mitv.phone.remotecontroller.common.DrawableIds;

public class RCProgressImageView2 extends ImageView {
    private AnimationDrawable frameAnimation;

    public RCProgressImageView2(Context context) {
        super(context);
        initAnimation();
    }

    public RCProgressImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation();
    }

    private void initAnimation() {
        setImageResource(DrawableIds.progress_anim);
        // The cast requires progress_anim to inflate as an AnimationDrawable; any other drawable
        // type throws ClassCastException during construction.
        this.frameAnimation = (AnimationDrawable) getDrawable();
        this.frameAnimation.start();
    }
}
