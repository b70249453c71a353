/*
 * ButterKnife binding for TitleBar. The constructor finds the title text, the right-side stub and
 * the back icon in source, fails if any is missing, and stores them in TitleBar's fields. It also
 * routes taps on the title and on the back icon to onViewClicked through debouncing listeners.
 * unbind undoes all of this by clearing the fields and removing both listeners.
 */
package com.xiaomi.mitv.phone.assistant.ui;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.mitv.phone.assistant.R;

public class TitleBar_ViewBinding implements Unbinder {
    private TitleBar target;

    private View titleClickView;
    private View backClickView;

    public TitleBar_ViewBinding(TitleBar target, View source) {
        this.target = target;

        View titleView = Utils.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'onViewClicked'");
        target.mTvTitle = Utils.castView(titleView, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // The clickable views are kept so that unbind can detach their listeners.
        titleClickView = titleView;
        titleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // onViewClicked acts only on the back icon's id, so a title tap reaches it but
                // matches no case.
                target.onViewClicked(v);
            }
        });
        target.mVsTitleRightLayout = Utils.findRequiredViewAsType(source, R.id.vs_title_right_layout, "field 'mVsTitleRightLayout'", ViewStub.class);
        View backView = Utils.findRequiredView(source, R.id.iv_title_back, "field 'mIvTitleBack' and method 'onViewClicked'");
        target.mIvTitleBack = Utils.castView(backView, R.id.iv_title_back, "field 'mIvTitleBack'", ImageView.class);
        backClickView = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        TitleBar target = this.target;
        // A second unbind throws, because the first one has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mVsTitleRightLayout = null;
        target.mIvTitleBack = null;

        titleClickView.setOnClickListener(null);
        titleClickView = null;
        backClickView.setOnClickListener(null);
        backClickView = null;
    }
}
