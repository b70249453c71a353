/*
 * Lists TV devices reported by the Quasanix service and lets the user pick one to connect to, or
 * add one by IP address. Each time the service becomes ready or its device list changes,
 * updateShowDeviceList re-queries and replaces the list adapter. Unless the intent asks for all
 * devices, devices already in the binder list are hidden. A scanning widget animates while
 * discovery runs; when it finishes with an empty list, or when Wi-Fi has no BSSID,
 * showNotEmptyResult(true) swaps in a panel whose Wi-Fi/hotspot, retry and IP-input buttons drop
 * in and pop. mHandler, created at the end of onCreate, carries the IP-popup results back to the
 * UI.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.popup.CommonDialog;
import com.evlerio.quasanix.common.QuasanixException;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService2;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.IpInputPopup;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.ScanningDevicesWidgetV50;
import net.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class ScanningDeviceActivityV50 extends CheckConnectingMilinkActivity {
    private static final String TAG = "ScanningDeviceActivityV50";

    /**
     * Stays empty until onStart reads the current connection; it is shown without its surrounding
     * quotes.
     */
    private String mWifiSSID = "";

    private String mAddNewDeviceString;

    private RCTitleBarV3 mTitleBar;
    private View mNofoundDeviceView;
    private View mNofoundButtonsView;
    private View mNofoundAnimationButtonsView;
    private View mWifiGroupView;
    private TextView mSetWifiTextView;
    private TextView mRetryTextView;
    private TextView mInputIpTextView;
    private ListView mListView;

    private TextView mHeaderDeviceCountTextView;
    private ScanningDevicesWidgetV50 mScanningDevicesWidget;
    private TextView mSsidTextView;

    public static final String INTENT_KEY_SHOW_ALL_DEVICE = "ShowAllDevice";
    /**
     * Set once from the launching intent in handleIntent; false means devices found in the binder
     * list are left out of the shown list.
     */
    private boolean mIsShowAllDevices = false;

    private Handler mHandler;

    /**
     * Registered in setupViews. The list passed in is ignored: each change triggers a full
     * re-query through updateShowDeviceList.
     */
    private QuasanixService2.DeviceListListener mOnQuasanixDeviceChangeListener = new QuasanixService2.DeviceListListener() {
        @Override
        public void onDeviceListChanged(List<ParcelDeviceData> list) {
            updateShowDeviceList();
        }
    };

    /**
     * Looks up each child view on first use and caches it, so a recycled row does not call
     * findViewById again.
     */
    private class ViewHolder {
        private View rootView;
        private TextView nameView;
        private ImageView iconView;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
        }

        public TextView getNameTextView() {
            if (this.nameView == null)
                this.nameView = (TextView) rootView.findViewById(R.id.scan_device_device_name_textview);
            return this.nameView;
        }

        public ImageView getIconImageView() {
            if (this.iconView == null)
                this.iconView = (ImageView) rootView.findViewById(R.id.scan_device_device_icon_imageview);
            return this.iconView;
        }
    }

    /**
     * Wraps the given list directly rather than copying it. The empty list from the field
     * initializer is replaced in the constructor.
     */
    private class DeviceListAdapter extends BaseAdapter {

        private List<ParcelDeviceData> devices = new ArrayList<>();

        public DeviceListAdapter(List<ParcelDeviceData> deviceDatas) {
            devices = deviceDatas;
        }

        @Override
        public int getCount() {
            return this.devices.size();
        }

        @Override
        public Object getItem(int index) {
            return devices.get(index);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the item click listener reads the device by position, not by
            // id.
            return 0;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parentView) {
            ViewHolder viewHolder;

            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.scan_device_listview_item,
                        null);
                viewHolder = new ViewHolder(convertView);
            } else {
                // A recycled row carries the holder that was stored as its tag when it was first
                // inflated.
                viewHolder = (ViewHolder) convertView.getTag();
            }

            convertView.setTag(viewHolder);

            ParcelDeviceData data = (ParcelDeviceData) getItem(index);

            // The icon is chosen only from platformId: for example, 600 or 650 get the TV icon,
            // and 300 gets the box icon.
            if (data.platformId >= 600) {
                viewHolder.getIconImageView().setImageResource(R.drawable.devices_icon_tv_small);
            } else {
                viewHolder.getIconImageView().setImageResource(R.drawable.devices_icon_box_small);
            }

            viewHolder.getNameTextView().setText(data.name);

            return convertView;
        }
    }

    /**
     * Fills the list once the service is usable, since before that updateShowDeviceList finds no
     * device manager and returns.
     */
    @Override
    protected void onQuasanixReady() {
        updateShowDeviceList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scanning_devices_v50);

        handleIntent();

        init();

        setupViews();

        // Created after setupViews, so anything that reaches mHandler before this point sees null;
        // the IP-popup callbacks check for that.
        mHandler = new Handler();
    }

    @Override
    protected void onDestroy() {
        // Stops the scanning widget before the activity is torn down; the null check covers a
        // destroy that happens before setupViews assigned it.
        if (mScanningDevicesWidget != null) {
            mScanningDevicesWidget.stop();
        }

        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 获取Wifi信息
        WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (null != wifiInfo) {
            mWifiSSID = wifiInfo.getSSID();
            // Strips the surrounding quotes from the SSID. For example, "\"HomeNet\"" becomes
            // HomeNet. A bare "\"\"" fails the length check and is left as it is, and an unquoted
            // SSID is stored but not written to the text view.
            if (null != mWifiSSID && mWifiSSID.startsWith("\"") && mWifiSSID.endsWith("\"") && mWifiSSID.length() > 2) {
                mWifiSSID = mWifiSSID.substring(1, mWifiSSID.length() - 1);
                mSsidTextView.setText(mWifiSSID);
            }
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs again each time the window regains focus, for example on returning from the Wi-Fi
        // settings screen, so the scan restarts or the not-found panel reappears.
        if (hasFocus) {
            WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // A null BSSID means no access point is associated, so the not-found panel with its
            // Wi-Fi button is shown at once and no scan is started.
            if (wifiInfo != null && wifiInfo.getBSSID() == null) {
                showNotEmptyResult(true);
            } else {
                if (mScanningDevicesWidget != null) {
                    mScanningDevicesWidget.start6();
                }
            }
        }
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected boolean isShowBottomBarWhenFocus() {
        return false;
    }

    @Override
    public boolean onSupportBinder() {
        return true;
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to false when the extra is absent.
            mIsShowAllDevices = intent.getBooleanExtra(INTENT_KEY_SHOW_ALL_DEVICE, false);
        }
    }

    private void init() {
        mAddNewDeviceString = getResources().getString(R.string.add_new_device);
    }

    private void setupViews() {
        mTitleBar = (RCTitleBarV3) findViewById(R.id.activity_scanning_devices_v3_titlebar);
        mTitleBar.setLeftImageViewResId(R.drawable.btn_nav_back_v3);

        mTitleBar.setLeftTitle(mAddNewDeviceString);
        mTitleBar.setLeftTitleTextViewVisible(true);
        mTitleBar.setLeftImageViewOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.activity_anim_none_v, R.anim.activity_slide_out_left);
            }
        });

        mNofoundDeviceView = findViewById(R.id.activity_scanning_devices_v5_no_found_devices);

        mNofoundButtonsView = findViewById(R.id.activity_scanning_devices_not_found_buttons_group);

        mNofoundAnimationButtonsView = findViewById(
                R.id.activity_scanning_devices_not_found_buttons_animation_group);

        mWifiGroupView = findViewById(R.id.activity_scanning_devices_v50_wifi_group);

        // The same id is looked up twice: once into mSetWifiTextView for the animations, and once
        // into the local wifi_button that the click listener captures.
        final int wifi_button_id = R.id.activity_scanning_devices_set_wifi_textview;
        mSetWifiTextView = (TextView) findViewById(wifi_button_id);
        mRetryTextView = (TextView) findViewById(R.id.activity_scanning_devices_retry_scan_textview);
        mRetryTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the not-found panel and shows the scanning widget and list again before
                // restarting the scan.
                showNotEmptyResult(false);
                mScanningDevicesWidget.start6();
            }
        });
        final TextView wifi_button = (TextView) findViewById(wifi_button_id);
        // The button label doubles as the mode flag. With the hotspot on, it reads as hotspot
        // settings, and the click handler below compares against that exact text.
        if (isSofTApEnabled()) {
            wifi_button.setText("手机热点设置");
        }
        wifi_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A label equal to the hotspot text opens the app's own hotspot settings action;
                // any other label opens the system Wi-Fi settings.
                if (wifi_button.getText().equals("手机热点设置")) {
                    Intent intent = new Intent("mitvassistant.intent.action.SOFTAP_SETTING");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }
            }
        });
        mInputIpTextView = (TextView) findViewById(R.id.activity_scanning_devices_input_ip_textview);
        mInputIpTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showNotEmptyResult(false);
                // Manual IP entry needs either a Wi-Fi connection or an active hotspot; otherwise
                // only a toast is shown and no popup opens.
                if (!NetworkUtils.isWifiConnected(ScanningDeviceActivityV50.this) && !isSofTApEnabled()) {
                    Toast.makeText(ScanningDeviceActivityV50.this, "请先连接  Wi-Fi 网络", Toast.LENGTH_SHORT).show();
                } else {
                    IpInputPopup.IpInputCallback callback = new IpInputPopup.IpInputCallback() {

                        @Override
                        public void onHintClicked() {
                        }

                        @Override
                        public void onIpAccepted() {
                        }

                        @Override
                        public void onDeviceFound(ParcelDeviceData data) {
                            // The success toast and statistic are posted to the main-thread
                            // handler. connectOnDemand is then called directly on the callback's
                            // thread.
                            if (mHandler != null) {
                                mHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        AssistantStatisticManagerV2.getInstance(getApplicationContext())
                                                .reportAction(AssistantStatisticManagerV2.RESULT.SUCC, null);
                                        Toast.makeText(ScanningDeviceActivityV50.this,
                                                "设备添加成功-" + data.name, Toast.LENGTH_SHORT).show();
                                    }
                                });

                            }
                            connectOnDemand(data);

                            if (mHandler != null) {
                                // Waits 1000 ms before finishing, so the toast and the connection
                                // attempt can start while the screen is still up.
                                mHandler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 1000);
                            }
                        }

                        @Override
                        public boolean validateIp(String ip) {
                            return true;
                        }

                        @Override
                        public void onDeviceNotFound(final int code) {
                            if (mHandler == null)
                                return;

                            // The dialog is built inside a posted Runnable so that it is created
                            // on the main thread.
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    // Code -1 reports FAIL and explains that the phone and device
                                    // cannot reach each other, pointing to router AP isolation.
                                    // Code -2 reports FAIL2 and suggests power-cycling the device.
                                    // Any other code shows nothing.
                                    if (code == -1) {
                                        AssistantStatisticManagerV2.getInstance(getApplicationContext()).reportAction(AssistantStatisticManagerV2.RESULT.FAIL, null);
                                        final CommonDialog dialog = new CommonDialog(ScanningDeviceActivityV50.this);
                                        dialog.getTitleView().setTextAppearance(ScanningDeviceActivityV50.this,
                                                R.style.appmessage_popup_title_style);
                                        dialog.getSubtitleView().setTextAppearance(ScanningDeviceActivityV50.this,
                                                R.style.appmessage_popup_subtitle_style);
                                        dialog.getTitleView().setText("手机和设备间网络不通");
                                        dialog.getSubtitleView()
                                                .setText("请检查你路由器设置中：无线设置-高级无线设置-AP隔离（或者其他类似分区隔离，client隔离的选项），必须把AP隔离关闭才能连接。关闭后记得断电重启路由器。\n" + "如果关闭后依然不行，请加入小米电视助手QQ群寻求帮助123456789");
                                        ((TextView) dialog.getPositiveButton()).setText("知道了");
                                        // Only the positive button is kept, and it just dismisses
                                        // the dialog.
                                        dialog.getNegativeButton().setVisibility(View.GONE);

                                        dialog.setPositiveListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View button) {
                                                dialog.dismiss();
                                            }
                                        });

                                        dialog.apply().show();
                                    } else if (code == -2) {
                                        AssistantStatisticManagerV2.getInstance(getApplicationContext()).reportAction(AssistantStatisticManagerV2.RESULT.FAIL2, null);
                                        final CommonDialog dialog = new CommonDialog(ScanningDeviceActivityV50.this);
                                        dialog.getTitleView().setTextAppearance(ScanningDeviceActivityV50.this,
                                                R.style.appmessage_popup_title_style);
                                        dialog.getSubtitleView().setTextAppearance(ScanningDeviceActivityV50.this,
                                                R.style.appmessage_popup_subtitle_style);
                                        dialog.getTitleView().setText("手机与小米设备连接失败");
                                        dialog.getSubtitleView()
                                                .setText("请尝试断电重启小米盒子或者小米电视，如果依然不行，请加入小米电视助手QQ群寻求帮助123456789");
                                        ((TextView) dialog.getPositiveButton()).setText("知道了");
                                        dialog.getNegativeButton().setVisibility(View.GONE);

                                        dialog.setPositiveListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View button) {
                                                dialog.dismiss();
                                            }
                                        });

                                        dialog.apply().show();

                                    }
                                }
                            });
                        }
                    };
                    final IpInputPopup ipInputPopup = new IpInputPopup(ScanningDeviceActivityV50.this, callback);
                    // Resizing for the soft keyboard keeps the popup's input field visible while
                    // the user types.
                    ipInputPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    ipInputPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                        }
                    });
                    // Skips showing the popup if the activity is already finishing, since its
                    // window may no longer be usable.
                    if (!isFinishing())
                        ipInputPopup.showAtBottom(getWindow().getDecorView());
                }
            }
        });

        mHeaderDeviceCountTextView = (TextView) findViewById(
                R.id.activity_scanning_devices_v5_listheader_device_count_textview);
        mListView = (ListView) findViewById(R.id.activity_scanning_result_listview);

        // After this call, service device-list changes reach mOnQuasanixDeviceChangeListener.
        setOnQuasanixDeviceChangeListener(mOnQuasanixDeviceChangeListener);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from whichever adapter updateShowDeviceList installed last, by
                // position.
                final ParcelDeviceData item = (ParcelDeviceData) parent.getAdapter().getItem(position);

                String deviceId = getDeviceId(item);

                AssistantStatisticManagerV2.MANAGEMENT_TYPE management_type = AssistantStatisticManagerV2.MANAGEMENT_TYPE.MANUAL;
                Intent intent = getIntent();
                if (intent != null && intent.hasExtra("quick")) {
                    intent.getBooleanExtra("quick", false);
                }


                // Connection info for this device is updated before the connect call is queued.
                getDeviceManager().updateConnectInfo(deviceId);

                // Connect is posted to a handler on the current thread's looper, so it runs after
                // this click handler returns, that is, after finish() has been requested below.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        connect(item, true);
                    }
                });

                finish();
            }
        });

        mSsidTextView = (TextView) findViewById(R.id.activity_scanning_devices_v50_ssid_textview);
        // At this point mWifiSSID is still empty, because onStart runs after onCreate; onStart
        // writes the real SSID later.
        mSsidTextView.setText(mWifiSSID);

        mScanningDevicesWidget = (ScanningDevicesWidgetV50) findViewById(R.id.activity_scanning_devices_widget_v50);

        mScanningDevicesWidget.setOnScaningListener(new ScanningDevicesWidgetV50.OnScanningListener() {

            @Override
            public void onScanStarted() {
            }

            @Override
            public void onScanFinished() {
                // Before the first successful updateShowDeviceList there is no adapter, so a
                // finished scan changes nothing on screen.
                if (mListView == null || mListView.getAdapter() == null) {
                    return;
                }

                int count = 0;

                count = mListView.getAdapter().getCount();

                // An empty list after a finished scan switches to the not-found panel; a non-empty
                // one keeps the list visible.
                showNotEmptyResult(count == 0);
            }
        });
    }

    /**
     * Despite its name, true shows the not-found state: the no-devices view and buttons appear,
     * and the scanning widget, Wi-Fi group and list are hidden. False restores the scanning view.
     * The list uses GONE rather than INVISIBLE, so it gives up its layout space.
     */
    private void showNotEmptyResult(boolean show) {
        if (!show) {
            mNofoundDeviceView.setVisibility(View.INVISIBLE);
        }

        mNofoundDeviceView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        mScanningDevicesWidget
                .setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        mNofoundButtonsView
                .setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        mWifiGroupView
                .setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        mListView
                .setVisibility(show ? View.GONE : View.VISIBLE);

        if (show) {
            // The button group starts 500 px above its place and each button starts at scale 0, so
            // the animation below starts from a hidden state every time the panel is shown.
            mNofoundAnimationButtonsView.setY(-500);
            mSetWifiTextView.setScaleX(0);
            mSetWifiTextView.setScaleY(0);
            mRetryTextView.setScaleX(0);
            mRetryTextView.setScaleY(0);
            mInputIpTextView.setScaleX(0);
            mInputIpTextView.setScaleY(0);

            AnimatorSet animatorSet = new AnimatorSet();
            // The group slides to y 0 over 500 ms. After that the buttons grow to 1, shrink to
            // 0.95 and return to 1 in sequence, which gives a small bounce.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mNofoundAnimationButtonsView, "y", 0);

            animator.setDuration(500);

            AnimatorSet popAnimatorSet = new AnimatorSet();
            popAnimatorSet.playSequentially(
                    getScaleAnimatorSet(1),
                    getScaleAnimatorSet(0.95f),
                    getScaleAnimatorSet(1));

            animatorSet.playSequentially(animator, popAnimatorSet);

            animatorSet.start();
        }
    }

    /**
     * Builds one step of the pop effect. All three buttons scale in both axes to the given value
     * at the same time, using the animators' default duration.
     */
    private AnimatorSet getScaleAnimatorSet(float scale) {
        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mSetWifiTextView, "scaleX", scale),
                ObjectAnimator.ofFloat(mSetWifiTextView, "scaleY", scale),
                ObjectAnimator.ofFloat(mRetryTextView, "scaleX", scale),
                ObjectAnimator.ofFloat(mRetryTextView, "scaleY", scale),
                ObjectAnimator.ofFloat(mInputIpTextView, "scaleX", scale),
                ObjectAnimator.ofFloat(mInputIpTextView, "scaleY", scale));

        return animatorSet;
    }

    /**
     * Matches on getDeviceId; if either id is null the pair never counts as a match, so a device
     * without an id is always shown.
     */
    private boolean isInBinderList(final ParcelDeviceData data, ArrayList<ParcelDeviceData> binderList) {
        for (ParcelDeviceData data2 : binderList) {
            String binderDeviceId = getDeviceId(data2);

            String deviceId = getDeviceId(data);

            if (binderDeviceId != null && deviceId != null) {
                if (binderDeviceId.equals(deviceId)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * This runs when Quasanix becomes ready and on every device-list change, and it replaces the
     * adapter each time the query succeeds. If the manager is missing or the query fails, nothing
     * changes.
     */
    private void updateShowDeviceList() {
        ArrayList<ParcelDeviceData> devices = new ArrayList<ParcelDeviceData>();
        ArrayList<ParcelDeviceData> binderList = new ArrayList<ParcelDeviceData>();

        // Without a device manager, the list, header count and panel stay as they are.
        if (null == getDeviceManager()) {
            return;
        }

        try {
            getDeviceManager().queryDevices(devices);
        } catch (QuasanixException e) {
            e.printStackTrace();
            return;
        }

        // The binder list comes from a separate DeviceManager singleton and is used only for
        // filtering.
        app.device.DeviceManager.getInstance().queryDevices(binderList);

        List<ParcelDeviceData> showDeviceList = new ArrayList<ParcelDeviceData>();

        for (ParcelDeviceData data : devices) {
            // In show-all mode every queried device is listed. Otherwise, for example with three
            // found devices of which one is bound, two are shown and the header counts two.
            if (!mIsShowAllDevices) {
                if (isInBinderList(data, binderList)) {
                    continue;
                }
            }

            showDeviceList.add(data);
        }

        mHeaderDeviceCountTextView.setText("找到" + showDeviceList.size() + "个设备");

        // A non-empty result hides the not-found panel. An empty result does not show it here;
        // that happens only when the scan finishes or Wi-Fi has no BSSID.
        if (!showDeviceList.isEmpty()) {
            showNotEmptyResult(false);
        }

        // A new adapter is set on every successful update instead of notifying the old one, so
        // onScanFinished always counts the latest filtered list.
        mListView.setAdapter(new DeviceListAdapter(showDeviceList));
    }
}
