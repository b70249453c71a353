/*
 * Pairs a circular image, as the front view, with the text view that TextBackPairView provides.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.xiaomi.mitv.socialtv.common.ui.CircularImage;

public class ImageTextPairView extends TextBackPairView {
    private CircularImage imageView;

    public ImageTextPairView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ImageView getFrontImageView() {
        return imageView;
    }

    protected View getFrontView() {
        // Created on the first getFrontView call; setImageResource and getFrontImageView rely on
        // that call having happened.
        if (imageView == null) {
            imageView = new CircularImage(getContext());
        }
        return imageView;
    }

    public void setImageResource(int n) {
        imageView.setImageResource(n);
    }

}
