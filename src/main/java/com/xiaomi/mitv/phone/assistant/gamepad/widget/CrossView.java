/*
 * Draws a four-armed directional pad and reports which arm a touch lands on. onSizeChanged records
 * the view bounds. onDraw fills a circle at the centre and draws the arm bitmap four times at
 * quarter-turn rotations, using the pressed bitmap for the arm that matches status. onTouchEvent
 * drives status: a DOWN picks one arm from the touch angle, and an UP or CANCEL turns it into the
 * matching _UP value, tells the listener, then returns to idle.
 */
package com.xiaomi.mitv.phone.assistant.gamepad.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.xiaomi.mitv.phone.assistant.R;

public class CrossView extends View {

    /**
     * onDraw highlights only the DOWN values. The UP values reach the listener only, because
     * onTouchEvent resets status to idle right after releaseDirection.
     */
    public enum ViewStatus {
        STATUS_IDLE, STATUS_LEFT_DOWN, STATUS_TOP_DOWN, STATUS_RIGHT_DOWN, STATUS_BOTTOM_DOWN,
        STATUS_LEFT_UP, STATUS_TOP_UP, STATUS_RIGHT_UP, STATUS_BOTTOM_UP
    }

    public interface OnDirectionChangeListener {
        void onDirectionChanged(ViewStatus status);
    }
    /**
     * Any value other than a DOWN value draws all four arms with the normal bitmap.
     */
    private ViewStatus status = ViewStatus.STATUS_IDLE;

    private int bitmapWidth;
    private int bitmapHeight;
    private Bitmap normalBitmap;
    private Bitmap pressedBitmap;

    /**
     * Covers the whole view after onSizeChanged. Its centre is the origin both for drawing and for
     * measuring touch angles.
     */
    private RectF centerRect;
    /**
     * Destination of every arm bitmap, with the view centre as origin. It describes the top arm;
     * the rotations in onDraw place the other three.
     */
    private RectF armRect;
    private Paint paint;

    private OnDirectionChangeListener directionListener;

