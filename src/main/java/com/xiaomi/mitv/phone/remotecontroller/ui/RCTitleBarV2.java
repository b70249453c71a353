/*
 * Title bar that inflates its layout into itself, keeps references to the left and right images,
 * the left and center titles and the device group, and adds a 1 px bottom line. The left title,
 * center title and device group start INVISIBLE, so callers must set them and then call the
 * matching visibility setter. Every other setter passes straight through to the view it holds.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

/**
 * 应用内的标题栏，有如下样式：中间标题文字、左右图片和左边文字，支持：可变化中间标题、可变化左边文字、左右图片以及点击事件
 */
public class RCTitleBarV2 extends RelativeLayout {

    private TextView leftTitleView;   // 左边的文字View

    private TextView centerTitleView; // 中间的文字View

    private ImageView leftImageView; // 左边的图片view

    private ImageView rightImageView; // 右边的图片view

    private ViewGroup deviceGroup;  // 设备GroupView

    private TextView deviceTextView;   // 设备View

    private TextView bottomLine;

    public RCTitleBarV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        // Inflating with no parent drops the layout root's own XML params, so lp, centered
        // vertically, decides its size and position.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.widget_rc_titlebar_v2, null);
        addView(rootView, lp);

        // These ids must exist in the inflated layout, or the later setVisibility and setter calls
        // fail on null.
        leftImageView = (ImageView) findViewById(R.id.rc_titlebar_left_imageview);
        rightImageView = (ImageView) findViewById(R.id.rc_titlebar_right_imageview);
        leftTitleView = (TextView) findViewById(R.id.rc_titlebar_left_title_textview);
        leftTitleView.setVisibility(View.INVISIBLE);
        centerTitleView = (TextView) findViewById(R.id.rc_titlebar_center_title_textview);
        centerTitleView.setVisibility(View.INVISIBLE);
        deviceGroup = (ViewGroup) findViewById(R.id.rc_titlebar_device_group);
        deviceGroup.setVisibility(View.INVISIBLE);
        deviceTextView = (TextView) findViewById(R.id.rc_titlebar_mirc_device_textview);

        // The bottom line is a 1 px high view in raw pixels, pinned to the bottom and added after
        // the inflated content so it draws on top.
        bottomLine = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        bottomLine.setBackgroundResource(R.color.divider_color_white);
        params.addRule(CENTER_VERTICAL);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomLine, params);
    }

    // 获取左边的TextView
    public TextView getLeftTextView() {
        return leftTitleView;
    }

    // 设置底部的分割线是否可见
    public void setBottomLineVisible(boolean visible) {
        bottomLine.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    // 设置中间的文字
    public void setCenterTitle(String title) {
        centerTitleView.setText(title);
    }

    // 设置中间的文字是否可见
    public void setCenterTitleTextVisible(boolean visible) {
        // Visibility setters use INVISIBLE rather than GONE, so hidden views keep their space and
        // the layout does not shift.
        centerTitleView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    // 设置设备GroupView是否可见
    public void setDeviceGroupVisible(boolean visible) {
        deviceGroup.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    // 设置设备名称
    public void setDeviceText(String text) {
        deviceTextView.setText(text);
    }

    // 设置左边图片View的点击事件
    public void setLeftImageViewOnClickListener(OnClickListener listener) {
        leftImageView.setOnClickListener(listener);
    }

    // 设置左图标view
    public void setLeftImageViewResId(int resId) {
        leftImageView.setImageResource(resId);
    }

    // 设置左边文字的内容
    public void setLeftTitle(String text) {
        leftTitleView.setText(text);
    }

    // 设置左边titleView是否可见
    public void setLeftTitleTextViewVisible(boolean visible) {
        leftTitleView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    // 设置右边图片View的点击事件
    public void setRightImageViewOnClickListener(OnClickListener listener) {
        rightImageView.setOnClickListener(listener);
    }

    // 设置右图标view
    public void setRightImageViewResId(int resId) {
        rightImageView.setImageResource(resId);
    }
}
