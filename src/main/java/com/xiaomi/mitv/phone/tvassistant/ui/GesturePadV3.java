/*
 * Configures the Mousepad base for a single-touch gesture pad with a GestureTouchPad thumb pad,
 * visible tips in a dedicated text style, and an upward adjust drawable for orientation.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.xiaomi.mitv.phone.remotecontroller.ui.GesturePadThumbPad;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.ui.rc.Mousepad;

public class GesturePadV3 extends Mousepad {


    @Override
    protected boolean isDualTouch() {
        return false;
    }

    @Override
    protected GesturePadThumbPad getThumbPad() {
        // A new pad object is created on every call.
        return new GestureTouchPad(getContext());
    }

    @Override
    protected int getTipsTextAppearance() {
        return R.style.gesture_pad_assistant_tips_textstyle;
    }

    @Override
    protected boolean showsTips() {
        return true;
    }

    @Override
    protected int getOrientationResId() {
        return R.drawable.remote_control_adjust_up;
    }

    public GesturePadV3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