    /**
     * Converts density-independent pixels to pixels for the current screen; for example, 50dp
     * becomes 150px at density 3.
     */
    private float dpToPx(float f) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                f, getResources().getDisplayMetrics());
    }

    public CrossView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CrossView);
        // Attribute index 1 sets the arm width and index 0 its height; missing attributes fall
        // back to 38dp and 46dp.
        bitmapWidth = a.getDimensionPixelSize(1, (int) dpToPx(38));
        bitmapHeight = a.getDimensionPixelSize(0, (int) dpToPx(46));
        // recycle returns the TypedArray to its pool, so it must follow the last read.
        a.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setFilterBitmap(true);
        paint.setColor(getResources().getColor(2131099882));
        paint.setStyle(Paint.Style.FILL);

        armRect = new RectF();
        // The arm spans the bitmap width centred on the vertical axis. It runs from 50dp to 4dp
        // above the centre, 46dp long, which equals the default bitmap height and leaves a 4dp gap
        // around the middle.
        armRect.set(-bitmapWidth / 2.0f, -dpToPx(50), bitmapWidth / 2.0f, -dpToPx(4));

        centerRect = new RectF();

        // Both bitmaps are rasterised once here at the attribute size, not on every draw.
        loadBitmaps();
    }

    /**
     * Renders each drawable into an ARGB_8888 bitmap of bitmapWidth by bitmapHeight. The null
     * checks on the fields stop a second call from replacing bitmaps that already exist.
     */
    private void loadBitmaps() {
        Drawable drawable = getResources().getDrawable(2131231387);
        if (drawable != null && normalBitmap == null) {
            drawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
            normalBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            drawable.draw(new Canvas(normalBitmap));
        }

        drawable = getResources().getDrawable(2131231388);
        if (drawable != null && pressedBitmap == null) {
            drawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
            pressedBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            drawable.draw(new Canvas(pressedBitmap));
        }
    }

    /**
     * Sets the listener that is told of every DOWN and every release; null turns notifications
     * off.
     */
    public void setOnCrossClickListener(OnDirectionChangeListener cb) {
        directionListener = cb;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore bracket the translate and the three rotations, so any drawing after
        // this method is unaffected.
        canvas.save();
        canvas.translate(centerRect.centerX(), centerRect.centerY());
        // The radius is half the view width, so the circle spans the view horizontally.
        canvas.drawCircle(0, 0, centerRect.centerX(), paint);

        Bitmap bitmap = normalBitmap;
        if (status == ViewStatus.STATUS_TOP_DOWN) {
            bitmap = pressedBitmap;
        }
        canvas.drawBitmap(bitmap, null, armRect, paint);
        // Each positive 90-degree turn is clockwise on screen. The arm drawn first is the top one,
        // followed by right, bottom and left, in the same order the status checks test them.
        canvas.rotate(90);
        bitmap = normalBitmap;
        if (status == ViewStatus.STATUS_RIGHT_DOWN) {
            bitmap = pressedBitmap;
        }
        canvas.drawBitmap(bitmap, null, armRect, paint);
        canvas.rotate(90);
        bitmap = normalBitmap;
        if (status == ViewStatus.STATUS_BOTTOM_DOWN) {
            bitmap = pressedBitmap;
        }
        canvas.drawBitmap(bitmap, null, armRect, paint);
        canvas.rotate(90);
        bitmap = normalBitmap;
        if (status == ViewStatus.STATUS_LEFT_DOWN) {
            bitmap = pressedBitmap;
        }
        canvas.drawBitmap(bitmap, null, armRect, paint);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only this rect's centre is used, by onDraw and by updateDirection.
        centerRect.set(0, 0, w, h);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The direction is fixed on ACTION_DOWN. Moves do not change it; only DOWN, UP and CANCEL
        // update the state.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                updateDirection(event);
                invalidate();
                // Returning true on DOWN claims the gesture, so the view receives the UP or CANCEL
                // that releases it.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // releaseDirection must run before status is reset, because it derives the _UP
                // value from the current DOWN value and sends it to the listener.
                releaseDirection();
                status = ViewStatus.STATUS_IDLE;
                invalidate();
                break;
        }
        // MOVE and the release events fall through to the default View handling.
        return super.onTouchEvent(event);
    }

    /**
     * Classifies the touch by the cosine of its angle from the positive x axis. √2/2 is cos 45°,
     * so the right and left arms each own a 90-degree wedge around the horizontal. For example, a
     * touch at (30, -10) from centre gives cosine ≈ 0.95, which is RIGHT_DOWN; a touch at (10,
     * -30) gives ≈ 0.32 with y < 0, which is TOP_DOWN.
     */
    private void updateDirection(MotionEvent event) {
        float x = event.getX() - centerRect.centerX();
        float y = event.getY() - centerRect.centerY();
        // A touch exactly at the centre makes this 0/0 = NaN, which fails every comparison below
        // and ends in BOTTOM_DOWN.
        double cosine = (double) x / Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
        // Right half
        if (cosine > 0) {
            // within 45 degrees of the horizontal axis
            if (cosine > Math.sqrt(2) / 2) {
                status = ViewStatus.STATUS_RIGHT_DOWN;
            } else {
                // top or bottom
                if (y < 0) {
                    status = ViewStatus.STATUS_TOP_DOWN;
                } else {
                    status = ViewStatus.STATUS_BOTTOM_DOWN;
                }
            }
        } else {
            // within 45 degrees of the horizontal axis
            if (cosine < -Math.sqrt(2) / 2) {
                status = ViewStatus.STATUS_LEFT_DOWN;
            } else {
                // top or bottom
                if (y < 0) {
                    status = ViewStatus.STATUS_TOP_DOWN;
                } else {
                    status = ViewStatus.STATUS_BOTTOM_DOWN;
                }
            }
        }

        // The listener hears every DOWN, even one that repeats the previous direction.
        if (null != directionListener) {
            directionListener.onDirectionChanged(status);
        }
    }

    /**
     * Maps a pressed direction to its _UP value. IDLE or an _UP value is left unchanged but is
     * still sent to the listener.
     */
    private void releaseDirection() {
        switch (status) {
            case STATUS_LEFT_DOWN:
                status = ViewStatus.STATUS_LEFT_UP;
                break;
            case STATUS_TOP_DOWN:
                status = ViewStatus.STATUS_TOP_UP;
                break;
            case STATUS_RIGHT_DOWN:
                status = ViewStatus.STATUS_RIGHT_UP;
                break;
            case STATUS_BOTTOM_DOWN:
                status = ViewStatus.STATUS_BOTTOM_UP;
                break;
        }
        if (null != directionListener) {
            directionListener.onDirectionChanged(status);
        }
    }

}
