/*
 * Draws a ripple-style progress indicator for a View, clipped to the bounds given by setBounds.
 * After start(), each draw paints a 2-second looping pattern of a background tint and staggered
 * growing circles, then schedules the next frame. After stop(), the pattern keeps playing for one
 * more second inside a widening oval layer. When idle, a single centre disc scaled by setProgress
 * is drawn instead.
 */
package com.evlerio.phone.remotecontroller.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

final class RippleProgressDrawer {

    private static final Interpolator interpolator = InterpolatorProvider.getInterpolator();

    private final Paint paint = new Paint();

    private final RectF oval = new RectF();

    private float progress;

    private int colorOne;

    private int colorTwo;

    private int colorThree;

    private int colorFour;

    private boolean running;

    private long startTime;
    private long stopTime;

    private Rect clipBounds = new Rect();

    private View view;

    /**
     * All four colours are black with falling alpha, colorOne the most opaque; they serve both as
     * backgrounds and as rings.
     */
    public RippleProgressDrawer(View view) {
        this.view = view;
        colorOne = 0xB3000000;
        colorTwo = 0x80000000;
        colorThree = 0x4D000000;
        colorFour = 0x1A000000;
    }

    /**
     * Draws a filled circle at (x, y) whose radius is half the bounds width, scaled by the
     * interpolated value. The save and restore keep the translate and scale from leaking into
     * later draws.
     */
    private void drawRing(Canvas canvas, float x, float y, int color, float scale) {
        paint.setColor(color);
        canvas.save();
        canvas.translate(x, y);
        float interpolation = interpolator.getInterpolation(scale);
        canvas.scale(interpolation, interpolation);
        canvas.drawCircle(0, 0, x, paint);
        canvas.restore();
    }

    private void drawCenter(Canvas canvas, int x, int y) {
        paint.setColor(colorOne);
        canvas.drawCircle(x, y, x * progress, paint);
    }

    void setBounds(int left, int top, int right, int bottom) {
        clipBounds.left = left;
        clipBounds.top = top;
        clipBounds.right = right;
        clipBounds.bottom = bottom;
    }

    void draw(Canvas canvas) {
        final int width = clipBounds.width();
        final int height = clipBounds.height();
        final int x = width / 2;
        final int y = height / 2;
        int clipCount = canvas.save();
        canvas.clipRect(clipBounds);
        // stopTime stays positive for up to one second after stop(), which keeps this branch
        // running for the fade-out.
        if (running || stopTime > 0) {
            long currentTime = AnimationUtils.currentAnimationTimeMillis();
            long time = (currentTime - startTime) % 2000L;
            // number of completed 2-second cycles
            long cycle = (currentTime - startTime) / 2000L;
            // percent runs from 0 to just under 100 across each cycle; for example, 1000 ms into a
            // cycle gives 50.
            float percent = (float) time / 20;
            boolean expandFacet = false;
            if (!running) {
                // Once a full second has passed since stop(), clears stopTime and returns, so
                // later frames fall through to the progress branch.
                long timeOfEnd = currentTime - stopTime;
                if (timeOfEnd >= 1000L) {
                    stopTime = 0;
                    canvas.restoreToCount(clipCount);
                    return;
                }
                // The elapsed part of that second as a value from 0 to 1 (500 ms gives 0.5) widens
                // the oval from nothing to the full bounds width.
                float fadeProgress = (currentTime - stopTime) % 1000L / 10f / 100f;
                float slingOut = width / 2;
                slingOut *= interpolator.getInterpolation(fadeProgress);
                oval.set(x - slingOut, 0, x + slingOut, height);
                canvas.saveLayerAlpha(oval, 0, 0);
                expandFacet = true;
            }
            // draw background color
            if (cycle == 0) {
                canvas.drawColor(colorOne);
            } else {
                if (percent >= 0 && percent < 25) {
                    canvas.drawColor(colorFour);
                } else if (percent >= 25 && percent < 50) {
                    canvas.drawColor(colorOne);
                } else if (percent >= 50 && percent < 75) {
                    canvas.drawColor(colorTwo);
                } else {
                    canvas.drawColor(colorThree);
                }
            }
            // draw the expanding concentric rings
            if (percent >= 0 && percent <= 25) {
                drawRing(canvas, x, y, colorOne, (percent + 25) * 2f / 100);
            }
            if (percent >= 0 && percent <= 50) {
                drawRing(canvas, x, y, colorTwo, percent * 2f / 100);
            }
            if (percent >= 25 && percent <= 75) {
                drawRing(canvas, x, y, colorThree, (percent - 25) * 2f / 100);
            }
            if (percent >= 50 && percent <= 100) {
                drawRing(canvas, x, y, colorFour, (percent - 50) * 2f / 100);
            }
            if (percent >= 75 && percent <= 100) {
                drawRing(canvas, x, y, colorOne, (percent - 75) * 2f / 100);
            }

            // Restoring to clipCount drops the oval layer, so the centre disc is drawn above it
            // under only the bounds clip.
            if (progress > 0 && expandFacet) {
                canvas.restoreToCount(clipCount);
                clipCount = canvas.save();
                canvas.clipRect(clipBounds);
                drawCenter(canvas, x, y);
            }
            ViewCompat.postInvalidateOnAnimation(view);
        } else if (progress > 0 && progress <= 1.0f) {
            drawCenter(canvas, x, y);
        }

        canvas.restoreToCount(clipCount);
    }

    /**
     * Ignored while already running, so a repeated call does not restart the cycle timing.
     */
    void start() {
        if (!running) {
            running = true;
            progress = 0;
            startTime = AnimationUtils.currentAnimationTimeMillis();
            view.postInvalidate();
        }
    }

    /**
     * Ignored unless running; recording stopTime begins the one-second fade-out in draw().
     */
    void stop() {
        if (running) {
            running = false;
            progress = 0;
            stopTime = AnimationUtils.currentAnimationTimeMillis();
            view.postInvalidate();
        }
    }

    /**
     * The centre disc is drawn by the idle branch only while progress is greater than 0 and at
     * most 1.
     */
    void setProgress(float progress) {
        this.progress = progress;
        startTime = 0;
        ViewCompat.postInvalidateOnAnimation(view);
    }
}
