/*
 * Turns finger-lift touches on a BaseEditInputView into clicks on its left or right side view, by
 * comparing the touch x with those views' edges and calling the matching listener when one is set.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

import android.view.MotionEvent;
import android.view.View;

final class BaseEditTouchListener implements View.OnTouchListener {
    final BaseEditInputView inputView;

    BaseEditTouchListener(BaseEditInputView baseEditInputView) {
        this.inputView = baseEditInputView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Action 1 is MotionEvent.ACTION_UP, so only the lift fires a click. The right view is
        // tested first, so it wins where the two ranges overlap.
        if (event.getAction() == 1) {
            if (event.getX() >= this.inputView.rightView.getLeft()) {
                if (this.inputView.rightClickListener != null) {
                    this.inputView.rightClickListener.onClick(this.inputView.rightView);
                }

            } else if (event.getX() <= this.inputView.leftView.getRight() && this.inputView.leftClickListener != null) {

                this.inputView.leftClickListener.onClick(this.inputView.leftView);
            }

        }

        // Returns true for every event, including touches that hit neither side, so all touches
        // stop here.
        return true;
    }
}
