/*
 * Refresh header that inflates its own layout and shows a single loading image, whose visibility
 * follows the load-more state callbacks. The image is looked up in onFinishInflate, so it exists
 * only when the view comes from XML inflation. An error callback starts the image's frame
 * animation. The remaining callbacks do nothing.
 */
package com.xiaomi.mitv.phone.assistant.ui.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.xiaomi.mitv.phone.assistant.R;

public class RefreshHeaderView extends SwipeRefreshHeaderLayout {
    private final String tag;

    private ImageView loadingImage;

    private Context context;


    public RefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.tag = RefreshHeaderView.class.getSimpleName();
        this.context = context;

        inflateLayout();
    }

    private void inflateLayout() {
        // Inflates into this view, so the layout's views become its children.
        LayoutInflater.from(this.context).inflate(R.layout.refresh_header, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.loadingImage = (ImageView) findViewById(R.id.loadImage);
        // Makes the image visible as soon as it is found.
        onLoadRetry();
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onStateChanged(int i, boolean b, boolean b1) {
        // State 0 hides the image, and any other state shows it.
        this.loadingImage.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoadRetry() {
        this.loadingImage.setVisibility(View.VISIBLE);
    }

    /**
     * The drawable must be an AnimationDrawable, or this cast throws.
     */
    @Override
    public void onLoadError() {
        ((AnimationDrawable) this.loadingImage.getDrawable()).start();
    }

    @Override
    public void onComplete() {}

    @Override
    public void onCompleteClick() {}
}
