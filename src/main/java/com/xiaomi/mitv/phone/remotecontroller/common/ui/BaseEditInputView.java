/*
 * A RelativeLayout that builds its toolbar in code: a switch icon on the left, a "完成" confirm
 * label on the right, separator lines, and a content container between the two. A single touch
 * listener on the toolbar delivers taps. On ACTION_UP it calls the confirm or switch click
 * listener according to the touch's x position, so the children carry no click listeners of their
 * own. As a KeyboardStatusListener it swaps the switch icon between speech and keyboard images,
 * using the custom drawables when they have been set. Every constructor runs initViews, so the
 * child views exist before any setter that touches them is called.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

import com.evlerio.quasanix.common.Logger;

/**
 * eidttext编辑页面基类，集成了顶部的导航条，设置左右两边的点击事件， 以及内容区域的设置View的接口(setControlView)
 */
public class BaseEditInputView extends RelativeLayout implements EditInputView.KeyboardStatusListener {
    private static final String TAG = "BaseEditInputView";
    // 导航条最左边的切换按钮点击事件
    private OnClickListener switchClickListener;
    // 导航条最右边的完成按钮点击事件
    private OnClickListener confirmClickListener;
    private ImageView switchImage; // 导航条最左的切换按钮

    private TextView confirmText; // 导航条最右边的完成按钮
    // 存放内容的容器
    private RelativeLayout controlContainer;

    // 默认值 -1 ,自定义keyboard切换图标
    private int keyboardDrawable = -1;
    // 默认值 -1 ,自定义speech切换图标
    private int speechDrawable = -1;

    private RelativeLayout toolbarLayout;

    /**
     * 是否显示软件盘，true显示语音图标，false显示键盘图标
     */
    @Override
    public void onKeyboardStatusChanged(boolean isShow) {
        // A custom drawable wins whenever it is not -1; otherwise the built-in speech or keyboard
        // icon is used.
        if (isShow) {
            if (speechDrawable != -1) {
                switchImage.setImageResource(speechDrawable);
            } else {
                switchImage.setImageResource(R.drawable.ime_speech);
            }
        } else {
            if (keyboardDrawable != -1) {
                switchImage.setImageResource(keyboardDrawable);
            } else {
                switchImage.setImageResource(R.drawable.ime_keyboard);
            }
        }
    }

    public View getControlView() {
        // setControlView keeps at most one child, so the first child is the content view; an empty
        // container gives null.
        if (controlContainer.getChildCount() > 0) {
            return controlContainer.getChildAt(0);
        }
        return null;
    }

    public void setConfirmClickAction(OnClickListener onClick) {
        // Only stored here; the toolbar touch handler calls it on a release over the confirm
        // label, passing confirmText as the view.
        this.confirmClickListener = onClick;
    }

    public void setConfirmClickAction(OnTouchListener onTouchListener) {
        // Attached directly to the label; if it returns true for a gesture, the toolbar's own
        // handler does not receive that gesture.
        confirmText.setOnTouchListener(onTouchListener);
    }

