/*
 * Settings screen that shows the app version and links to the remote-control settings and privacy
 * screens. onCreate inflates the layout, binds views through ButterKnife and only then calls
 * initView, because the bound fields stay null until bind runs. Page resumes, back clicks and
 * remote-control clicks are reported under the shared "settings" page name.
 */
package com.xiaomi.mitv.phone.assistant.mine.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmera.baseapp.base.BaseActivity;
import com.xiaomi.mitv.phone.assistant.remotecontrol.RemoteControlSettingsActivity;
import com.xiaomi.mitv.phone.tvassistant.util.UpgradeManager;

import remote.stats.ActivityScene;
import track.TrackEvent;

public class AppSettingActivity extends BaseActivity {

    @BindView(R.id.iv_appChineseName)
    View mBackImg;
    @BindView(R.id.tv_app_versionName)
    TextView mVersionCodeText;

    @BindView(R.id.layout_remote_control)
    View mRCSettingView;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_privacy_policy)
    View mPrivacyPolicy;

    /**
     * Page name shared by the resume report, the back-click report and the button-click event.
     */
    private static final String TRACK_PAGE = "settings";

    private void initView() {
        mBackImg.setOnClickListener(v -> {
            ActivityScene.trackClick(TRACK_PAGE);
            finish();
        });
        // Used here only to read the version name shown in mVersionCodeText.
        UpgradeManager upgradeManager = new UpgradeManager(this, false);
        mVersionCodeText.setText(upgradeManager.getAppVersionName());
        mRCSettingView.setOnClickListener(v -> {
            trackBtnClick("遥控器设置");
            Intent intent = new Intent(AppSettingActivity.this, RemoteControlSettingsActivity.class);
            startActivity(intent);
        });

        mPrivacyPolicy.setOnClickListener(v -> {
            Intent intent = new Intent(AppSettingActivity.this, PrivacySettingActivity.class);
            startActivity(intent);
        });
    }

    /**
     * Reports one CLICK event with element type btn and the given label as element name; module is
     * sent as the literal string "null", not as a null value.
     */
    private void trackBtnClick(String describe) {
        new TrackEvent.TrackEventBuilder()
                .setPage(TRACK_PAGE)
                .setEvent("CLICK")
                .setModule("null")
                .setElementName(describe)
                .setElementType("btn")
                .build().report();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_setting);
        // Must follow setContentView so the ids resolve in the inflated layout, and must precede
        // the tvTitle use and initView.
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.settings));
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityScene.onPageResume(TRACK_PAGE);
    }
}
