/*
 * Builds the settings screen: a title bar with a back button, a version line with a build time,
 * switches for the experience plan, test builds and push messages, and entries for remote-control
 * options, update check, feedback, the privacy link and logout. onCreate loads the saved switch
 * states in initData before setupView, and setupView creates the mUpgradeManager that
 * checkNewVersion uses. The test and push switches save a value only when it differs from the
 * cached field. Update checks are skipped while mIsCheckNewClicked is set, and each callback
 * clears it. Permission request 609 starts a background download of UpgradeManager.defaultTag.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.PaintedEgg;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;
import com.xiaomi.mitv.phone.tvassistant.util.SwitchView;
import com.xiaomi.mitv.phone.tvassistant.util.UpgradeCallback;
import com.xiaomi.mitv.phone.tvassistant.util.UpgradeManager;
import app.popup.PrivacyDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Settings screen. The join-test and receive-push switches are saved in StorageUtil preferences
 * under the keys below.
 */
public class SettingActivityV2 extends MilinkActivity {

    /**
     * Preference keys for the two saved switches; initData reads them with defaults of false for
     * join-test and true for push.
     */
    public static final String KEY_JOIN_TEST_FLAG = "JOIN_TEST";
    public static final String KEY_RECEIVE_PUSH_FLAG = "RECEIVE_PUSH";

    private static final String TAG = SettingActivityV2.class.getSimpleName();

    private PopupWindow mPopup;
    private Button mAccountLogoutButton;
    private RCTitleBarV3 mRCTitleBar;
    private UpgradeManager mUpgradeManager;
    
    Handler mHandler = new Handler();

    /**
     * Set once a check starts; while true, checkNewVersion does nothing, and each UpgradeCallback
     * method clears it.
     */
    private boolean mIsCheckNewClicked = false;
    private AssistantStatisticManagerV2 asm = null;
    
    /**
     * Cached switch values that mirror the preferences; the switch listeners compare against them
     * to skip events that bring no change.
     */
    private boolean mIsJoinTest = false;
    private boolean mIsRecvPush = true;

    private int mCode;
    private String mCodeName;
    
    /**
     * Counts no-upgrade results and is never reset while the activity lives; from the third one
     * on, each no-upgrade result opens PaintedEgg and reports a click.
     */
    private int mClickCount = 0;

