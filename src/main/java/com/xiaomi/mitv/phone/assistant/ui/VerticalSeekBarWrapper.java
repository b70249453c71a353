/*
 * Sizes and positions a single VerticalSeekBar child, taken as the first child, so that it stands
 * vertically inside this frame. onSizeChanged branches on the child's rotation flag. The unrotated
 * path measures the child to the inner height and centers it with a left margin. The rotated path
 * measures the child with swapped axes and then rotates and translates it in updateRotation.
 * onMeasure computes a wrap-content size, swapping the child's measured axes when it is rotated.
 */
package com.xiaomi.mitv.phone.assistant.ui;

import android.content.Context;
import android.support.v4.view.s;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps a VerticalSeekBar and lays it out according to its rotation.
 */
public class VerticalSeekBarWrapper extends FrameLayout {

    public VerticalSeekBarWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalSeekBarWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // With no seek bar child, isRotated is false, so the unrotated path runs and only calls
        // the superclass.
        if (isRotated()) {
            layoutRotated(w, h, oldw, oldh);
        } else {
            layoutUnrotated(w, h, oldw, oldh);
        }
    }

    /**
     * Performs SeekBar layout, assuming that the SeekBar is not rotated.
     * 
     * @see #layoutRotated(int, int, int, int)
     */
    private void layoutUnrotated(int w, int h, int oldw, int oldh) {
        final VerticalSeekBar child = getChildSeekBar();
        if (child != null) {
            final int paddingX = getPaddingLeft() + getPaddingRight();
            final int paddingY = getPaddingTop() + getPaddingBottom();

            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.width = LayoutParams.WRAP_CONTENT;
            // The child's length is the inner height because it is laid out upright. Padding
            // larger than h clamps this to 0 rather than a negative size.
            lp.height = Math.max(0, h - paddingY);
            child.setLayoutParams(lp);
            // A zero spec is UNSPECIFIED with size 0, so this pass yields the child's natural
            // width, which is read just below.
            child.measure(0, 0);

            final int childWidth = child.getMeasuredWidth();
            final int childHeight = Math.max(0, h - paddingY);
            final int childWidthMeasureSpec;
            final int childHeightMeasureSpec;
            childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, w - paddingX),
                    MeasureSpec.AT_MOST);
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
            // The final pass caps the width at the inner width and fixes the height at the inner
            // height.
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

            lp.gravity = Gravity.TOP | Gravity.LEFT;
            // Centers the child horizontally. With w=100, 10 padding on each side and a natural
            // width of 20, the margin is (80-20)/2 = 30.
            lp.leftMargin = (Math.max(0, w - paddingX) - childWidth) / 2;
            child.setLayoutParams(lp);
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Performs SeekBar layout, assuming that the SeekBar is rotated.
     * 
     * @see #layoutUnrotated(int, int, int, int)
     */
    private void layoutRotated(int w, int h, int oldw, int oldh) {
        final VerticalSeekBar child = getChildSeekBar();
        if (child != null) {
            final int paddingX = getPaddingLeft() + getPaddingRight();
            final int paddingY = getPaddingTop() + getPaddingBottom();

            // Axes are swapped: the child's width gets exactly the inner height, since rotation
            // turns it vertical, and its height is capped by the inner width.
            final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, h - paddingY),
                    MeasureSpec.EXACTLY);
            final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, w - paddingX), MeasureSpec.AT_MOST);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }

        // This runs after the measure above because updateRotation reads the child's measured
        // size.
        updateRotation(w, h);

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final VerticalSeekBar child = getChildSeekBar();
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // An EXACTLY width needs no size from the child, so FrameLayout's own measure handles that
        // case.
        if (child != null && widthMode != MeasureSpec.EXACTLY) {
            final int paddingX = getPaddingLeft() + getPaddingRight();
            final int paddingY = getPaddingTop() + getPaddingBottom();

            final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, widthSize - paddingX),
                    widthMode);
            final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - paddingY),
                    heightMode);

            int desiredWidth;
            int desiredHeight;
            if (isRotated()) {
                // A rotated child is measured with the specs swapped, and its measured height and
                // width become this view's width and height.
                child.measure(childHeightMeasureSpec, childWidthMeasureSpec);
                desiredWidth = child.getMeasuredHeight();
                desiredHeight = child.getMeasuredWidth();
            } else {
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                desiredWidth = child.getMeasuredWidth();
                desiredHeight = child.getMeasuredHeight();
            }

            desiredWidth += paddingX;
            desiredHeight += paddingY;

            // resolveSizeAndState keeps the padded size within what the parent's specs allow.
            setMeasuredDimension(resolveSizeAndState(desiredWidth, widthMeasureSpec, 0),
                    resolveSizeAndState(desiredHeight, heightMeasureSpec, 0));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Refreshes child view rotation using most recent measurements.
     */
    void refreshRotation() {
        updateRotation(getWidth(), getHeight());
    }

    /**
     * Updates rotation parameters of the child SeekBar. Assumes that a fixed
     * amount of parent space is available. Must not be called before the parent
     * or child view are measured.
     */
    private void updateRotation(int availableWidth, int availableHeight) {
        final VerticalSeekBar child = getChildSeekBar();
        if (child == null)
            return;

        // Lay out the child view such that it is centered within the
        // available width of the parent.

        final boolean layoutDirectionLtr = s.e(this) == LAYOUT_DIRECTION_LTR;
        final int rotation = child.getRotationAngle();
        final int childWidth = child.getMeasuredWidth();
        final int childHeight = child.getMeasuredHeight();
        final int paddingX = getPaddingLeft() + getPaddingRight();
        final int paddingY = getPaddingTop() + getPaddingBottom();
        // Offset that centers the rotated child's thickness. A width of 100, padding of 20 and a
        // child height of 30 give (80-30)*0.5 = 25.
        final float trX = (Math.max(0, availableWidth - paddingX) - childHeight) * 0.5f;

        final ViewGroup.LayoutParams lp = child.getLayoutParams();
        // Before rotation, the child's width becomes its on-screen length, so it is set to the
        // inner height.
        lp.width = Math.max(0, availableHeight - paddingY);
        lp.height = LayoutParams.WRAP_CONTENT;
        child.setLayoutParams(lp);
        // The pivot sits on the top edge, at x 0 for left-to-right layout and otherwise at x equal
        // to the new width.
        child.setPivotX(layoutDirectionLtr ? 0 : Math.max(0, availableHeight - paddingY));
        child.setPivotY(0);

        switch (rotation) {
            case 270:
                child.setRotation(270);
                if (layoutDirectionLtr) {
                    // A 270 turn about the top-left swings the bar up by its width. Translating by
                    // childWidth brings it back down, and trX centers it.
                    child.setTranslationX(trX);
                    child.setTranslationY(childWidth);
                } else {
                    child.setTranslationX(-(childHeight + trX));
                    child.setTranslationY(0);
                }
                break;
            case 90:
                child.setRotation(90);
                if (layoutDirectionLtr) {
                    // A 90 turn about the top-left puts the bar left of the pivot by its
                    // thickness. childHeight plus trX moves it back and centers it.
                    child.setTranslationX(childHeight + trX);
                    child.setTranslationY(0);
                } else {
                    child.setTranslationX(-trX);
                    child.setTranslationY(childWidth);
                }
                break;
            // Any other angle keeps whatever rotation and translation earlier calls set.
            default:
                // Don't rotate.
                break;
        }
    }

    /**
     * @return The SeekBar child of this view, or {@code null} if the first
     *         child of this view is not a SeekBar or if this view is empty.
     */
    private VerticalSeekBar getChildSeekBar() {
        // Only the first child is considered, and any later children are ignored.
        final View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child instanceof VerticalSeekBar ? (VerticalSeekBar) child : null;
    }

    /**
     * Whether the child SeekBar is rotated.
     * <p>
     * If there is no child SeekBar set, this method returns false.
     */
    private boolean isRotated() {
        final VerticalSeekBar child = getChildSeekBar();
        return (child != null && child.isRotated());
    }
}
