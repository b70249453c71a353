/*
 * Outline provider that gives a view a rounded rectangle whose size and radius are fixed at
 * construction.
 */
package com.ixvivex.feature.miwebview.widget;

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
        // The view's own size is ignored: width 100, height 50 and radius 8 give a 100 by 50
        // rounded box at the top-left corner, whatever the view measures.
        outline.setRoundRect(0, 0, width, height, radius);
    }
}
