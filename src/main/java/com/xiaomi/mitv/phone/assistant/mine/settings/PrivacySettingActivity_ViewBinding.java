/*
 * ButterKnife binder that fills PrivacySettingActivity's annotated view fields from source and
 * clears them on unbind. Plain views are fetched with findRequiredView, while the three row
 * layouts and the title use findRequiredViewAsType, which also checks the declared class. A
 * missing id or a view of the wrong class therefore fails at bind time rather than on the first
 * click or text update.
 */
package com.xiaomi.mitv.phone.assistant.mine.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PrivacySettingActivity_ViewBinding implements Unbinder {
    private PrivacySettingActivity target;

    public PrivacySettingActivity_ViewBinding(PrivacySettingActivity target, View source) {
        this.target = target;

        target.mBackImg = Utils.findRequiredView(source, R.id.iv_appChineseName, "field 'mBackImg'");
        target.mPrivacyPolicy = Utils.findRequiredView(source, R.id.layout_privacy_policy, "field 'mPrivacyPolicy'");
        target.mUserAgreement = Utils.findRequiredView(source, R.id.layout_user_agreement, "field 'mUserAgreement'");
        target.layoutDeleteAccount = Utils.findRequiredViewAsType(source, R.id.layout_delete_account, "field 'layoutDeleteAccount'", ViewGroup.class);
        target.privacyWithDraw = Utils.findRequiredViewAsType(source, R.id.layout_privacy_withdraw, "field 'privacyWithDraw'", ViewGroup.class);
        target.permissionManager = Utils.findRequiredViewAsType(source, R.id.layout_permission_manager, "field 'permissionManager'", ViewGroup.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        PrivacySettingActivity target = this.target;
        // target is cleared before the fields, so a repeated unbind finds null and throws
        // IllegalStateException instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackImg = null;
        target.mPrivacyPolicy = null;
        target.mUserAgreement = null;
        target.layoutDeleteAccount = null;
        target.privacyWithDraw = null;
        target.permissionManager = null;
        target.tvTitle = null;
    }
}
