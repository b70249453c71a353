/*
 * Guide view that shows a title and description for each of the camera and record-audio
 * permissions not yet granted, and hides those already granted. The same check sets the static
 * permissionTip string. The constructor inflates, binds, runs checkPermissions, then calls the two
 * permission hooks, whose bodies are empty here.
 */
package com.xiaomi.mitv.phone.assistant.tools.videocall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.mitv.phone.assistant.R;

import app.util.PermissionUtil;

public class PermissionGuideView extends FrameLayout implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance, and the last check run decides its value.
     */
    public static String permissionTip = "";
    @BindView(R.id.tv_zheng_xiang_ji_quan_xian_title)
    TextView mTvCameraTitle;
    @BindView(R.id.tv_zheng_xiang_ji_quan_xian_desc)
    TextView mTvCameraDesc;

    @BindView(R.id.tv_luyinquanxian_title)
    TextView mTvRecordTitle;
    @BindView(R.id.tv_luyinquanxian_desc)
    TextView mTvRecordDesc;

    public PermissionGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PermissionGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.call_permission_guide_view, this, true);
        ButterKnife.bind(this);
        checkPermissions();
        onPermissionsDenied();
        onPermissionsGranted();
    }

    /**
     * The assignments run in order, so later ones overwrite earlier ones. Both missing gives the
     * combined tip; camera missing only gives the camera tip from the audio branch; audio missing
     * only gives the microphone tip; both granted ends on the camera tip. Each case sets a value.
     */
    public void checkPermissions() {
        if (!PermissionUtil.hasPermissions(getContext(), android.Manifest.permission.CAMERA)) {
            mTvCameraTitle.setVisibility(View.VISIBLE);
            mTvCameraDesc.setVisibility(View.VISIBLE);
        } else {
            mTvCameraTitle.setVisibility(View.GONE);
            mTvCameraDesc.setVisibility(View.GONE);
            permissionTip = "麦克风权限弹窗";
        }

        if (PermissionUtil.hasPermissions(getContext(), android.Manifest.permission.RECORD_AUDIO)) {
            mTvRecordTitle.setVisibility(View.GONE);
            mTvRecordDesc.setVisibility(View.GONE);
            permissionTip = "照相机权限弹窗";
        } else {
            mTvRecordTitle.setVisibility(View.VISIBLE);
            mTvRecordDesc.setVisibility(View.VISIBLE);
        }
        if(!PermissionUtil.hasPermissions(getContext(), android.Manifest.permission.CAMERA) &&
          !PermissionUtil.hasPermissions(getContext(), android.Manifest.permission.RECORD_AUDIO)) {
            permissionTip = "照相机_麦克风权限弹窗";
        }
    }

    public void onPermissionsGranted() {
    }

    public void onPermissionsDenied() {
    }

    @Override
    public void onClick(View v) {
    }

}
