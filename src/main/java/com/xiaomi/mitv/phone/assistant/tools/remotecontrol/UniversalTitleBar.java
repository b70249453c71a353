/*
 * Reusable title bar view. It inflates its layout into itself, binds its three child views with
 * ButterKnife, and then applies the left icon, right icon and title from XML attributes. A click
 * on the left icon closes the activity that hosts the bar.
 */
package com.xiaomi.mitv.phone.assistant.tools.remotecontrol;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.mitv.phone.assistant.R;

public class UniversalTitleBar extends FrameLayout {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    public UniversalTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * ButterKnife.bind must come after inflate, because it finds the bound views among the
     * children just added. Without a leftIcon attribute, back_selector is used. rightIcon falls
     * back to -1, which leaves the right image unset, and a missing title keeps the layout's text.
     * The typed array is recycled only after all three values are read.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        inflate(getContext(), R.layout.titlebar_universal, this);
        ButterKnife.bind(this);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.UniversalTitleBar);
        int leftIcon = array.getResourceId(R.styleable.UniversalTitleBar_leftIcon, R.drawable.back_selector);
        String title = array.getString(R.styleable.UniversalTitleBar_title);
        int rightIcon = array.getResourceId(R.styleable.UniversalTitleBar_rightIcon, -1);

        array.recycle();
        if (leftIcon != -1) {
            ivLeft.setImageResource(leftIcon);
        }
        if (rightIcon != -1) {
            ivRight.setImageResource(rightIcon);
        }
        if (title != null) {
            tvTitle.setText(title);
        }
    }

    @OnClick(R.id.iv_left)
    public void onLeftIconClick(View view) {
        // The bar's context is treated as its host activity.
        Activity activity = (Activity) getContext();
        if (activity != null) {
            activity.finish();
        }
    }

    public UniversalTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor leads here, so the attributes are applied once per instance.
     */
    public UniversalTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }


}
