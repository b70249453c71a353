/*
 * ButterKnife binder for AppSettingActivity: the constructor looks up each annotated view in
 * source by id and stores it in the activity's field, and unbind nulls those fields again.
 * findRequiredView and findRequiredViewAsType throw when an id is absent, so a layout missing any
 * of these views fails at bind time.
 */
package com.xiaomi.mitv.phone.assistant.mine.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AppSettingActivity_ViewBinding implements Unbinder {
    private AppSettingActivity target;

    public AppSettingActivity_ViewBinding(AppSettingActivity target, View source) {
        this.target = target;

        target.mBackImg = Utils.findRequiredView(source, R.id.iv_appChineseName, "field 'mBackImg'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.mVersionCodeText = Utils.findRequiredViewAsType(source, R.id.tv_app_versionName, "field 'mVersionCodeText'", TextView.class);
        target.mRCSettingView = Utils.findRequiredView(source, R.id.layout_remote_control, "field 'mRCSettingView'");
        target.mPrivacyPolicy = Utils.findRequiredView(source, R.id.layout_privacy_policy, "field 'mPrivacyPolicy'");
    }

    @Override
    public void unbind() {
        AppSettingActivity target = this.target;
        // Clearing target before the fields means unbind works once; a second call finds null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackImg = null;
        target.tvTitle = null;
        target.mVersionCodeText = null;
        target.mRCSettingView = null;
        target.mPrivacyPolicy = null;
    }
}
