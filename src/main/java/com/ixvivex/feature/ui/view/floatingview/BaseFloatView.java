package com.ixvivex.feature.ui.view.floatingview;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The floating round button: one icon in a frame.
 */
public class BaseFloatView extends FrameLayout {
    private final ImageView imageView;

    public BaseFloatView(Context context) {
        super(context);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public ImageView getImageView() {
        return imageView;
    }
}
