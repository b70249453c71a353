/*
 * Horizontal, vertically centred row that inflates an icon-and-text child layout into itself, asks
 * for full width and 74 dp height, and lets callers swap the icon and text by resource id.
 */
package com.xiaomi.mitv.phone.assistant.vip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

import app.util2.ScreenUtils;

public class VipPowerItem extends LinearLayout {

    private ImageView iconView;
    private TextView textView;

    public VipPowerItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipPowerItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Because this view is passed as root, the layout is attached here and the call returns
        // this view, so the lookups below search this row.
        View childView = View.inflate(context, R.layout.child_vip_power_item, this);
        // dp2px turns 74 dp into pixels for the screen density, so the height scales across
        // devices.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(74.0F));
        setLayoutParams(params);
        iconView = childView.findViewById(R.id.icon);
        textView = childView.findViewById(R.id.text);
    }

    /**
     * resId must be a drawable resource.
     */
    public void setImageSrc(int resId) {
        iconView.setImageResource(resId);
    }

    public void setTextRes(int resId) {
        textView.setText(resId);
    }

}
