/*
 * Outline provider that gives a view a rounded rectangle whose width, height and corner radius
 * come from the constructor, not from the view's own size.
 */
package app.ui;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class RoundRectOutline extends ViewOutlineProvider {
    private int width;
    private int height;
    private float radius;

    public RoundRectOutline(int width, int height, float radius) {
        this.width = width;
        this.height = height;
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, width, height, radius);
    }
}
