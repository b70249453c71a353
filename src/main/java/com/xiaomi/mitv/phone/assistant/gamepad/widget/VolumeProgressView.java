/*
 * Horizontal slider whose progress is a fraction from 0 to 1. onSizeChanged builds a rounded track
 * centred vertically. onDraw paints the track, the filled part up to progress, and a shadowed
 * circular knob at the progress point. onTouchEvent turns each DOWN or MOVE x position into a new
 * progress and tells the listener, while setProgress changes the value from code without notifying
 * anyone.
 */
package com.xiaomi.mitv.phone.assistant.gamepad.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.mitv.phone.assistant.R;

public class VolumeProgressView extends View {

  private int progressColor;
  private int backgroundColor;
  private int knobRadius;
  private int barRadius;
  /**
   * Fraction of the track that is filled, from 0 to 1.
   */
  private float progress;

  private Paint paint;

  private RectF trackRect;
  private RectF progressRect;
  private RectF thumbRect;
  /**
   * Set once parent clipping has been turned off, so onDraw does that work only on its first call.
   */
  private boolean clipDisabled;

  public VolumeProgressView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  public interface OnProgressChangeListener {
    void onProgressChanged(float progress);
  }

  private OnProgressChangeListener progressListener;

  public void setProgressChangeListener(OnProgressChangeListener listener) {
    progressListener = listener;
  }

  /**
   * Values outside 0..1 are ignored silently and leave the previous progress in place.
   */
  public void setProgress(float p) {
    if (p < 0.0f || p > 1.0f) return;
    progress = p;
    invalidate();
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VolumeProgressView);
    progressColor = a.getColor(1, Color.WHITE);
    backgroundColor = a.getColor(3, Color.DKGRAY);
    // The defaults are raw pixel counts, a 30px knob radius and a 6px bar radius, not dp.
    knobRadius = a.getDimensionPixelSize(0, 30);
    barRadius = a.getDimensionPixelSize(2, 6);
    a.recycle();

    paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    paint.setStyle(Paint.Style.FILL);
  }

  @Override
  protected void onDraw(Canvas canvas) {

    disableParentClipping();

    // A zero-radius shadow layer removes the shadow, so the bars are drawn flat and only the knob
    // gets the shadow set below.
    paint.setShadowLayer(0, 0, 0, progressColor);

    // The fill grows from the track's left edge: a width of 300 and progress 0.4 end it at x 120.
    progressRect.right = trackRect.right * progress;

    thumbRect.left = trackRect.right * progress;

    paint.setColor(backgroundColor);
    canvas.drawRoundRect(trackRect, barRadius, barRadius, paint);

    paint.setColor(progressColor);
    canvas.drawRoundRect(progressRect, barRadius, barRadius, paint);

    paint.setColor(progressColor);
    paint.setShadowLayer(5, 0, 0, backgroundColor);
    // The knob centre sits at the end of the fill, so at 0 or 1 half of the knob extends past the
    // track end.
    canvas.drawCircle(trackRect.right * progress, trackRect.centerY(), knobRadius, paint);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    trackRect = new RectF();
    // The track is 2 × barRadius tall and centred: with h 60 and barRadius 6 it spans y 24 to 36.
    trackRect.set(0, h / 2.0f - barRadius, w, h / 2.0f + barRadius);
    progressRect = new RectF(trackRect);
    thumbRect = new RectF(trackRect);
  }

  /**
   * Limits x to the track width so progress stays in 0..1: with a width of 300, x -20 becomes 0
   * and x 400 becomes 300.
   */
  private float clampX(MotionEvent event) {
    float x = event.getX();
    if (x < 0) {
      x = 0;
    } else if (x > trackRect.right) {
      x = trackRect.right;
    }
    return x;
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_MOVE:
        // Each DOWN and MOVE sets progress from the finger position, so a tap makes the knob jump
        // there; UP falls through to the default handling.
        progress = clampX(event) / trackRect.right;
        if (null != progressListener) {
          progressListener.onProgressChanged(progress);
        }
        invalidate();
        return true;
    }
    return super.onTouchEvent(event);
  }

  // Lets the knob and its shadow draw outside the view bounds
  private void disableParentClipping() {
    // Runs on the first draw only, after which the flag short-circuits it.
    if (clipDisabled) return;
    clipDisabled = true;
    for (int i = 0; i < 2; i++) {
      if (getParent() instanceof ViewGroup) {
        ((ViewGroup) getParent()).setClipChildren(false);
      }
    }
  }
}