    @Override
    protected String getTAG() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_v2);
        
        initData();
        
        setupView();

    }
    
    /**
     * Must run before setupView, because the test and push switches take their starting states
     * from these fields.
     */
    private void initData(){
        asm = AssistantStatisticManagerV2.getCachedInstance();
        mIsJoinTest = StorageUtil.getAppPreferences(this).getBoolean(KEY_JOIN_TEST_FLAG, false);
        mIsRecvPush = StorageUtil.getAppPreferences(this).getBoolean(KEY_RECEIVE_PUSH_FLAG, true);
    }

    private void checkNewVersion() {
        if (!mIsCheckNewClicked) {
        	mUpgradeManager.checkNewVersion(new UpgradeCallback(){

    			@Override
    			public void onUpgradeFound() {
    				mIsCheckNewClicked = false;
    			}

    			@Override
    			public void onNoUpgrade() {
    				Toast.makeText(getBaseContext(), "已经是最新版本了", Toast.LENGTH_SHORT).show();
    				mIsCheckNewClicked = false;
    				
    				// For example, the third no-upgrade result brings the count to 3 and opens
    				// PaintedEgg; a fourth opens it again.
    				mClickCount++;
    				if(mClickCount >= 3) {
    					Intent intent=new Intent(getBaseContext(),PaintedEgg.class);
    					startActivity(intent);
    					AssistantStatisticManagerV2.getInstance(getBaseContext()).reportClick("PaintedEgg");
    				}
    			}

    			@Override
    			public void onDismissed() {
    				mIsCheckNewClicked = false;
    				
    			};
            	
            },false);
            // Set after the check is started, so a second tap before any callback is ignored.
            mIsCheckNewClicked = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Downloads only when the first result is granted and a tag is waiting. The download runs
        // on the thread pool and clears the tag afterwards, so a later grant does nothing until a
        // new tag is set. Any other outcome shows a toast about the storage permission.
        if(requestCode == 609){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && UpgradeManager.defaultTag != null) {
                Toast.makeText(SettingActivityV2.this, "正在下载", Toast.LENGTH_SHORT).show();
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        UpgradeManager.downloadApk(SettingActivityV2.this, UpgradeManager.defaultTag);
                        UpgradeManager.defaultTag = null;
                        return null;
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }else {
                Toast.makeText(SettingActivityV2.this, "无法下载安装包，请在系统设置中打开读写手机存储权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Formats a fixed millisecond timestamp with a China locale; hh is the 12-hour field, and the
     * pattern has no AM/PM marker. Returns an empty string on failure.
     */
    private String getBuildTime() {
        String timeFormat = "yyyy/MM/dd hh:mm";
        long timeMillis = 1699598969942L;

        try {
            return new SimpleDateFormat(timeFormat, Locale.CHINA).format(new Date(timeMillis));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Appends the group key to a deep link. If no installed app can handle it, startActivity
     * throws, and the method shows a toast and returns false.
     */
    public boolean joinQQGroup(){
        Intent intent=new Intent();
        String key = "YOUR_QQ_GROUP_KEY";
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            SettingActivityV2.this.startActivity(intent);
            return true;
        } catch (Exception e) {
            Toast.makeText(SettingActivityV2.this, R.string.feedback_has_no_qq, Toast.LENGTH_SHORT).show();
            return false;
        }

    }
    
    public void setupView() {

        mRCTitleBar = (RCTitleBarV3) findViewById(R.id.setting_title);
        mRCTitleBar.setLeftImageViewResId(R.drawable.nav_back_v3);
        mRCTitleBar.setLeftTitleTextViewVisible(true);
        mRCTitleBar.setLeftTitle(getString(R.string.management_settings));
        mRCTitleBar.setLeftImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        TextView description = (TextView) findViewById(R.id.setting_checknew_description);
        mUpgradeManager = new UpgradeManager(this,false);
        // Joins the upgrade manager's version name with the fixed build time from getBuildTime.
        description.setText(String.format("当前版本 %s 创建于%s", mUpgradeManager.getAppVersionName(), getBuildTime()));
        
    	findViewById(R.id.setting_rc_option).setOnClickListener(new View.OnClickListener() {
    		 @Override
         	 public void onClick(View view) {
    			asm.reportClick("RCOption");
    			startActivity(new Intent(SettingActivityV2.this, SettingsActivity.class));
    		 }
    	});

        //find privacy switch
        final boolean can_report = RCSettings.isPrivacyAccepted(getBaseContext());
        // The starting state comes from RCSettings privacy acceptance, not from the StorageUtil
        // preferences.
        final SwitchView expSwitch = (SwitchView) findViewById(R.id.setting_join_exp_plan_switch);
        expSwitch.setOpen(can_report);
        
        //监听switch
        expSwitch.setSetStatusChangeListener(new SwitchView.OnSwitchChangeListener() {

            @Override
            public void onStatusChanged(boolean opened) {
                // Switching on does not accept at once: it shows PrivacyDialog, and the switch
                // follows the dialog's isOk result. Switching off clears the acceptance right
                // away.
                if (opened) {
                    PrivacyDialog dialog = new PrivacyDialog(SettingActivityV2.this);
                    dialog.setCallback(new PrivacyDialog.PrivacyCallback() {
                        
                        @Override
                        public void onResult(boolean isOk, boolean isJumpDetail) {
                            expSwitch.setOpen(isOk);       
                        }
                    });
                    dialog.show();
                }else {
                    RCSettings.setPrivacyAccepted(getBaseContext(), false);
                }
            }
        });

        TextView exp_plan_desc=(TextView)findViewById(R.id.setting_join_exp_plan_description);
        // Makes the links inside the plan description clickable.
        exp_plan_desc.setMovementMethod(LinkMovementMethod.getInstance());

        TextView privacy=(TextView)findViewById(R.id.setting_privacy_title);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(getString(R.string.privacy_policy_link));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        
        SwitchView testSwitch = (SwitchView)findViewById(R.id.setting_jointest_switch);
        testSwitch.setOpen(mIsJoinTest);
        testSwitch.setSetStatusChangeListener(new SwitchView.OnSwitchChangeListener() {

			@Override
			public void onStatusChanged(boolean opened) {
				new StringBuilder().append("Set Join Test as ").append(opened);
				// commit writes the preference synchronously before the cached field is updated.
				// Turning the switch on also starts an update check.
				if(opened != mIsJoinTest) {
					new StringBuilder().append("Save Join Test as ").append(opened);
					StorageUtil.getAppPreferences(getBaseContext()).edit().putBoolean(KEY_JOIN_TEST_FLAG, opened).commit();
					mIsJoinTest = opened;
					if(mIsJoinTest){
						checkNewVersion();
					}
				}
			}
        	
        });
        
        SwitchView recvSwitch = (SwitchView)findViewById(R.id.setting_receivepush_switch);
        recvSwitch.setOpen(mIsRecvPush);
        recvSwitch.setSetStatusChangeListener(new SwitchView.OnSwitchChangeListener() {

			@Override
			public void onStatusChanged(boolean opened) {
				new StringBuilder().append("Set Recv Push as ").append(opened);
				// Reports the new push choice before saving it, and only when it differs from the
				// cached value.
				if(opened != mIsRecvPush) {
					new StringBuilder().append("Save Recv Push as ").append(opened);
					asm.reportPair("RecvPush", opened ? "Enable" : "Disable");
					StorageUtil.getAppPreferences(getBaseContext()).edit().putBoolean(KEY_RECEIVE_PUSH_FLAG, opened).commit();
					mIsRecvPush = opened;
				}
			}
        	
        });

        findViewById(R.id.setting_checknew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	 asm.reportClick("CheckNewVersion");
                checkNewVersion();
            }
        });

        findViewById(R.id.setting_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	asm.reportClick("joinQQ");
            	joinQQGroup();
            }
        });

        mAccountLogoutButton  = (Button) findViewById(R.id.account_logout_button);
        mAccountLogoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivityV2.this);
                builder.setMessage("退出登录后会无法使用远程控制和离线下载等需要帐号的服务\n确认退出登录吗？");
                builder.setTitle("提示");
                // Confirm dismisses the dialog and reports an AccountLogout click; cancel only
                // dismisses.
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        asm.reportClick("AccountLogout");

                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }

    @Override
    protected void onQuasanixReady() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hidden on every resume, so the logout button never shows while this screen is in front.
        mAccountLogoutButton.setVisibility(View.GONE);
    }
}
