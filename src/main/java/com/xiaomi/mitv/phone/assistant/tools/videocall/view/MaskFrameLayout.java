/*
 * Rounded frame layout that inflates a child layout holding a content frame, a mask frame and a
 * tip text. It exposes those views so callers can place content and set a tip over it.
 */
package com.xiaomi.mitv.phone.assistant.tools.videocall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.ui.roundwidget.RoundFrameLayout;

public class MaskFrameLayout extends RoundFrameLayout {
    private FrameLayout contentFl;
    private FrameLayout maskFl;
    private TextView maskTipTv;
    private String uid;

    public MaskFrameLayout(Context context, AttributeSet attrs) {
        // Passes -1 as the default style to the three-argument constructor.
        this(context, attrs, -1);
    }

    public MaskFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated with attachToRoot false, then added explicitly, so the root view becomes this
        // layout's single child.
        View rootView = LayoutInflater.from(context).inflate(R.layout.mask_frame_layout_view, this, false);
        contentFl = rootView.findViewById(R.id.layout_mask);
        maskFl = rootView.findViewById(R.id.mask_fl);
        maskTipTv = rootView.findViewById(R.id.mask_call_tip_tv);
        addView(rootView);
    }

    public FrameLayout getContentFl() {
        return contentFl;
    }

    public FrameLayout getMaskFl() {
        return maskFl;
    }

    public TextView getMaskTipTv() {
        return maskTipTv;
    }

    public String getUid() {
        return uid;
    }

    public void setMaskTip(CharSequence tip) {
        maskTipTv.setText(tip);
    }

}
