/*
 * Draws an analog thumbstick and reports how far it is dragged from where the finger first landed.
 * A DOWN records that origin. Each MOVE turns the drag into ratios for the rocker listener,
 * clamped to -1..1, plus a rotation angle and a pixel offset limited to the maximum travel, which
 * onDraw uses to move and turn the ring and knob. UP or CANCEL resets the drawing and sends a zero
 * offset. onSizeChanged must run before the first draw, because it sets radius and creates the
 * four bitmaps that onDraw uses.
 */
package com.xiaomi.mitv.phone.assistant.gamepad.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.xiaomi.mitv.phone.assistant.R;

import com.evlerio.quasanix.common.Logger;

public class RockerView extends View {

  private static final String TAG = RockerView.class.getName();

  /**
   * Ring and knob bitmap sizes as fractions of the view size. ringRatio also shrinks the maximum
   * knob travel in handleMove.
   */
  private float ringRatio;
  private float knobRatio;

  /**
   * Half the smaller view side. onDraw draws around (radius, radius), and handleMove derives the
   * travel limit from it.
   */
  private float radius;
  /**
   * Pixel displacement of the ring and knob from the centre, already limited to the maximum
   * travel.
   */
  private PointF offset;

  private Bitmap baseBitmap;
  private Bitmap pressedBitmap;
  private Bitmap ringBitmap;
  private Bitmap knobBitmap;

  private RectF bounds;

  private Paint paint;

  /**
   * Where the current gesture started; offsets are measured from here, not from the view centre.
   */
  private float downX;
  private float downY;

  /**
   * Position of the previous event, used only to skip redraws when the finger has not moved.
   */
  private float lastX;
  private float lastY;

  /**
   * Rotation in degrees applied to the base and ring: from 90 to 449 after handleMove, and 0 after
   * reset.
   */
  private double angle;

  /**
   * PRESS is set only by MOVE, so a touch that never moves keeps the base bitmap.
   */
  public enum Status { STATUS_IDLE, STATUS_PRESS }

  /**
   * Receives ratios in -1..1 on each axis, with positive x to the right and positive y downward.
   */
  public interface OnRockerListener {
    void onRockerOffset(float xRatio, float yRatio);
  }
  /**
   * Called on DOWN and UP with no arguments; CANCEL does not trigger it.
   */
  public interface OnTouchUpDownListener {
    void onTouchUpDown();
  }
  private Status status = Status.STATUS_IDLE;

  private void initAttributes(Context context, AttributeSet attrs) {

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RockerView);
    // Attribute index 1 is the ring ratio (default 0.7) and index 0 the knob ratio (default 0.55).
    ringRatio = a.getFloat(1, 0.7f);
    knobRatio = a.getFloat(0, 0.55f);
    a.recycle();

    paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    paint.setStyle(Paint.Style.FILL);

    bounds = new RectF();

