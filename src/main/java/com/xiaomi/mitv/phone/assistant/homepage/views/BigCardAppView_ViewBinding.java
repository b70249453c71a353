/*
 * Binds the four annotated views of a BigCardAppView to their layout ids, and clears them again on
 * unbind.
 */
package com.xiaomi.mitv.phone.assistant.homepage.views;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class BigCardAppView_ViewBinding implements Unbinder {
    private BigCardAppView target;

    public BigCardAppView_ViewBinding(BigCardAppView target, View source) {
        this.target = target;

        // Each lookup throws with the field name when the view is missing or is of another type,
        // so the inflated card layout must contain all four ids.
        target.mTvBtn = Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'mTvBtn'", TextView.class);
        target.mPbInstallProgress = Utils.findRequiredViewAsType(source, R.id.pb_install_progress, "field 'mPbInstallProgress'", ProgressBar.class);
        target.mTvInstallHint = Utils.findRequiredViewAsType(source, R.id.tv_install_hint, "field 'mTvInstallHint'", TextView.class);
        target.mRlAppInstall = Utils.findRequiredViewAsType(source, R.id.rl_app_install, "field 'mRlAppInstall'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        BigCardAppView target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.mTvBtn = null;
        target.mPbInstallProgress = null;
        target.mTvInstallHint = null;
        target.mRlAppInstall = null;
    }
}
