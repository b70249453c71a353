/*
 * Draws an on/off switch from four RCSetView bitmaps and holds the state that SwitchTouchListener
 * changes during touches. When not dragging, the thumb is drawn at the right end if checked and at
 * the left end if not. While dragging, it is drawn at thumbX over the background for the current
 * state.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

class SwitchThumbView extends View {

    final RCSetView rcSetView;

    private Paint paint;

    float trackWidth; // Initialized in initView()
    float thumbWidth; // Initialized in initView()

    float thumbX;
    float targetX;
    boolean dragging;

    float touchDownX; // Initialized in ACTION_DOWN

    /**
     * Starts true. setChecked returns without redrawing when given the current value.
     */
    boolean checked = true;
    boolean pressed = false;
    /**
     * Set by SwitchItemView.bind. While it is null, the touch listener skips the item update and
     * the callback.
     */
    SettingItem item = null;

    public SwitchThumbView(RCSetView rcSetView, Context context) {
        super(context);
        this.rcSetView = rcSetView;
        initView();
    }

    private void initView() {
        trackWidth = (float) rcSetView.switchBgBitmap.getWidth();
        thumbWidth = (float) rcSetView.switchOffBitmap.getWidth();

        paint = new Paint();

        // Right end of the track, matching the default checked state; a 100 px track and a 40 px
        // thumb give 60. The touch listener resets it on every press.
        thumbX = trackWidth - thumbWidth;

        setOnTouchListener(new SwitchTouchListener(this));
    }

    public void setChecked(boolean checked) {
        if (checked == this.checked) {
            return;
        }
        this.checked = checked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dragging) {
            if (checked) {
                canvas.drawBitmap(rcSetView.switchBgBitmap, 0, 0, paint);
                canvas.drawBitmap(rcSetView.switchOnBitmap, thumbX, 0, paint);

            } else {
                canvas.drawBitmap(rcSetView.switchBgAltBitmap, 0, 0, paint);
                canvas.drawBitmap(rcSetView.switchOffBitmap, thumbX, 0, paint);
            }
        } else {
            if (checked) {
                canvas.drawBitmap(rcSetView.switchBgBitmap, 0, 0, paint);
                canvas.drawBitmap(rcSetView.switchOnBitmap, (trackWidth - thumbWidth), 0, paint);
            } else {
                canvas.drawBitmap(rcSetView.switchBgAltBitmap, 0, 0, paint);
                canvas.drawBitmap(rcSetView.switchOffBitmap, 0, 0, paint);
            }
        }
        super.onDraw(canvas);
    }
}