    offset = new PointF(0, 0);
  }

  public RockerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  /**
   * Rasterises a drawable resource at exactly w by h pixels; returns null when getDrawable gives
   * null.
   */
  private Bitmap loadBitmap(int resId, int w, int h) {
    Drawable drawable = getResources().getDrawable(resId);
    if (drawable != null) {
      drawable.setBounds(0, 0, w, h);
      Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
      drawable.draw(new Canvas(bitmap));
      return bitmap;
    }
    return null;
  }

  /**
   * Clamps each ratio to -1..1 before logging and forwarding it. A drag of twice the maximum
   * travel, ratio 2.0, arrives as 1.0.
   */
  private void notifyOffset(float xRatio, float yRatio) {
    if (xRatio > 1.0f) {
      xRatio = 1.0f;
    } else if (xRatio < -1.0f) {
      xRatio = -1.0f;
    }
    if (yRatio > 1.0f) {
      yRatio = 1.0f;
    } else if (yRatio < -1.0f) {
      yRatio = -1.0f;
    }
    Logger.log(TAG, "notifyOffset xRatio:" + xRatio + " ,yRatio:" + yRatio);
    if (null != rockerListener) {
      rockerListener.onRockerOffset(xRatio, yRatio);
    }
  }

  /**
   * Tells the listener the stick is centred without changing the drawing state, unlike reset.
   */
  public void resetOffset() {
    notifyOffset(0.0f, 0.0f);
  }

  /**
   * Restores the idle drawing state and redraws; it does not notify the listener.
   */
  public void reset() {
    status = Status.STATUS_IDLE;
    offset.set(0.0f, 0.0f);
    angle = 0.0;
    invalidate();
  }

  public Status getViewStatus() {
    return status;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    canvas.save();
    // Moves the origin to the centre of a square with side 2·radius; every bitmap is then drawn
    // centred on it.
    canvas.translate(radius, radius);

    canvas.save();
    canvas.rotate((float) angle);
    canvas.drawBitmap(status == Status.STATUS_IDLE ? baseBitmap : pressedBitmap,
        -baseBitmap.getWidth() / 2.0f, -baseBitmap.getHeight() / 2.0f, paint);
    canvas.restore();

    canvas.save();
    canvas.translate(offset.x, offset.y);
    // The ring follows the finger and turns with angle.
    canvas.rotate((float) angle);
    canvas.drawBitmap(ringBitmap, -ringBitmap.getWidth() / 2.0f, -ringBitmap.getHeight() / 2.0f,
        paint);

    // Undoing the rotation keeps the knob upright while it still moves with offset.
    canvas.rotate((float) -angle);
    canvas.drawBitmap(knobBitmap, -knobBitmap.getWidth() / 2.0f, -knobBitmap.getHeight() / 2.0f,
        paint);
    canvas.restore();
    canvas.restore();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    bounds.set(0, 0, w, h);
    radius = Math.min(w, h) / 2.0f;

    // Bitmaps are built only on the first size change, at that size, and later resizes keep them.
    // For example, a 200×200 view with default ratios gives a 200px base, a 140px ring and a 110px
    // knob.
    if (baseBitmap == null) {
      baseBitmap = loadBitmap(2131231406, w, h);
    }

    if (pressedBitmap == null) {
      pressedBitmap = loadBitmap(2131231405, w, h);
    }

    if (ringBitmap == null) {
      ringBitmap = loadBitmap(2131231404, (int) (ringRatio * w),
          (int) (ringRatio * h));
    }

    if (knobBitmap == null) {
      knobBitmap = loadBitmap(2131231403, (int) (knobRatio * w),
          (int) (knobRatio * h));
    }
  }

  private OnRockerListener rockerListener;
  private OnTouchUpDownListener touchUpDownListener;

  public void setRockerListener(OnRockerListener listener) {
    rockerListener = listener;
  }

  public void setTouchUpDownListener(OnTouchUpDownListener listener) {
    touchUpDownListener = listener;
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // This runs before the switch, so the listener sees a DOWN before the rocker listener receives
    // the zero offset.
    if(touchUpDownListener!=null){
      if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
        touchUpDownListener.onTouchUpDown();
      }
    }
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downX = event.getX();
        downY = event.getY();
        lastX = downX;
        lastY = downY;
        // The gesture starts at a zero offset; status stays IDLE until the first MOVE.
        notifyOffset(0, 0);
        Logger.log(TAG, "Touch x: " + downX + " ,y:" + downY);
        // Returning true keeps MOVE and UP events coming to this view.
        return true;
      case MotionEvent.ACTION_MOVE:
        status = Status.STATUS_PRESS;
        handleMove(event);
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // Both calls are needed: reset clears the drawing, and resetOffset tells the listener the
        // stick is centred.
        reset();
        resetOffset();
        break;
    }
    return super.onTouchEvent(event);
  }

  private void handleMove(MotionEvent event) {
    // Maximum travel in pixels: 30px is taken off the radius and the rest is scaled by the room
    // the ring leaves. For example, radius 100 and ringRatio 0.7 give 70 × 0.3 = 21px.
    float maxDistance = (radius - 30) * (1.0f - ringRatio);

    float dx = event.getX() - downX;
    float dy = event.getY() - downY;

    // Ratios come from the raw drag, before the pixel clamp below, so only notifyOffset's clamp
    // limits them.
    notifyOffset(dx / maxDistance, dy / maxDistance);

    double distance = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
    // A move back onto the down point makes this 0/0 = NaN; Math.round then turns the degree into
    // 0.
    double cos = dx / distance;
    int factor = dy < 0 ? -1 : 1;
    // acos gives 0..180°, and negating it for upward drags yields a full-circle bearing, clockwise
    // from the positive x axis on screen. A drag straight up (dx 0, dy -10) gives -90, which
    // becomes 270 below.
    double degree = Math.round(Math.acos(cos) * factor / Math.PI * 180.0);
    if (degree < 0.0) {
      degree += 360.0;
    }

    // The +90 makes a drag to the right rotate the bitmaps a quarter turn, so their top points
    // along the drag; a drag straight up gives 360.
    angle = degree + 90.0f;

    // Keep the knob inside the allowed radius
    if (distance > maxDistance) {
      // Scales the vector to length maxDistance and keeps its direction: (30, 40) with a 21px
      // limit becomes (12.6, 16.8).
      dx = (float) (cos * maxDistance);
      dy = (float) (dy / distance * maxDistance);
    }

    offset.set(dx, dy);

    // Redraws only when the finger actually moved since the previous event.
    if (event.getX() != lastX || event.getY() != lastY) {
      invalidate();
    }
    lastX = event.getX();
    lastY = event.getY();
  }

}
