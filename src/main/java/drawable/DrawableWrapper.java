/*
 * Wraps another Drawable and forwards drawing, sizing, state, tint and hotspot calls to it, using
 * DrawableCompat where the platform call may not exist on older releases. The wrapper registers
 * itself as the inner drawable's callback. Redraw and animation-scheduling requests from the inner
 * drawable are therefore re-issued as the wrapper's own, and they reach whatever holds the
 * wrapper. Bounds and level changes on the wrapper are pushed down through the protected hooks,
 * and visibility is tracked on both layers.
 */
package drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableWrapper extends Drawable implements Drawable.Callback {
    /**
     * Every delegating method dereferences this without a null check, so it must be non-null
     * before any of them run, even though setDrawable accepts null.
     */
    private Drawable drawable;

    public DrawableWrapper(Drawable drawable) {
        this.setDrawable(drawable);
    }

    public void draw(Canvas canvas) {
        this.drawable.draw(canvas);
    }

    public int getChangingConfigurations() {
        return this.drawable.getChangingConfigurations();
    }

    public Drawable getCurrent() {
        return this.drawable.getCurrent();
    }

    public Drawable getDrawable() {
        return this.drawable;
    }

    public int getIntrinsicHeight() {
        return this.drawable.getIntrinsicHeight();
    }

    public int getIntrinsicWidth() {
        return this.drawable.getIntrinsicWidth();
    }

    public int getMinimumHeight() {
        return this.drawable.getMinimumHeight();
    }

    public int getMinimumWidth() {
        return this.drawable.getMinimumWidth();
    }

    public int getOpacity() {
        return this.drawable.getOpacity();
    }

    public boolean getPadding(Rect padding) {
        return this.drawable.getPadding(padding);
    }

    public int[] getState() {
        return this.drawable.getState();
    }

    public Region getTransparentRegion() {
        return this.drawable.getTransparentRegion();
    }

    /**
     * Ignores which drawable asked and invalidates the wrapper itself, so the wrapper's own
     * callback redraws it with the inner content.
     */
    public void invalidateDrawable(Drawable who) {
        this.invalidateSelf();
    }

    public boolean isAutoMirrored() {
        return DrawableCompat.isAutoMirrored(this.drawable);
    }

    public boolean isStateful() {
        return this.drawable.isStateful();
    }

    public void jumpToCurrentState() {
        DrawableCompat.jumpToCurrentState(this.drawable);
    }

    /**
     * Copying the wrapper's new bounds to the inner drawable keeps both the same size; without
     * this, draw would paint at the inner drawable's old bounds.
     */
    protected void onBoundsChange(Rect bounds) {
        this.drawable.setBounds(bounds);
    }

    /**
     * Drawable.setLevel uses this answer to decide whether the level change needs a redraw, so the
     * inner drawable's result is passed straight back.
     */
    protected boolean onLevelChange(int level) {
        return this.drawable.setLevel(level);
    }

    /**
     * Re-posts the inner drawable's frame under the wrapper, so the scheduler above sees the
     * wrapper as the owner; unscheduleDrawable mirrors this.
     */
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        this.scheduleSelf(what, when);
    }

    public void setAlpha(int alpha) {
        this.drawable.setAlpha(alpha);
    }

    public void setAutoMirrored(boolean mirrored) {
        DrawableCompat.setAutoMirrored(this.drawable, mirrored);
    }

    public void setChangingConfigurations(int configs) {
        this.drawable.setChangingConfigurations(configs);
    }

    public void setColorFilter(ColorFilter colorFilter) {
        this.drawable.setColorFilter(colorFilter);
    }

    public void setDither(boolean dither) {
        this.drawable.setDither(dither);
    }

    /**
     * Detaches the old drawable's callback before attaching the new one, so a replaced drawable
     * can no longer invalidate or schedule through this wrapper; passing the same drawable again
     * clears its callback and then sets it back.
     */
    public void setDrawable(Drawable drawable) {
        Drawable previous = this.drawable;
        if (previous != null) {
            previous.setCallback(null);
        }

        this.drawable = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
        }

    }

    public void setFilterBitmap(boolean filter) {
        this.drawable.setFilterBitmap(filter);
    }

    public void setHotspot(float x, float y) {
        DrawableCompat.setHotspot(this.drawable, x, y);
    }

    public void setHotspotBounds(int left, int top, int right, int bottom) {
        DrawableCompat.setHotspotBounds(this.drawable, left, top, right, bottom);
    }

    public boolean setState(int[] stateSet) {
        return this.drawable.setState(stateSet);
    }

    public void setTint(int tintColor) {
        DrawableCompat.setTint(this.drawable, tintColor);
    }

    public void setTintList(ColorStateList tint) {
        DrawableCompat.setTintList(this.drawable, tint);
    }

    public void setTintMode(PorterDuff.Mode tintMode) {
        DrawableCompat.setTintMode(this.drawable, tintMode);
    }

    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed;
        // Super runs first so the wrapper's own visible flag updates; the inner call on the next
        // line also always runs, because it is evaluated before the && check.
        boolean superChanged = super.setVisible(visible, restart);
        // The result is true if either layer changed: with the wrapper already visible and the
        // inner drawable hidden, setVisible(true, false) gives false from super and true from the
        // inner drawable, so the result is true.
        if (!this.drawable.setVisible(visible, restart) && !superChanged) {
            changed = false;
        } else {
            changed = true;
        }

        return changed;
    }

    public void unscheduleDrawable(Drawable who, Runnable what) {
        this.unscheduleSelf(what);
    }
}
