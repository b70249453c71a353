/*
 * Reads a resource id from the view's styleable attributes when it is constructed and, if one is
 * given, plays it as an animated GIF through Glide.
 */
package com.xiaomi.mitv.phone.assistant.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.xiaomi.mitv.phone.assistant.R;

import com.bumptech.glide.Glide;

public class GlideGIFImageView extends ImageView {

    public GlideGIFImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public GlideGIFImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.GlideGIFImageView);
        int gifResource = array.getResourceId(0, 0);
        array.recycle();

        // Id 0, the default when the attribute is absent, leaves the view without an image.
        if (gifResource != 0) {
            Glide.with(getContext()).asGif().load(gifResource).into(this);
        }
    }
}
