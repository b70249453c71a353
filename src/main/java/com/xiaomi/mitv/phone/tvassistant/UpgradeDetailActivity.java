/*
 * Shows a changelog and one upgrade button for a TV, a box or the phone app, driven by intent
 * extras. onCreate checks the extras and closes the screen when they can't serve an upgrade;
 * setUpView then builds the title bar, the text and an InstallClickListener. When that listener's
 * task asks for the storage permission with request code 609, onRequestPermissionsResult downloads
 * the URL kept in UpgradeManager.defaultTag once the permission is granted.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.mitv.phone.remotecontroller.AbstractAnimatorActivity;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;
import com.xiaomi.mitv.phone.tvassistant.util.UpgradeManager;

public class UpgradeDetailActivity extends AbstractAnimatorActivity {

    /**
     * An instance field, not static; InstallTask reads it through the listener's activity
     * reference for its log lines.
     */
    final String TAG = UpgradeDetailActivity.class.getCanonicalName();

    public final static String SEARCH_ACTIVITY_INTENT = "com.xiaomi.tvassistant.action.START_SEARCH_ACTIVITY";
    public final static String INTENT_UPGRADE_CHANGE_LOG = "intent.upgrade.change.log";
    public final static String INTENT_UPGRADE_DEVICE_TYPE = "intent.upgrade.device.type";
    public final static String INTENT_UPGRADE_DEVICE_IP = "intent.upgrade.device.ip";
    public final static String INTENT_UPGRADE_DEVICE_DOWNLOAD_URL = "intent.upgrade.device.downloadurl";

    private RCTitleBarV3 mRcTitleBar;

    private void setUpView(String changeLog, String deviceIp, int deviceType, final String downloadUrl){
        // Must come first, since the findViewById calls below need this layout in place.
        setContentView(R.layout.activity_upgrade_detail);

        mRcTitleBar = (RCTitleBarV3) findViewById(R.id.app_upgrade_detail_title);
        String title = getResources().getString(R.string.upgrade_detail_title);
        mRcTitleBar.setLeftTitle(title);
        mRcTitleBar.setLeftTitleTextViewVisible(true);
        mRcTitleBar.setLeftImageViewResId(R.drawable.btn_nav_back_v3);
        mRcTitleBar.setLeftImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView changeLogTextView = (TextView) findViewById(R.id.change_log_text_view);
        changeLogTextView.setText(changeLog);

        TextView installButton = (TextView) findViewById(R.id.upgrade_button);
        // device type 1: TV, 0: box, otherwise: phone app
        if(deviceType == 1) {
            installButton.setText("立即更新电视");
        }else if(deviceType == 0){
            installButton.setText("立即更新盒子");
        }else{
            installButton.setText("立即更新应用");
        }
        // The listener keeps this activity, which its task later uses for permission requests and
        // downloads.
        installButton.setOnClickListener(new InstallClickListener(UpgradeDetailActivity.this, deviceType, downloadUrl, deviceIp));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String changeLog = getIntent().getStringExtra(INTENT_UPGRADE_CHANGE_LOG);
        // Defaults to -1 when the extra is missing, which the check below rejects.
        final int deviceType = getIntent().getIntExtra(INTENT_UPGRADE_DEVICE_TYPE,
                -1);
        String deviceIp = getIntent().getStringExtra(INTENT_UPGRADE_DEVICE_IP);
        String downloadUrl = getIntent().getStringExtra(INTENT_UPGRADE_DEVICE_DOWNLOAD_URL);
        // The changelog and a type of 0 or more are required. Example: an intent without the type
        // extra yields -1 and closes the screen.
        if(changeLog == null || deviceType < 0 ){
            finish();
            return;
        }
        // TV (0) and box (1) upgrades go out by IP, so they need one; type 2 and above may arrive
        // without an IP.
        if(deviceType < 2 && deviceIp == null){
            finish();
            return;
        }
        setUpView(changeLog, deviceIp, deviceType, downloadUrl);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 609:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && UpgradeManager.defaultTag != null) {
                    Toast.makeText(this, "正在下载", Toast.LENGTH_SHORT).show();
                    // The download moves to the thread pool, and defaultTag is cleared afterwards
                    // so a later grant does not download the same URL again.
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            UpgradeManager.downloadApk(UpgradeDetailActivity.this, UpgradeManager.defaultTag);
                            UpgradeManager.defaultTag = null;
                            return null;
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    // Reached on denial, on cancellation (empty arrays) and when no URL was
                    // stored.
                    Toast.makeText(this, "无法下载安装包，请在系统设置中打开读写手机存储权限", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }
}