    public void setControlView(View view) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Removing first makes this a replacement, so repeated calls never stack content views.
        controlContainer.removeAllViews();
        controlContainer.addView(view, layoutParams);
    }

    public void setKeyboardDrawable(int keyboardDrawable) {
        this.keyboardDrawable = keyboardDrawable;
    }

    public void setSpeechDrawable(int speechDrawable) {
        this.speechDrawable = speechDrawable;
    }

    public void setSwitchAction(OnClickListener onClick) {
        this.switchClickListener = onClick;
    }

    public void setSwitchAction(OnTouchListener onTouchListener) {
        switchImage.setOnTouchListener(onTouchListener);
    }

    public BaseEditInputView(Context context) {
        super(context);
        initViews(context);
    }

    public BaseEditInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BaseEditInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    // 初始化view
    private void initViews(Context context) {
        Logger.debug(TAG, "init called");
        // getDimension returns pixels, so the toolbar height is a fixed pixel value cast to int.
        int toolbarHeight = (int) getResources().getDimension(
                R.dimen.rcime_view_control_group_height_150px);
        toolbarLayout = new RelativeLayout(context);
        toolbarLayout.setVisibility(View.VISIBLE);
        LayoutParams toolbarParams = new LayoutParams(LayoutParams.MATCH_PARENT, toolbarHeight);
        toolbarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(toolbarLayout, toolbarParams);

        int tabWidth = (int) getResources().getDimension(
                R.dimen.rcime_view_control_group_tab_width_156px);
        LayoutParams switchParams = new LayoutParams(tabWidth, LayoutParams.WRAP_CONTENT);
        switchParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        switchParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        switchImage = new ImageView(context);
        switchImage.setFocusable(true);
        switchImage.setFocusableInTouchMode(true);
        switchImage.setImageResource(R.drawable.ime_keyboard);

        // Ids 2 and 3 are the anchors that the separator and container rules below refer to;
        // changing an id means changing every rule that uses it.
        switchImage.setId(2);
        toolbarLayout.addView(switchImage, switchParams);

        LayoutParams switchRightSeparateLineParms = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        // Puts the separator's right edge on the switch icon's right edge, so the line marks the
        // icon's boundary.
        switchRightSeparateLineParms.addRule(RelativeLayout.ALIGN_RIGHT, 2);
        View switchRightSeprateLine = new ImageView(context);
        switchRightSeprateLine.setBackgroundResource(R.drawable.ime_control_vertical);
        toolbarLayout.addView(switchRightSeprateLine, switchRightSeparateLineParms);

        LayoutParams confirmParams = new LayoutParams(tabWidth, LayoutParams.WRAP_CONTENT);
        confirmParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        confirmParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        confirmText = new TextView(context);
        confirmText.setText("完成");
        confirmText.setGravity(Gravity.CENTER);
        confirmText.setFocusable(true);
        confirmText.setFocusableInTouchMode(true);
        confirmText.setTextColor(getResources().getColor(R.color.black_80_percent));
        float confirmTextSize = getResources().getDimension(
                R.dimen.rcime_view_control_group_tab_text_size_54px);
        // The size is already in pixels from getDimension, so PX units prevent a second scaling.
        confirmText.setTextSize(TypedValue.COMPLEX_UNIT_PX, confirmTextSize);
        confirmText.setId(3);
        toolbarLayout.addView(confirmText, confirmParams);

        LayoutParams confirmLeftSeparateLineParms = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        confirmLeftSeparateLineParms.addRule(RelativeLayout.ALIGN_LEFT, 3);
        View confirmLeftSeprateLine = new ImageView(context);
        confirmLeftSeprateLine.setBackgroundResource(R.drawable.ime_control_vertical);
        toolbarLayout.addView(confirmLeftSeprateLine, confirmLeftSeparateLineParms);

        LayoutParams topSeparateLineParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        topSeparateLineParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        View topSeparateLine = new ImageView(context);
        topSeparateLine.setBackgroundResource(R.drawable.ime_contorl_horizon);
        toolbarLayout.addView(topSeparateLine, topSeparateLineParams);

        LayoutParams bottomSeparateLineParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        bottomSeparateLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        View bottomSeparateLine = new ImageView(context);
        bottomSeparateLine.setBackgroundResource(R.drawable.ime_contorl_horizon);
        toolbarLayout.addView(bottomSeparateLine, bottomSeparateLineParams);

        LayoutParams controlParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        // Places the content between the confirm label and the switch icon, using the ids set
        // above.
        controlParams.addRule(RelativeLayout.LEFT_OF, 3);
        controlParams.addRule(RelativeLayout.RIGHT_OF, 2);

        controlContainer = new RelativeLayout(context);
        toolbarLayout.addView(controlContainer, controlParams);

        toolbarLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the release is acted on. Coordinates are relative to the toolbar, like
                // getLeft and getRight. For example, with the confirm label's left edge at 900 and
                // the icon's right edge at 156, x 950 confirms, x 100 switches and x 500 does
                // nothing.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getX() >= confirmText.getLeft()) {
                        // 落在完成按钮下
                        if (confirmClickListener != null) {
                            confirmClickListener.onClick(confirmText);
                        }
                    } else if (event.getX() <= switchImage.getRight()) {
                        // 落在切换按钮下
                        if (switchClickListener != null) {
                            switchClickListener.onClick(switchImage);
                        }
                    }
                }

                // Returning true for every event, ACTION_DOWN included, keeps the gesture coming
                // to this listener until ACTION_UP and consumes taps in the middle area as well.
                return true;
            }
        });
    }

}
