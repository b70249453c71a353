/*
 * Turns touches on a SwitchThumbView into toggles, by tap or by dragging the thumb. ACTION_DOWN
 * checks whether the touch hit the thumb's span; a miss toggles at once and does not consume the
 * event. ACTION_MOVE drags thumbX when allowed and past a 10 px slop, and ACTION_UP either settles
 * a drag by thumb position or toggles. Each change writes the bound SettingItem and notifies
 * statusChangeListener when both exist.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.view.MotionEvent;
import android.view.View;

class SwitchTouchListener implements View.OnTouchListener {

    final SwitchThumbView thumb;

    SwitchTouchListener(SwitchThumbView thumb) {
        this.thumb = thumb;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = true;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // drag left/right bound is [dragLeft, dragRight]
            float dragLeft = 0;
            float dragRight = 0;

            // The bound is the thumb's resting span. With a 100 px track and a 40 px thumb it is
            // [60, 100] when checked and [0, 40] when not.
            dragLeft = thumb.trackWidth - thumb.thumbWidth;
            dragRight = thumb.trackWidth;
            thumb.thumbX = thumb.trackWidth - thumb.thumbWidth;
            thumb.targetX = thumb.thumbX;

            if (!thumb.checked) {
                dragRight = thumb.thumbWidth;
                dragLeft = 0;
                thumb.thumbX = 0;
                thumb.targetX = 0;
            }

            thumb.dragging = false;
            thumb.touchDownX = event.getX();

            if (!(thumb.touchDownX >= dragLeft
                    && thumb.touchDownX <= dragRight)) {
                // touch down out of drag bound
                thumb.checked = !thumb.checked;
                SettingItem item = thumb.item;
                if (thumb.rcSetView.statusChangeListener != null
                        && item != null) {
                    item.checked = thumb.checked;
                    thumb.rcSetView.statusChangeListener.onItemChecked(
                            item.title, thumb.checked);
                }
                thumb.invalidate();
                consumed = false; // not in drag bound, do not consume
            } else {
                // pressed marks a touch that began on the thumb. Only then can moves drag it and
                // ACTION_UP settle it by position.
                thumb.pressed = true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (thumb.pressed && thumb.dragging) {
                thumb.dragging = false;
                thumb.pressed = false;

                boolean newChecked = false;
                boolean lastChecked = thumb.checked;

                // 10 px margins decide a drag. Off turns on once thumbX exceeds 10. On turns off
                // once the thumb's right edge is more than 10 px from the track end, e.g. thumbX
                // below 50 for 100/40 px.
                if (!thumb.checked && (thumb.thumbX > 10)) {
                    // Slide from left to right
                    newChecked = true;
                } else if (thumb.checked && (thumb.thumbX + thumb.thumbWidth < (thumb.trackWidth - 10))) {
                    // Slide from right to left
                    newChecked = false;
                } else {
                    newChecked = lastChecked;
                }

                // The listener fires, and item.checked is written, only when the state actually
                // changed.
                if (thumb.rcSetView.statusChangeListener != null
                        && lastChecked != newChecked && thumb.item != null) {
                    thumb.item.checked = newChecked;
                    thumb.rcSetView.statusChangeListener
                            .onItemChecked(thumb.item.title, newChecked);
                }

                thumb.checked = newChecked;

                thumb.invalidate();
            } else {
                // Touch down, and touch up
                thumb.checked = !thumb.checked;

                // Any ACTION_UP that does not end a drag of a pressed thumb counts as a tap and
                // flips the state.
                SettingItem item = thumb.item;
                if (thumb.rcSetView.statusChangeListener != null && item != null) {
                    item.checked = thumb.checked;
                    thumb.rcSetView.statusChangeListener.onItemChecked(
                            item.title, thumb.checked);
                }
                thumb.invalidate();
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // When the RCSetView disallows moving, moves are consumed but ignored, so tapping is
            // the only way to toggle.
            if (!thumb.rcSetView.indicatorCanMove) {
                return consumed;
            }

            if (!thumb.dragging) {
                // start dragging once the finger has moved far enough
                float touchSlop = 10.0f;
                if (Math.abs(event.getX() - thumb.touchDownX) >= touchSlop) {
                    thumb.dragging = true;
                }
            } else {
                // Centres the thumb under the finger and clamps it to [0, trackWidth -
                // thumbWidth]. With 100/40 px, x = 30 gives 10, and x = 95 gives 75, clamped to
                // 60.
                thumb.targetX = event.getX() - thumb.thumbWidth / 2;
                if (thumb.targetX < 0) {
                    thumb.targetX = 0;
                }
                if (thumb.targetX > (thumb.trackWidth - thumb.thumbWidth)) {
                    thumb.targetX = thumb.trackWidth - thumb.thumbWidth;
                }
                if (thumb.dragging && thumb.pressed
                        && thumb.thumbX != thumb.targetX) {
                    thumb.thumbX = thumb.targetX;
                    thumb.invalidate();
                }
            }
        }

        return consumed;
    }
}
