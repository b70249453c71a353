/*
 * Runs a vertical two-position switch. Dragging a thumb along a track moves the thumb and a text
 * group together, and on release both snap to the top or bottom end. The bottom end sets the
 * activity's visible flag and the top clears it; the key listeners read this flag to choose
 * gamepad or remote keys. A change of state swaps four button images through playReverseAnimation.
 * Bounds are recomputed on every down, so move and up rely on the values that down stored.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.xiaomi.mitv.phone.remotecontroller.common.DimensionIds;
import com.xiaomi.mitv.phone.remotecontroller.common.DrawableIds;

class SwitchBarTouchListener implements View.OnTouchListener {
    /**
     * Read from a dimension resource; it lets the thumb travel this far beyond each end of the
     * track.
     */
    private int minMaxYDelta;
    final GamePadMilinkActivity activity;
    /**
     * The last y used for a move step. It is set to 0 when a down is declined and after each up.
     */
    private int touchStartY;
    private int minThumbY;
    private int maxThumbY;
    private int midThumbY;
    private ImageView thumbView;
    private ImageView trackView;
    private int activityTopY;
    private int trackTopY;

    public SwitchBarTouchListener(GamePadMilinkActivity _activity, ImageView _thumb, ImageView _track) {
        this.minMaxYDelta = 0;
        this.touchStartY = 0;
        this.minThumbY = 0;
        this.maxThumbY = 0;
        this.midThumbY = 0;
        this.activityTopY = 0;
        this.trackTopY = 0;
        this.activity = _activity;
        this.thumbView = _thumb;
        this.trackView = _track;
        this.minMaxYDelta = (int) activity.getResources().getDimension(DimensionIds.gamepad_switch_bar_min_max_y_delta);
    }

    /**
     * The thumb follows dy, clamped to [minThumbY, maxThumbY]. The text group moves by the same dy
     * unless the thumb hits an end: past the top it goes to activityTopY, past the bottom to
     * trackTopY. Example: with minThumbY 100, a thumb at 105 and dy of -20 gives 85, which is
     * clamped to 100, and the group jumps to activityTopY.
     */
    private void moveSwitch(int dy) {
        final int activityY = (int) (activity.switchGameBoxTextGroup.getY() + dy);
        int thumbY = (int) (thumbView.getY() + dy);
        int minThumbYTmp = minThumbY;
        int maxThumbYTmp = maxThumbY;
        if (thumbY < minThumbYTmp) {
            thumbY = minThumbYTmp;
            minThumbYTmp = this.activityTopY;
        } else {
            minThumbYTmp = activityY;
        }
        if (thumbY > maxThumbYTmp) {
            thumbY = maxThumbYTmp;
            maxThumbYTmp = this.trackTopY;
        } else {
            maxThumbYTmp = minThumbYTmp;
        }
        activity.switchGameBoxTextGroup.setY(maxThumbYTmp);
        thumbView.setY(thumbY);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.i("GamePadMilinkActivity", "action down");
            // The top limit is the track's y and the bottom limit is where the thumb's bottom
            // meets the track's bottom; each is widened by minMaxYDelta. Example: track y 500,
            // height 200, thumb height 80 and delta 10 give min 490 and max 630.
            minThumbY = (int) trackView.getY();
            maxThumbY = (int) (trackView.getY() + trackView.getHeight() - (thumbView.getHeight()));
            minThumbY -= minMaxYDelta;
            maxThumbY += minMaxYDelta;
            // The thumb position centred on the track; with the numbers above it is 500 + 100 - 40
            // = 560.
            midThumbY = (int) (this.trackView.getY() + this.trackView.getHeight()/2 - this.thumbView.getHeight()/2);
            trackTopY = (int) this.trackView.getY();
            // activityTopY lines up the text group's bottom with the track's bottom, and trackTopY
            // lines up its top with the track's top.
            activityTopY = (int) this.trackView.getY() - (activity.switchGameBoxTextGroup.getHeight() - this.trackView.getHeight());
            int y = (int) event.getY();
            // A down is accepted only in the half of the track's height where the thumb rests for
            // the current state: the lower half when visible, the upper half when not. Any other
            // down is declined by returning false.
            if ((this.activity.visible && (y < this.trackView.getHeight()/2))
                    || (!this.activity.visible && (y > this.trackView.getHeight()/2))) {
                this.touchStartY = 0;
                return false;
            }
            touchStartY = y;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            Log.i("GamePadMilinkActivity", "action move");
            int y = (int) event.getY();
            // Moves of 10 px or less are ignored and do not advance touchStartY, so a slow drag
            // builds up until it passes the threshold.
            if (Math.abs(y - this.touchStartY) > 10) {
                moveSwitch(y - touchStartY);
                touchStartY = y;
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean playAnimation = false;
            // The thumb snaps to the nearer end: at or above midThumbY it goes to the top and
            // clears visible, below it goes to the bottom and sets visible. With midThumbY 560, a
            // thumb at 560 snaps up and one at 561 snaps down.
            if ((int) this.thumbView.getY() <= this.midThumbY) {
                this.thumbView.setY(minThumbY);
                this.activity.switchGameBoxTextGroup.setY(activityTopY);
                playAnimation = this.activity.visible;
                this.activity.visible = false;
            } else {
                this.thumbView.setY(maxThumbY);
                this.activity.switchGameBoxTextGroup.setY(trackTopY);
                playAnimation = !this.activity.visible;
                this.activity.visible = true;
            }

            // The animations run only when visible actually changed, so a release in the same
            // state swaps no images.
            if (playAnimation) {
                this.activity.playReverseAnimation(this.activity.bButtonTextView,
                        DrawableIds.gamepad_fragment_btn_ok, DrawableIds.gamepad_fragment_btn_b);
                this.activity.playReverseAnimation(this.activity.aButtonTextView,
                        DrawableIds.gamepad_fragment_btn_back, DrawableIds.gamepad_fragment_btn_a);
                this.activity.playReverseAnimation(this.activity.selectTextView,
                        DrawableIds.gamepad_fragment_btn_menu, DrawableIds.gamepad_fragment_btn_sel);
                this.activity.playReverseAnimation(this.activity.startTextView,
                        DrawableIds.gamepad_fragment_btn_home, DrawableIds.gamepad_fragment_btn_start);
            }
            this.touchStartY = 0;
        }
        // Every event is consumed except a declined down.
        return true;
    }

}
