/*
 * Swaps the title text partway through a flip animation, so the new text shows only in the flip's
 * second half.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.ui.animation.AnimationProgressListener;

class TitleAnimationListener implements AnimationProgressListener {
    final TouchpadMiBoxView panel;
    private String text;

        public TitleAnimationListener(TouchpadMiBoxView touchpadmiboxview, String s) {
            panel = touchpadmiboxview;
            text = s;
        }

        @Override
        public void onProgress(float time) {
            // The pending flag makes the swap happen once: setPlayingTitle sets it before starting
            // the flip, and the first frame past 0.5 clears it.
            if (panel.titleAnimationPending && time > 0.5f) {
                Log.i("TouchpadMiBoxUIV2", "set playinfo in half anima ,text:" + text);
                panel.titleTextView.setText(text);
                panel.titleAnimationPending = false;
            }
        }
}
