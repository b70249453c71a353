/*
 * A second variant of the edit toolbar, built directly on this layout: a left tab holding a
 * centered switch image, a confirm label on the right, four divider lines and a centered,
 * fixed-width content container. It attaches no listeners; callers get the image and label through
 * the getters and wire up their own actions. The divider color and thickness come from the
 * EditInputView styleable attributes, defaulting to the white_20_percent color and a thickness of
 * 1.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.assistantcommon.R;

/**
 * eidttext编辑页面基类，集成了顶部的导航条，设置左右两边的点击事件， 以及内容区域的设置View的接口(setControlView)
 */
public class BaseEditInputViewV2 extends RelativeLayout {

    private ImageView switchImageView; // 导航条最左的切换按钮

    private TextView confirmTextView; // 导航条最右边的完成按钮

    // 存放内容的容器
    private RelativeLayout controlContainer;

    public TextView getConfirmTextView() {
        return confirmTextView;
    }

    public View getControlView() {
        // Only the first child counts; setControlView replaces the content, so there is never more
        // than one.
        if (controlContainer.getChildCount() > 0) {
            return controlContainer.getChildAt(0);
        }
        return null;
    }

    public ImageView getSwitchImageView() {
        return switchImageView;
    }

    public void setControlView(View view) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        controlContainer.removeAllViews();
        controlContainer.addView(view, layoutParams);
    }

    public BaseEditInputViewV2(Context context) {
        super(context);
        initViews(context, null, 0);
    }

    public BaseEditInputViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs, 0);
    }

    public BaseEditInputViewV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs, defStyle);
    }

    private void initViews(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditInputView);
        int dividingLineColor = a.getColor(R.styleable.EditInputView_divider_color,
                getResources().getColor(R.color.white_20_percent));
        int dividingLineWidth = a.getInt(R.styleable.EditInputView_divider_width, 1);
        // Both values are copied out before recycling, since the TypedArray must not be used
        // afterwards.
        a.recycle();

        int tabWidth = (int)getResources().getDimension(R.dimen.rcime_view_control_group_tab_width_v2);
        RelativeLayout.LayoutParams tabLayoutParams = new RelativeLayout.LayoutParams(tabWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        tabLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        RelativeLayout tabLayout = new RelativeLayout(getContext());
        // Id 2 lets the first vertical divider align its right edge with this tab.
        tabLayout.setId(2);
        this.addView(tabLayout, tabLayoutParams);

        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageViewParams.addRule(CENTER_IN_PARENT);
        switchImageView = new ImageView(context);
        tabLayout.addView(switchImageView, imageViewParams);

        // Each view needs its own params object, so the variable is rebound to a fresh one for the
        // confirm label.
        tabLayoutParams = new RelativeLayout.LayoutParams(tabWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        tabLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tabLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        confirmTextView = new TextView(context);
        confirmTextView.setText(R.string.input_complete);
        confirmTextView.setGravity(Gravity.CENTER);
        confirmTextView.setTextAppearance(getContext(), R.style.rc_titlebar_textstyle);
        confirmTextView.setId(3);
        this.addView(confirmTextView, tabLayoutParams);

        // Vertical dividers are dividingLineWidth wide and full height; the horizontal ones
        // further down are full width and dividingLineWidth tall.
        RelativeLayout.LayoutParams dividingLineParms1 = new RelativeLayout.LayoutParams(dividingLineWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        dividingLineParms1.addRule(RelativeLayout.ALIGN_RIGHT, 2);
        TextView dividingLine1 = new TextView(context);

        RelativeLayout.LayoutParams dividingLineParmsV2 = new RelativeLayout.LayoutParams(dividingLineWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        dividingLineParmsV2.addRule(RelativeLayout.ALIGN_LEFT, 3);
        TextView dividingLineV2 = new TextView(context);

        RelativeLayout.LayoutParams dividingLineParms2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dividingLineWidth);
        dividingLineParms2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        TextView dividingLineH1 = new TextView(context);

        RelativeLayout.LayoutParams dividingLineParmsH2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dividingLineWidth);
        dividingLineParmsH2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        TextView dividingLineH2 = new TextView(context);

        dividingLine1.setBackgroundColor(dividingLineColor);
        dividingLineV2.setBackgroundColor(dividingLineColor);
        dividingLineH1.setBackgroundColor(dividingLineColor);
        dividingLineH2.setBackgroundColor(dividingLineColor);

        // The dividers are added after the tab and the label, so they draw above them.
        this.addView(dividingLine1, dividingLineParms1);
        this.addView(dividingLineV2, dividingLineParmsV2);
        this.addView(dividingLineH1, dividingLineParms2);
        this.addView(dividingLineH2, dividingLineParmsH2);

        int controlGroupWidth = (int)getResources().getDimension(R.dimen.rcime_view_control_group_cnter_width_v2);
        // The container's width is a fixed dimension centered in the layout, not anchored to the
        // tabs, so its span depends only on that dimension.
        RelativeLayout.LayoutParams controlLayoutParams = new RelativeLayout.LayoutParams(controlGroupWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        controlLayoutParams.addRule(CENTER_IN_PARENT);
        controlContainer = new RelativeLayout(context);
        this.addView(controlContainer, controlLayoutParams);
    }


}
