/*
 * Draws an on/off switch from four bitmaps and toggles it by touch. The background bitmap fixes
 * the view's size and open holds the state. A touch listener updates thumbX, pressed and dragging,
 * which onDraw reads to place the thumb. A tap off the thumb, or on the thumb without a drag,
 * flips the state; a drag decides the state by where the thumb is released. Each change made by
 * touch is reported to the listener, while setOpen changes the state without calling it.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.xiaomi.mitv.assistantcommon.R;

public class SwitchView extends View {

    private OnSwitchChangeListener listener;

    /**
     * These sizes are read once from the off bitmaps in initView and are used for both states in
     * layout and hit testing.
     */
    float bgWidth, bgHeight; // 按钮背景
    float thumbWidth, thumbHeight; // 可滑动的按钮
    /**
     * thumbX is the thumb's left edge and is drawn only while dragging; thumbY centres the thumb
     * vertically.
     */
    private float thumbX, thumbY; // 可滑动按钮的 X Y 位置
    private float dragX;

    private Bitmap bgOnBitmap;
    private Bitmap bgOffBitmap;
    private Bitmap thumbOnBitmap;
    private Bitmap thumbOffBitmap;


    boolean pressed = false, open = true; // 默认 open 为 true
    private Paint paint;
    private float touchDownX = 0;

    private boolean touchEnabled = true;
    boolean dragging = false;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        loadBitmaps(
                R.drawable.setting_switch_bg_on,
                R.drawable.setting_switch_bg_off,
                R.drawable.setting_switch_on,
                R.drawable.setting_switch_off);

        bgWidth = bgOffBitmap.getWidth();
        bgHeight = bgOffBitmap.getHeight();
        thumbWidth = thumbOffBitmap.getWidth();
        thumbHeight = thumbOffBitmap.getHeight();

        paint = new Paint();

        // Starts at the right end of the track, matching the default open state.
        thumbX = bgWidth - thumbWidth;
        thumbY = (bgHeight - thumbHeight) / 2;

        // 按下位置不在滑块上时直接切换状态
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {


                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {


                    // The thumb's hit range is its right-hand slot when open and its left-hand
                    // slot when closed; with bgWidth 100 and thumbWidth 40 that is x 60..100 or
                    // 0..40.
                    float tx1 = bgWidth - thumbWidth;
                    float tx2 = bgWidth;

                    thumbX = bgWidth - thumbWidth;
                    dragX = thumbX;

                    if (!open) {
                        tx1 = 0;
                        tx2 = thumbWidth;

                        thumbX = 0;
                        dragX = thumbX;
                    }

                    dragging = false;
                    touchDownX = motionEvent.getX();
                    if (touchDownX >= tx1 && touchDownX <= tx2) {
                        pressed = true;
                    } else {
                        // Returning false for ACTION_DOWN means the view gets no more events in
                        // this gesture, so the UP branch cannot flip the state a second time.
                        open = !open;
                        if (listener != null) {
                            listener.onStatusChanged(open);
                        }
                        invalidate();
                        return false;
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (pressed && dragging == true) {
                        dragging = false;
                        pressed = false;
                        boolean status = open;
                        // A drag commits only past a 10-pixel margin. With bgWidth 100 and
                        // thumbWidth 40, a closed switch opens once thumbX exceeds 10, and an open
                        // one closes once thumbX is below 50, since 50 + 40 < 90.
                        if (!open && thumbX > 10) {
                            status = true;
                        } else if (open && thumbX + thumbWidth < bgWidth - 10) {
                            status = false;
                        }
                        if (listener != null && status != open) {
                            listener.onStatusChanged(status);
                        }
                        open = status;
                        invalidate();
                    } else {
                        // A press on the thumb that never moved 10 pixels counts as a tap and
                        // flips the state.
                        open = !open;
                        if (listener != null) {
                            listener.onStatusChanged(open);
                        }
                        invalidate();
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!touchEnabled) {
                        return true;
                    }
                    if (!dragging) {
                        // Movement of less than 10 pixels from the down point does not yet count
                        // as a drag.
                        if (Math.abs(motionEvent.getX() - touchDownX) >= 10) {
                            dragging = true;
                        }
                    } else {
                        // Centres the thumb under the finger, clamped to 0..bgWidth - thumbWidth
                        // so it stays inside the track.
                        dragX = motionEvent.getX() - thumbWidth / 2;
                        if (dragX < 0) {
                            dragX = 0;
                        }
                        if (dragX > bgWidth - thumbWidth) {
                            dragX = bgWidth - thumbWidth;
                        }
                        if (dragging && pressed && thumbX != dragX) {
                            thumbX = dragX;
                            invalidate();
                        }
                    }
                }

                return true;
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // During a drag the on or off bitmaps still follow the state held before the drag, not
        // where the thumb is.
        if (dragging) {
            if (open) {
                canvas.drawBitmap(bgOnBitmap, 0, 0, paint);
                canvas.drawBitmap(thumbOnBitmap, thumbX, thumbY, paint);
            } else {
                canvas.drawBitmap(bgOffBitmap, 0, 0, paint);
                canvas.drawBitmap(thumbOffBitmap, thumbX, thumbY, paint);
            }
        } else {
            if (open) {
                canvas.drawBitmap(bgOnBitmap, 0, 0, paint);
                // At rest the thumb sits 2 pixels in from the right edge when open or from the
                // left edge when closed.
                canvas.drawBitmap(thumbOnBitmap, bgWidth - thumbWidth - 2, thumbY, paint);
            } else {
                canvas.drawBitmap(bgOffBitmap, 0, 0, paint);
                canvas.drawBitmap(thumbOffBitmap, 2, thumbY, paint);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored, so the view is always exactly the size of the background
        // bitmap.
        setMeasuredDimension((int) bgWidth, (int) bgHeight);
    }

    public void loadBitmaps(int BgOnRsd, int BgOffRsd, int ThumbOnRsd, int ThumbOffRsd) {
        bgOnBitmap = BitmapFactory.decodeResource(getResources(), BgOnRsd);
        // When both background ids are equal, the resource is decoded once and shared; calling
        // this later does not update the sizes read in initView.
        if (BgOffRsd == BgOnRsd) {
            bgOffBitmap = bgOnBitmap;
        } else {
            bgOffBitmap = BitmapFactory.decodeResource(getResources(), BgOffRsd);
        }

        thumbOnBitmap = BitmapFactory.decodeResource(getResources(), ThumbOnRsd);
        thumbOffBitmap = BitmapFactory.decodeResource(getResources(), ThumbOffRsd);
    }

    /**
     * Redraws only on a real change and never calls the listener.
     */
    public void setOpen(boolean open) {
        if (open != this.open) {
            this.open = open;
            invalidate();
        }
    }

    public void setSetStatusChangeListener(OnSwitchChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSwitchChangeListener {
        void onStatusChanged(boolean status);
    }
}
