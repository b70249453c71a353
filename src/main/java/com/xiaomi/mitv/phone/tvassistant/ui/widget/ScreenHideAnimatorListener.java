/*
 * Once the animation it listens to ends, sets the screen view's overlay to INVISIBLE rather than
 * GONE, so the overlay still takes part in layout.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ScreenHideAnimatorListener extends AnimatorListenerAdapter {

    final ScreenView view;

    ScreenHideAnimatorListener(ScreenView v) {

        view = v;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.overlay.setVisibility(View.INVISIBLE);
    }
}
