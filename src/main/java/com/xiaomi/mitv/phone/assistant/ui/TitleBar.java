/*
 * Custom toolbar that inflates view_title_bar into itself, binds the title text, the right-side
 * stub and the back icon through ButterKnife, and shows a title read from the TitleBar attributes.
 * The constructor reads the attributes, then initViews inflates and binds, then refreshTitle
 * writes the stored title. That order matters because setTitle uses mTvTitle, which is null until
 * binding. An optional layout from the attributes replaces the stub on the right, and tapping the
 * back icon finishes the host Activity.
 */
package com.xiaomi.mitv.phone.assistant.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.base.ClickableView;

/**
 * 用于定制的标题栏
 */

public class TitleBar extends Toolbar implements ClickableView{


    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.vs_title_right_layout)
    ViewStub mVsTitleRightLayout;
    @BindView(R.id.iv_title_back)
    ImageView mIvTitleBack;

    /**
     * Static, so all TitleBar instances share it, and each constructor overwrites it before
     * initViews reads it.
     */
    static int rightLayoutResId = -1; // 右侧layout的资源

    public String trackPageName = ""; // 跟踪当前页面名称

    public String title = "";

    private Context context;

    private View mRightTitleView;

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.TitleBar);
        // The default of -1 means no right-side layout was given, so the stub stays uninflated.
        rightLayoutResId = typedArray.getResourceId(0, -1);
        this.title  = typedArray.getString(1);
        typedArray.recycle();
        initViews();
        initExtras();
        refreshTitle();
    }


    public void refreshTitle() {
        setTitle(title);
    }

    public void initViews() {
        inflate(getContext(), R.layout.view_title_bar, this);
        // ButterKnife looks up TitleBar_ViewBinding for this class and fills the @BindView fields
        // and the click routing.
        ButterKnife.bind(this);
        if (rightLayoutResId != -1) {
            mVsTitleRightLayout.setLayoutResource(rightLayoutResId);
            // Inflating a ViewStub puts the given layout in its place. Without a resource
            // id the stub stays empty.
            mRightTitleView = mVsTitleRightLayout.inflate();
        }
        setBackgroundColor(context.getResources().getColor(R.color.color_F6F7FF));
    }

    public void initExtras() {

    }

    public View getRightTitleView() {
        // Falls back to the stub itself when no right layout was inflated, so callers get a
        // non-null view once binding is done.
        return mRightTitleView != null ? mRightTitleView : mVsTitleRightLayout;
    }

    public void setTitle(String title) {
        // A null title, as getString returns when the title attribute is absent, shows as empty
        // text, the same as an empty string.
        if (TextUtils.isEmpty(title)) {
            mTvTitle.setText("");
        } else {
            mTvTitle.setText(title);
        }
    }

    public void setBackRes(int resId) {
        mIvTitleBack.setImageResource(resId);
    }

    public String getTitleContent() {
        return  mTvTitle.getText().toString();
    }

    @Override
    public void setTitle(int resId) {
        mTvTitle.setText(resId);
    }

    public void setmTrackPageName(String trackPageName) {
        this.trackPageName = trackPageName;
    }

    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back://点击回退按钮的事件
                if(context != null) {
                    ((Activity)context).finish();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }
}
