/*
 * Draws a repeating animation of concentric black circles over a shaded background inside a
 * rectangle, then a fade phase, plus a single static circle sized by radius. start() begins a 2000
 * ms cycle and stop() begins a 1000 ms fade; both post an invalidate, and draw() derives
 * everything from the clock on each call. setBounds has to run first, since draw() clips to those
 * bounds and centers on them.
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

/**
 * This class helps draw the ripple effect onto canvas.
 *
 */
final class RippleRenderer {
	
    /** Primary ripple color. */
    private int colorPrimary = 0xB3000000;

    /** Secondary ripple color. */
    private int colorSecondary = 0x80000000;

    /** Tertiary ripple color. */
    private int colorTertiary = 0x4D000000;

    /** Quaternary ripple color. */
    private int colorQuaternary = 0x1A000000;

    /** The paint for colored ripple */
    private final Paint paint = new Paint();

    /** The temporary rect */
    private final RectF rect = new RectF();

	private long startTime;
	
	/**
	 * Nonzero only during the fade after stop(); draw() zeroes it once 1000 ms have passed.
	 */
	private long fadeStartTime;

	/** Whether the ripple should be showing or not. */
	private boolean showing;
	
	/**
	 * Read by drawCircle as a fraction of the half-width: 0.5 with width 200 gives radius 50.
	 */
	private float radius;
	
	private Rect bounds = new Rect();
	
    private static final Interpolator interpolator = InterpolatorFactory.create();
	
	private View view;
	
	public RippleRenderer(View view) {
		this.view = view;
	}
	
	/**
	 * Moves the origin to (r, fill), scales by the interpolated sx and draws a circle of radius r
	 * there. draw() passes cx and cy, so at scale 1 the circle spans the full width. save/restore
	 * keeps each transform from reaching the next circle.
	 */
	private void drawColoredCircle(Canvas canvas, float r, float fill,
            int color, float sx) {
        paint.setColor(color);
        canvas.save();
        canvas.translate(r, fill);
        float sy = interpolator.getInterpolation(sx);      
        canvas.scale(sy, sy);
        canvas.drawCircle(0f, 0f, r, paint);
        canvas.restore();
    }

    private void drawCircle(Canvas canvas, int x, int y) {
        paint.setColor(colorPrimary);
        canvas.drawCircle(x, y, radius * x, paint);
    }

    final void start() {
    	// Ignored while already showing, so a running cycle is not restarted.
    	if (!showing) {
    		this.radius = 0f;
        	startTime = AnimationUtils.currentAnimationTimeMillis();
        	showing = true;
        	view.postInvalidate();
    	}
    }

    /**
     * Set the radius of this ripple.
     */
    final void setRadius(float radius) {
    	this.radius = radius;
    	startTime = 0l;
    	ViewCompat.b(view);
    }

    /**
     * Set the bounds of this ripple.
     */
    final void setBounds(int width, int height) {
        bounds.left = bounds.top = 0;
        bounds.right = width;
        bounds.bottom = height;
    }

    /**
     * Draw the ripple onto canvas. 
     */
    final void draw(final Canvas canvas) {
        final int w = bounds.width();
        final int h = bounds.height();
        final int cx = w / 2;
        final int cy = h / 2;
        final float maxRadius = cx;

        int restore = canvas.save();
        canvas.clipRect(bounds);
        
		if (showing || fadeStartTime > 0) {
			long procTime = AnimationUtils.currentAnimationTimeMillis();

			final long duration = 2000l;
			// Example: 4500 ms after start gives time 500, mPageCount 2 and mPerimeter 25;
			// mPerimeter runs from 0 up to 100 within each cycle.
			final long time = (procTime - startTime) % duration;
			final long mPageCount = (procTime - startTime) / (duration);

			float mPerimeter = (float) time / (float) 20;

			boolean isDrawFade = false;

			if (!showing) {
				final long fduration = 1000l;
				final long ftime = (procTime - fadeStartTime) % fduration;

				// After the fade, nothing is drawn, and later calls take only the static-circle
				// branch.
				if (procTime - fadeStartTime >= 1000) {
					fadeStartTime = 0l;
					canvas.restoreToCount(restore);
					return;
				}

				// Fraction of the fade elapsed, e.g. 250 ms gives 0.25; the layer's width grows
				// with it.
				float incTransparancy = (float) ftime
						/ (float) 10 / (float) 100;
				float mCircle = maxRadius
						* interpolator.getInterpolation(incTransparancy);

				rect.set(cx - mCircle, 0, mCircle + cx, h);
				canvas.saveLayerAlpha(rect, 0, 0);

				isDrawFade = true;
			}

			//clear each circle rotation
			if (mPageCount == 0) {
				// The first cycle always uses the primary shade; later cycles pick a shade by the
				// quarter that mPerimeter is in.
				canvas.drawColor(colorPrimary);
			} else {
				if (mPerimeter >= 0 && mPerimeter < 25) {
					canvas.drawColor(colorQuaternary);
				} else if (mPerimeter >= 25 && mPerimeter < 50) {
					canvas.drawColor(colorPrimary);
				} else if (mPerimeter >= 50 && mPerimeter < 75) {
					canvas.drawColor(colorSecondary);
				} else {
					canvas.drawColor(colorTertiary);
				}
			}

			// The windows overlap, and later circles paint over earlier ones. At mPerimeter 65
			// only tertiary (raw scale 0.8) and quaternary (0.3) draw.
			if (mPerimeter >= 0 && mPerimeter <= 25) {
				float scale = (mPerimeter + 25) * 2;
				scale = scale / 100;

				drawColoredCircle(canvas, cx, cy, colorPrimary, scale);
			}

			if (mPerimeter >= 0 && mPerimeter <= 50) {
				float scale = mPerimeter * 2;
				scale = scale / 100;

				drawColoredCircle(canvas, cx, cy, colorSecondary, scale);
			}

			if (mPerimeter >= 25 && mPerimeter <= 75) {
				float scale = (mPerimeter - 25) * 2;
				scale = scale / 100;

				drawColoredCircle(canvas, cx, cy, colorTertiary, scale);
			}

			if (mPerimeter >= 50 && mPerimeter <= 100) {
				float scale = (mPerimeter - 50) * 2;
				scale = scale / 100;

				drawColoredCircle(canvas, cx, cy, colorQuaternary, scale);
			}

			if (mPerimeter >= 75 && mPerimeter <= 100) {
				float scale = (mPerimeter - 75) * 2;
				scale = scale / 100;

				drawColoredCircle(canvas, cx, cy, colorPrimary, scale);
			}

			// Restoring drops the fade layer and the clip, so the radius circle is drawn outside
			// the layer, then clipped to the bounds again.
			if (radius > 0 && isDrawFade) {
				canvas.restoreToCount(restore);
				restore = canvas.save();
				canvas.clipRect(bounds);
		        drawCircle(canvas, cx, cy);
			}
			
			ViewCompat.b(view);
        } else if (radius > 0 && radius <= 1f) {
        	drawCircle(canvas, cx, cy);
        }
        canvas.restoreToCount(restore);
    }

    /**
     * Start fading the ripple out.
     */
    final void stop() {
    	if (showing) {
    		this.radius = 0;
    		fadeStartTime = AnimationUtils.currentAnimationTimeMillis();
    		showing = false;
    		view.postInvalidate();
    	}
    }
}
