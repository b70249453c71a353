package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The thumb a gesture pad shows under the finger. Subclasses add its views; hide (fadeOut in the
 * pads of other versions) takes it off the pad and restartAnimation replays whatever animation the
 * subclass runs (none here).
 */
public class GesturePadThumbPad extends RelativeLayout {

    public GesturePadThumbPad(Context context) {
        super(context);
    }

    public GesturePadThumbPad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hide() {
        setVisibility(View.INVISIBLE);
    }

    public void fadeOut() {
        hide();
    }

    public void restartAnimation() {
    }
}
