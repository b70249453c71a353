/*
 * Draws a horizontal progress bar from two image views. The background is stretched to a fixed
 * width from resources, and the foreground's width is resized to progress over total of that
 * width. setProgress and setTotal each store their value and recompute the width at once, so they
 * may be called in any order.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xiaomi.mitv.phone.tvassistant.R;

public class RectangleProgressBar extends RelativeLayout {

    /**
     * Defaults to 100, so progress can be given as a percentage without calling setTotal.
     */
    private int total = 100;
    private int progress;
    private int totalWidth;

    private ImageView backgroundImage;
    private ImageView progressImage;

    public RectangleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        totalWidth = getResources().getDimensionPixelSize(R.dimen.viewpage_management_app_progress_widget_width);
        backgroundImage = new ImageView(getContext());
        RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(
                totalWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        backgroundImage.setImageResource(R.drawable.rectangle_progress_bar_bg);
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(backgroundImage, bgParams);

        progressImage = new ImageView(getContext());
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressImage.setImageResource(R.drawable.rectangle_progress_bar);
        progressImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Added after the background so it is drawn on top; it keeps wrap-content width until the
        // first update.
        addView(progressImage, progressParams);
    }

    private void updateProgressWidth() {
        // A zero total leaves the width unchanged instead of dividing by zero.
        if (total == 0) {
            return;
        }
        // For example, totalWidth 300, progress 40 and total 100 give 120 pixels; progress above
        // total is not clamped and gives a bar wider than the background.
        float newWidth = (float) (totalWidth * progress) / total;
        Log.e("RectangleProgressBar", "newWidth: " + newWidth);

        LayoutParams params = (LayoutParams)progressImage.getLayoutParams();
        params.width = (int) newWidth;
        progressImage.setLayoutParams(params);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        updateProgressWidth();
    }

    public void setTotal(int total) {
        this.total = total;
        updateProgressWidth();
    }
}
