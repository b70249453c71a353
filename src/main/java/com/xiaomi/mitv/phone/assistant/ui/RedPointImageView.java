/*
 * Composes a NetImageView with a small point view from view_red_point, and lets callers show or
 * hide the point and load the image from a URL or a resource. The constructor reads the point's
 * size and margin and an optional image resource from the RedPointView attributes before initView
 * runs, because initView applies those values to the inflated point.
 */
package com.xiaomi.mitv.phone.assistant.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.util2.ScreenUtils;
import com.xiaomi.mitv.phone.assistant.R;

/**
 * NetImageView with a red point that can be shown or hidden.
 */
public class RedPointImageView extends RelativeLayout {

    private NetImageView imageView;
    private View redPointView;
    /**
     * -10000 marks that no image resource is set. initView loads an image only when the attribute
     * supplied some other value, and setImageUrl(int) overwrites it.
     */
    private int imageResId = -10000;
    private int pointWidth;
    private int pointHeight;
    private int pointMargin;

    public RedPointImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPointImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RedPointView);
        if (typedArray != null) {
            // Styleable indexes 3 and 1 give the point's width and height, each defaulting to 6dp.
            // Index 2 gives its margin (default 0) and index 0 an image resource.
            pointWidth = (int) typedArray.getDimension(3, ScreenUtils.dp2px(context, 6.0f));
            pointHeight = (int) typedArray.getDimension(1, ScreenUtils.dp2px(context, 6.0f));
            pointMargin = (int) typedArray.getDimension(2, 0);
            imageResId = typedArray.getResourceId(0, -10000);
            typedArray.recycle();
        }
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_red_point, this);

        imageView = (NetImageView) findViewById(R.id.view_img);
        redPointView = findViewById(R.id.view_red_point);
        MarginLayoutParams layoutParams = (MarginLayoutParams) redPointView.getLayoutParams();
        layoutParams.width = pointWidth;
        layoutParams.height = pointHeight;
        // One margin value is applied to both the top and the right of the point.
        layoutParams.rightMargin = layoutParams.topMargin = pointMargin;
        redPointView.setLayoutParams(layoutParams);

        if (imageResId != -10000) {
            setImageUrl(imageResId);
        }
    }

    public void showRedPoint() {
        redPointView.setVisibility(VISIBLE);
    }

    public void hideRedPoint() {
        redPointView.setVisibility(GONE);
    }

    /**
     * Loading by URL leaves imageResId as it was, unlike the int overload.
     */
    public void setImageUrl(String url) {
        imageView.setImageUrl(url);
    }

    public void setImageUrl(int resId) {
        imageResId = resId;
        imageView.setImageUrl(resId);
    }
}
