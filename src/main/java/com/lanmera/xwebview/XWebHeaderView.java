/*
 * Custom header bar that inflates header_web into itself and exposes chainable setters for title
 * text, gravity, boldness and the back button. Back clicks always reach an inner listener that
 * forwards to whatever listener is currently stored, so it can be set or replaced after inflation.
 */
package com.lanmera.xwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class XWebHeaderView extends FrameLayout {
    private ImageView backButton;
    private OnClickListener backClickListener;
    private Context context;
    private TextView titleView;

    public XWebHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.header_web, this, true);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (backClickListener != null) {
                    backClickListener.onClick(v);
                }
            }
        });
    }

    public XWebHeaderView setBackIcon(int resId) {
        this.backButton.setImageResource(resId);
        return this;
    }

    public XWebHeaderView setTitleGravity(int gravity) {
        // Checked as bit masks: the default LEFT|CENTER_VERTICAL (0x13) contains LEFT (0x03) and
        // gets 95 px left padding; CENTER (0x11) clears padding; other values, e.g.
        // CENTER_HORIZONTAL alone (0x01), keep the current padding.
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            this.titleView.setPadding(95, 0, 0, 0);
        } else if ((gravity & Gravity.CENTER) == Gravity.CENTER) {
            this.titleView.setPadding(0, 0, 0, 0);
        }
        this.titleView.setGravity(gravity);
        return this;
    }

    public XWebHeaderView setBackVisible(boolean visible) {
        this.backButton.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public XWebHeaderView setOnBackClickListener(OnClickListener clickListener) {
        this.backClickListener = clickListener;
        return this;
    }

    public XWebHeaderView setTitleBold(boolean isBold) {
        // Fake bold is drawn by the paint, so it works even when the font has no bold face.
        this.titleView.getPaint().setFakeBoldText(isBold);
        return this;
    }

    public XWebHeaderView setTitle(String title) {
        this.titleView.setText(title);
        return this;
    }

    public XWebHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
