/*
 * An ImageView that supports one-finger panning and two-finger zooming of its bitmap by editing
 * the image matrix from an inner touch listener. setImageBitmap records the bitmap size, and
 * touches are ignored until both dimensions are non-zero. On down the view switches to MATRIX
 * scale type. Moves then pan or zoom depending on whether a second pointer went down. Up or cancel
 * snaps the image back so it is either centred or touching the view edges. The same listener is
 * also the GestureDetector callback, and its onDown returns true so the detector keeps getting the
 * gesture.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class FlexImageView extends ImageView {

    private Bitmap bitmap;
    /**
     * These stay 0 until setImageBitmap runs, which is the only place that updates them.
     */
    private float imageWidth = 0;
    private float imageHeight = 0;

    private GestureDetector detector;

    public class FlexImageTouchListener extends GestureDetector.SimpleOnGestureListener implements OnTouchListener {

        /**
         * 0 means idle, 1 drag after ACTION_DOWN, 2 zoom after a second pointer. Mode 2 lasts
         * until the next ACTION_DOWN; if only one finger remains, zoom returns early, so that
         * finger does not pan.
         */
        private int touchMode = 0;
        private float lastSpacing;
        private Matrix matrix = new Matrix();
        private PointF lastPoint = new PointF();
        /**
         * Caps the total horizontal scale factor at 6.
         */
        float maxScale = 6f;

        /**
         * Distance between pointers 0 and 1; it must only be called while at least two pointers
         * are down.
         */
        private float spacing(MotionEvent event) {
            float x = event.getX(1) - event.getX(0);
            float y = event.getY(1) - event.getY(0);
            return (float) Math.sqrt(x * x + y * y);
        }

        /**
         * Adjusts a proposed horizontal shift so the scaled image never leaves a gap at either
         * edge; an image narrower than the view is not panned at all. Example: view width 1000 and
         * image 500 at scale 3 give 1500. With translation -400 and a shift of -200, the result
         * -600 passes the limit of -500, so the shift becomes -500 - (-400) = -100.
         */
        private float clampX(float[] values, float x) {
            float width = FlexImageView.this.getWidth();
            if (imageWidth * values[Matrix.MSCALE_X] < width) {
                x = 0;
            } else if (values[Matrix.MTRANS_X] + x > 0) {
                x = -values[Matrix.MTRANS_X];
            } else if (values[Matrix.MTRANS_X] + x < -(imageWidth * values[Matrix.MSCALE_X] - width)) {
                x = -(imageWidth * values[Matrix.MSCALE_X] - width) - values[Matrix.MTRANS_X];
            }
            return x;
        }

        /**
         * Does the same clamping as clampX, for the vertical axis, using the view height and the Y
         * scale and translation.
         */
        private float clampY(float[] values, float y) {
            float height = FlexImageView.this.getHeight();
            if (imageHeight * values[Matrix.MSCALE_Y] < height) {
                y = 0;
            } else if (values[Matrix.MTRANS_Y] + y > 0) {
                y = -values[Matrix.MTRANS_Y];
            } else if (values[Matrix.MTRANS_Y] + y < -(imageHeight * values[Matrix.MSCALE_Y] - height)) {
                y = -(imageHeight * values[Matrix.MSCALE_Y] - height) - values[Matrix.MTRANS_Y];
            }
            return y;
        }

        private float currentScale() {
            float values[] = new float[9];
            FlexImageView.this.getImageMatrix().getValues(values);
            return values[Matrix.MSCALE_X];
        }

        private void zoom(MotionEvent event) {
            if (event.getPointerCount() < 2) {
                return;
            }

            float nowSpacing = spacing(event);
            // A spread of 10 px or less is ignored and lastSpacing is kept, which avoids ratios
            // against a tiny distance.
            if (nowSpacing > 10f) {
                // Each step scales by the change since the last step. Example: fingers moving from
                // 200 to 220 px apart give 1.1. At a current scale of 5.8 that would reach 6.38,
                // so it is cut to 6 / 5.8 ≈ 1.034.
                float scale = nowSpacing / lastSpacing;
                lastSpacing = nowSpacing;
                matrix.set(FlexImageView.this.getImageMatrix());
                float values[] = new float[9];
                matrix.getValues(values);
                float currentScale = values[Matrix.MSCALE_X];
                if (scale * currentScale > maxScale) {
                    scale = maxScale / currentScale;
                }
                // Scaling pivots on the view centre rather than the finger midpoint. No lower
                // limit is applied here.
                matrix.postScale(scale, scale, FlexImageView.this.getWidth() / 2, FlexImageView.this.getHeight() / 2);
                FlexImageView.this.setImageMatrix(matrix);
            }
        }

        private void centerImage() {

            float width = FlexImageView.this.getWidth();
            float height = FlexImageView.this.getHeight();

            float scale = currentScale();

            // An image that ends up smaller than the view along its shorter side falls back to
            // FIT_CENTER, so it is laid out to fit the view again.
            if ((width < height && imageWidth * scale < width)
                    || (width >= height && imageHeight * scale < height)) {
                FlexImageView.this.setScaleType(ScaleType.FIT_CENTER);
            }

            float xDest = 0;
            float yDest = 0;
            matrix.set(FlexImageView.this.getImageMatrix());

            float values[] = new float[9];
            matrix.getValues(values);
            // Indices 2 and 5 are MTRANS_X and MTRANS_Y, the current offsets of the image's
            // top-left corner.
            float xSource = values[2];
            float ySource = values[5];

            // An image at least as wide as the view is pulled so no gap shows at the left or right
            // edge; a narrower one is centred. Example: view 1000, scaled width 600 and xSource
            // 100 give xDest = 200 - 100 = 100, which moves the left edge to 200.
            if (imageWidth * scale >= width) {
                if (xSource > 0) {
                    xDest = -xSource;
                } else {
                    // Example: scaled width 1500 and xSource -700 leave the right edge at 800, a
                    // gap of 200. xDest = 1000 - 800 = 200 closes it.
                    if (imageWidth * scale + xSource - width < 0) {
                        xDest = width - (xSource + imageWidth * scale);
                    }
                }
            } else {
                xDest = (width - imageWidth * scale) / 2;
                xDest -= xSource;
            }

            if (imageHeight * scale >= height) {
                if (ySource > 0) {
                    yDest = -ySource;
                } else {
                    if (imageHeight * scale + ySource - height < 0) {
                        yDest = height - (ySource + imageHeight * scale);
                    }
                }
            } else {
                yDest = (height - imageHeight * scale) / 2;
                yDest -= ySource;
            }

            // The matrix is reapplied only when a shift is needed.
            if (xDest != 0 || yDest != 0) {
                matrix.postTranslate(xDest, yDest);
                FlexImageView.this.setImageMatrix(matrix);
            }
        }

        public void drag(MotionEvent event) {
            float x = event.getX() - lastPoint.x;
            float y = event.getY() - lastPoint.y;
            double distance = Math.sqrt(x * x + y * y);
            // Moves of 10 px or less are ignored and lastPoint is kept, so small motions add up
            // until they pass the threshold.
            if (distance > 10) {
                lastPoint.set(event.getX(), event.getY());
                matrix.set(FlexImageView.this.getImageMatrix());
                float values[] = new float[9];
                matrix.getValues(values);
                x = clampX(values, x);
                y = clampY(values, y);
                matrix.postTranslate(x, y);
                FlexImageView.this.setImageMatrix(matrix);
            }
        }


        public boolean onTouch(View v, MotionEvent event) {

            // Touches are consumed with no effect until a bitmap size is known, and they are not
            // passed to the detector.
            if(FlexImageView.this.imageWidth == 0 || FlexImageView.this.imageHeight == 0) {
                return true;
            }

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchMode = 1;
                    lastPoint.set(event.getX(), event.getY());
                    // The matrix set by zoom and drag only takes effect in MATRIX scale type.
                    if (FlexImageView.this.getScaleType() != ScaleType.MATRIX) {
                        FlexImageView.this.setScaleType(ScaleType.MATRIX);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    centerImage();
                break;
                case MotionEvent.ACTION_CANCEL: {
                    centerImage();
                } break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == 2) {
                        zoom(event);
                    } else if (touchMode == 1) {
                        drag(event);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    touchMode = 2;
                    // Records the starting spread that the first zoom ratio is measured against.
                    lastSpacing = spacing(event);
                    break;
                default:
                    break;
            }

            // The detector's onDown returns true, so the down event is consumed and the rest of
            // the gesture reaches this listener.
            return detector.onTouchEvent(event);

        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

    }

    public FlexImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FlexImageTouchListener listener = new FlexImageTouchListener();
        setOnTouchListener(listener);
        detector = new GestureDetector(getContext(), listener);
        setBackgroundColor(Color.DKGRAY);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        // bm must be non-null, because its size is read right away.
        imageWidth = bm.getWidth();
        imageHeight = bm.getHeight();
    }
}
