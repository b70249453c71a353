/*
 * Shows a dialog from the common dialog layout, with a title, subtitle, top image and two text
 * buttons, anchored to the bottom of the screen at full width. The constructor sets the content
 * and looks up the child views, so they exist before any setter or getter runs. Callers store
 * click listeners through the chained setters and then call build, which attaches them to the
 * buttons and centers the positive button when the negative one is not visible. A listener set
 * after build is stored but not attached unless build runs again.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.pop;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mitv.assistantcommon.R;

/**
 * Title: CommonDialog.java
 * <p/>
 * Description: 弹窗
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context);
        // Must come before setContentView, because the window refuses feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_common);

        // Has to follow setContentView; before the layout is set, findViewById finds none of these
        // ids.
        initViews();

        // 宽度充满屏幕，位置位于屏幕底部
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The edited width and height only reach the window through the setAttributes call below.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        // 点击弹窗外部消失
        setCanceledOnTouchOutside(true);
    }

    /* ======================== 初始化布局 ======================== */

    // 标题
    private TextView titleView;

    // 副标题
    private TextView subtitleView;

    // 顶部的图片
    private ImageView topImageView;

    // 正向、负向按钮
    private TextView positiveButton;
    private TextView negativeButton;

    private void initViews() {
        positiveButton = (TextView) findViewById(R.id.common_dialog_positive_btn);
        negativeButton = (TextView) findViewById(R.id.common_dialog_negative_btn);

        titleView = (TextView) findViewById(R.id.common_dialog_title);
        subtitleView = (TextView) findViewById(R.id.common_dialog_subtitle);

        topImageView = (ImageView) findViewById(R.id.common_dialog_top_imageview);
    }


    /* ======================== 响应事件相关方法 ======================== */

    // 正向、负向按钮对应的响应事件监听
    private View.OnClickListener positiveClickListener;
    /**
     * Null until a setter runs; build skips a null listener, so the button keeps whatever handler
     * it already had.
     */
    private View.OnClickListener negativeClickListener;

    /**
     * 使用构造形式操作简洁的代码
     *
     * @return 当前对象
     */
    public CommonDialog build() {
        // 为内部的Button添加响应事件监听
        bindClickListeners();
        // 如果负向按钮不可见，则将正向按钮居中
        alignPositiveButton();

        return this;
    }

    /**
     * 为Dialog设置"正"响应事件
     *
     * @param listener 正向按钮的点击事件
     * @return 当前对象
     */
    public CommonDialog setPositiveClickListener(View.OnClickListener listener) {
        positiveClickListener = listener;
        return this;
    }

    /**
     * 为Dialog设置"负"响应事件
     *
     * @param listener 负向按钮的点击事件
     * @return 当前对象
     */
    public CommonDialog setNegativeClickListener(View.OnClickListener listener) {
        negativeClickListener = listener;
        return this;
    }




    // ========================= 给View添加响应事件 ==========================

    /**
     * 为各个按钮添加相应的响应事件
     */
    private void bindClickListeners() {
        // 设置正向按钮的响应事件
        if (positiveClickListener != null) {
            // Because null is skipped, build can replace an earlier listener but can never remove
            // one.
            positiveButton.setOnClickListener(positiveClickListener);
        }

        // 设置负向按钮的响应事件
        if (negativeClickListener != null) {
            negativeButton.setOnClickListener(negativeClickListener);
        }

    }


    // =========================== Getters Setters =========================


    public View getPositiveButton() {
        // Typed as View, so callers must cast to use TextView methods on the button.
        return positiveButton;
    }

    public View getNegativeButton() {
        return negativeButton;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    // =========================== 各种奇怪的Hack方法 ===========================

    /**
     * 负向按钮不可见时，将正向按钮水平居中
     */
    public void alignPositiveButton() {
        // Visibility is read only when this runs, so the negative button must be hidden before
        // build; hiding it later leaves the positive button where it was.
        if (negativeButton.getVisibility() != View.VISIBLE) {
            // The cast assumes the positive button's parent in the layout is a FrameLayout; with
            // any other parent it throws ClassCastException.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) positiveButton.getLayoutParams();
            // 选项在Dialog中居中
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            // Clears only the left and right margins and keeps the top and bottom ones, so side
            // margins cannot push the centered button off center.
            layoutParams.setMargins(0, layoutParams.topMargin, 0, layoutParams.bottomMargin);
            positiveButton.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onBackPressed() {
        // Delegates to the default handling, which cancels the dialog when it is cancelable.
        super.onBackPressed();
    }
}
