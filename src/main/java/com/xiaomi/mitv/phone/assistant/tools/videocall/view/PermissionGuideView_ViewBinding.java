/*
 * Binds PermissionGuideView's four permission title and description fields to views by id, and
 * clears them on unbind. Calling unbind a second time throws, because target is null after the
 * first call.
 */
package com.xiaomi.mitv.phone.assistant.tools.videocall.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.xiaomi.mitv.phone.assistant.R;

public class PermissionGuideView_ViewBinding implements Unbinder {
    private PermissionGuideView target;

    public PermissionGuideView_ViewBinding(PermissionGuideView target, View view) {
        this.target = target;

        target.mTvCameraTitle = Utils.findRequiredViewAsType(view, R.id.tv_zheng_xiang_ji_quan_xian_title, "field 'mTvCameraTitle'", TextView.class);
        target.mTvCameraDesc = Utils.findRequiredViewAsType(view, R.id.tv_zheng_xiang_ji_quan_xian_desc, "field 'mTvCameraDesc'", TextView.class);
        target.mTvRecordTitle = Utils.findRequiredViewAsType(view, R.id.tv_luyinquanxian_title, "field 'mTvRecordTitle'", TextView.class);
        target.mTvRecordDesc = Utils.findRequiredViewAsType(view, R.id.tv_luyinquanxian_desc, "field 'mTvRecordDesc'", TextView.class);
    }

    @Override
    public void unbind() {
        PermissionGuideView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvCameraTitle = null;
        target.mTvCameraDesc = null;
        target.mTvRecordTitle = null;
        target.mTvRecordDesc = null;
    }
}
