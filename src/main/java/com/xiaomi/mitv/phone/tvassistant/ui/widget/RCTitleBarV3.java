/*
 * Implements a title bar that inflates widget_rc_titlebar_v3 into itself. It exposes the left
 * icon, the left and center titles, the right text view, the second right icon and the device
 * label through getters and setters. initViews runs in the constructor, so every child reference
 * is set before any setter can be called, and the titles and device group start hidden. onMeasure
 * lets the frame measure its children and then replaces its own size: the width follows the
 * parent's spec and the height comes from a fixed dimension.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mitv.assistantcommon.R;

public class RCTitleBarV3 extends FrameLayout {

    private final float barHeight = 40;

    private Context context;

    private ImageView leftImageView;
    private TextView rightImageView;
    private ImageView right2ImageView;
    private TextView leftTitleView;
    private TextView centerTitleView;
    private ViewGroup deviceGroup;
    private TextView deviceTextView;

    /** 屏幕分辨率密度 */
    private float density;
    private int statusBarHeight = 0;

    public RCTitleBarV3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // The inflated layout becomes the only child, so the findViewById calls below search
        // inside it.
        addView(layoutInflater.inflate(R.layout.widget_rc_titlebar_v3, null), layoutParams);

        leftImageView = (ImageView) findViewById(R.id.rc_titlebar_left_imageview);
        rightImageView = (TextView) findViewById(R.id.rc_titlebar_right_imageview);
        right2ImageView = (ImageView) findViewById(R.id.rc_titlebar_right2_imageview);

        leftTitleView = (TextView) findViewById(R.id.rc_titlebar_left_title_textview);
        // INVISIBLE rather than GONE keeps the space of these hidden views reserved in the layout.
        leftTitleView.setVisibility(View.INVISIBLE);
        centerTitleView = (TextView) findViewById(R.id.rc_titlebar_center_title_textview);
        centerTitleView.setVisibility(View.INVISIBLE);

        deviceGroup = (ViewGroup) findViewById(R.id.rc_titlebar_device_group);
        deviceGroup.setVisibility(View.INVISIBLE);

        deviceTextView = (TextView) findViewById(R.id.rc_titlebar_mirc_device_textview);

        density = getResources().getDisplayMetrics().density;
    }

    /**
     * The result starts from defaultHeight and takes the spec size for AT_MOST or EXACTLY.
     * Whenever context is set, which the constructor always does, the rc_titlebar_content_height
     * dimension replaces that result, so the bar keeps one height whatever the parent asks.
     */
    private int measureHeight(int defaultHeight, int measureSpec) {
        int result = defaultHeight;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.AT_MOST) { // 测量模式为AT_MOST,表示高度最大为指定尺寸
            result = specSize;
        } else if (specMode == MeasureSpec.EXACTLY) { // 测量模式为Exactly,表示高度只能为一个固定的尺寸
            result = specSize;
        }
        if (context != null) {
            int contentHeight = (int) context.getResources().getDimension(R.dimen.rc_titlebar_content_height);
            result = contentHeight;
        }
        return result;
    }

    /**
     * Returns the spec size for AT_MOST or EXACTLY and defaultWidth for UNSPECIFIED. onMeasure
     * passes 0, so an unspecified width measures as 0.
     */
    private int measureWidth(int defaultWidth, int measureSpec) {
        int result = defaultWidth;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.AT_MOST) { // 测量模式为AT_MOST,表示宽度最大为指定尺寸
            result = specSize;
        } else if (specMode == MeasureSpec.EXACTLY) { // 测量模式为Exactly,表示宽度只能为一个固定的尺寸
            result = specSize;
        }
        return result;
    }

    public ImageView getLeftImageView() {
        return leftImageView;
    }

    public TextView getLeftTextView() {
        return leftTitleView;
    }

    public ImageView getRight2ImageView() {
        return right2ImageView;
    }

    /**
     * The right view is a TextView, so it is returned as a plain View.
     */
    public View getRightImageView() {
        return rightImageView;
    }

    /**
     * The value is looked up once and cached, and any positive cached value is returned at once.
     * Without a context the result is 60. With one, common_margin_20 is the fallback, and the
     * platform's status_bar_height dimen wins when it exists.
     */
    private int getStatusBarHeight() {
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }

        int defaultVal = 60;

        if (context != null) {
            defaultVal = (int)context.getResources().getDimension(R.dimen.common_margin_20);

            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when no such resource exists, which keeps the fallback
            // value.
            if (resourceId > 0) {
                defaultVal = context.getResources().getDimensionPixelSize(resourceId);
            }
        }

        statusBarHeight = defaultVal;
        return defaultVal;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first so the children are measured; setMeasuredDimension then
        // overrides only this view's own size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureWidth(0, widthMeasureSpec);
        int height = measureHeight(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setCenterTitle(String title) {
        centerTitleView.setText(title);
    }

    public void setCenterTitleTextVisible(boolean show) {
        centerTitleView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setDeviceGroupVisible(boolean show) {
        deviceGroup.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setDeviceText(String deviceName) {
        deviceTextView.setText(deviceName);
    }

    /**
     * The same listener goes on the left icon and the left title, so tapping either one triggers
     * it.
     */
    public void setLeftImageViewOnClickListener(OnClickListener onClickListener) {
        leftImageView.setOnClickListener(onClickListener);
        leftTitleView.setOnClickListener(onClickListener);
    }

    public void setLeftImageViewResId(int resId) {
        leftImageView.setImageResource(resId);
    }

    public void setLeftTitle(String title) {
        leftTitleView.setText(title);
    }

    public void setLeftTitleTextViewVisible(boolean show) {
        leftTitleView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRight2ImageViewOnClickListener(OnClickListener onClickListener) {
        right2ImageView.setOnClickListener(onClickListener);
    }

    public void setRight2ImageViewResId(int resId) {
        right2ImageView.setImageResource(resId);
    }

    public void setRightImageViewOnClickListener(OnClickListener onClickListener) {
        rightImageView.setOnClickListener(onClickListener);
    }

    /**
     * The right view is a TextView, so the resource becomes its background rather than an image.
     */
    public void setRightImageViewResId(int resId) {
        rightImageView.setBackgroundResource(resId);
    }

    /**
     * Unlike the other visibility setters, this one uses GONE, so hiding the right view also frees
     * its space.
     */
    public void setRightTextView(boolean show) {
        rightImageView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setRightViewText(String text) {
        rightImageView.setText(text);
    }
}
