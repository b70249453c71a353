/*
 * Presents a device scan screen: a scanning widget runs while the window has focus, and a list
 * shows the devices that getDeviceManager() reports minus those already held by
 * app.device.DeviceManager. Device list changes and onQuasanixReady both route into
 * updateShowDeviceList, which rebuilds the list adapter and refreshes the header count. When the
 * widget reports a finished scan, the adapter's item count decides between the list and the
 * not-found panel. Tapping a row adds that device by its id and closes the screen, and onStart
 * fills in the connected Wi-Fi name with its surrounding quotes removed.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlerio.quasanix.common.QuasanixException;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService2;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.ScanningDevicesWidgetV42;

import java.util.ArrayList;
import java.util.List;

public class ScanningDeviceActivityV422 extends MilinkActivity {

    private static final String TAG = "ScanningDeviceActivity";


    private ListView mListView;
    protected ScanningDevicesWidgetV42 mScanningDevicesWidget;
    private TextView mSsidTextView;

    private RCTitleBarV3 mTitleBar;

    private String mAddNewDeviceString;
    private TextView mHeaderDeviceCountTextView;

    private View mNofoundDeviceView;
    private View mNofoundButtonsView;
    private View mNofoundAnimationButtonsView;

    private View mWifiGroupView;

    private TextView mSetWifiTextView;
    private TextView mRetryTextView;

    /**
     * Starts empty, so setupViews first shows a blank SSID; onStart replaces it once the Wi-Fi
     * connection info is read.
     */
    private String mWifiSSID = "";

    /**
     * Scales both not-found buttons on both axes to the same factor in one unstarted set, so the
     * caller must call start(); for example 1.2 enlarges both by 20% and 1.0 returns them to
     * normal size.
     */
    private AnimatorSet getScaleAnimatorSet(float scale) {
        AnimatorSet scaleAnimSet = new AnimatorSet();

        ObjectAnimator scaleXOA = ObjectAnimator.ofFloat(mSetWifiTextView, "scaleX", scale);
        ObjectAnimator scaleYOA = ObjectAnimator.ofFloat(mSetWifiTextView, "scaleY", scale);

        ObjectAnimator scaleXOA2 = ObjectAnimator.ofFloat(mRetryTextView, "scaleX", scale);
        ObjectAnimator scaleYOA2 = ObjectAnimator.ofFloat(mRetryTextView, "scaleY", scale);
        scaleAnimSet.playTogether(scaleXOA, scaleYOA, scaleXOA2, scaleYOA2);

        return scaleAnimSet;
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    private void init() {
        mAddNewDeviceString = getResources().getString(R.string.add_new_device);
    }

    /**
     * Ignores the list passed in and re-queries both device sources, so the screen is always built
     * from fresh queries rather than from the callback payload.
     */
    private QuasanixService2.DeviceListListener mOnQuasanixDeviceChangeListener = new QuasanixService2.DeviceListListener() {
        @Override
        public void onDeviceListChanged(final List<ParcelDeviceData> result) {
            updateShowDeviceList();
        }
    };

    /**
     * 更新显示的设备列表
     */
    private void updateShowDeviceList() {
        ArrayList<ParcelDeviceData> localDevices = new ArrayList<ParcelDeviceData>();
        ArrayList<ParcelDeviceData> binderdDevices = new ArrayList<ParcelDeviceData>();

        // The device manager can be absent before the service is ready; onQuasanixReady calls this
        // method again once it is.
        if (null == getDeviceManager()) {
            return;
        }

        // A QuasanixException is only printed, and the update carries on with localDevices as it
        // stands.
        try {
            getDeviceManager().queryDevices(localDevices);
        } catch (QuasanixException e) {
            e.printStackTrace();
        }

        // Devices already bound are queried from the singleton manager; they are filtered out of
        // the scan results below.
        app.device.DeviceManager.getInstance().queryDevices(binderdDevices);

        // For example, local devices A, B and C with B's id in the bound list give result A and C,
        // and the header reads 找到2个设备.
        List<ParcelDeviceData> result = new ArrayList<ParcelDeviceData>();
        for (ParcelDeviceData device : localDevices) {
            if (!isInBinderList(device, binderdDevices)) {
                result.add(device);
            }
        }

        mHeaderDeviceCountTextView.setText("找到" + result.size() + "个设备");
        // An empty result does not switch to the not-found panel here; that decision is made in
        // onScanFinished.
        if (!result.isEmpty()) {
            // 有结果，就显示。
            showNotEmptyResult(false);
        }

        DeviceListAdapter adapter = new DeviceListAdapter(new ArrayList<ParcelDeviceData>());
        adapter = new DeviceListAdapter(result);
        // onScanFinished reads its item count from this adapter.
        mListView.setAdapter(adapter);
        int children = mListView.getChildCount();
    }


    /**
     * Matches the bound entry's mac field against getDeviceId(device); a null on either side never
     * counts as a match, and the scan is linear over the bound list for each local device.
     */
    private boolean isInBinderList(ParcelDeviceData device, ArrayList<ParcelDeviceData> binderdDevices) {
        for (ParcelDeviceData tmpBinderDevice : binderdDevices) {
            String mac1 = tmpBinderDevice.mac;
            String mac2 = getDeviceId(device);
            if (mac1 != null && mac2 != null && mac1.equals(mac2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Must run after setContentView and after init, because the title uses mAddNewDeviceString.
     */
    private void setupViews() {
        mTitleBar = (RCTitleBarV3) findViewById(R.id.activity_scanning_devices_v3_titlebar);
        mTitleBar.setLeftImageViewResId(R.drawable.btn_nav_back_v3);
        mTitleBar.setLeftTitle(mAddNewDeviceString);
        mTitleBar.setLeftTitleTextViewVisible(true);
        mTitleBar.setLeftImageViewOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mNofoundDeviceView = findViewById(R.id.activity_scanning_devices_v4_no_found_devices);
        mNofoundButtonsView = findViewById(R.id.activity_scanning_devices_not_found_buttons_group);
        mNofoundAnimationButtonsView = findViewById(R.id.activity_scanning_devices_not_found_buttons_animation_group);

        mWifiGroupView = findViewById(R.id.activity_scanning_devices_v42_wifi_group);
        mSetWifiTextView = (TextView) findViewById(R.id.activity_scanning_devices_set_wifi_textview);
        mRetryTextView = (TextView) findViewById(R.id.activity_scanning_devices_retry_scan_textview);
        mRetryTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 重试
                showNotEmptyResult(false);
                mScanningDevicesWidget.start5();
            }
        });
        // 设置wifi按钮
        TextView wifiTextView = (TextView) findViewById(R.id.activity_scanning_devices_set_wifi_textview);
        wifiTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent("android.settings.WIFI_SETTINGS"));
            }
        });

        mHeaderDeviceCountTextView = (TextView) findViewById(R.id.activity_scanning_devices_v4_listheader_device_count_textview);
        mListView = (ListView) findViewById(R.id.activity_scanning_result_listview);
        setOnQuasanixDeviceChangeListener(mOnQuasanixDeviceChangeListener);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The item comes from the current adapter, so it is always one of the filtered,
                // not-yet-bound devices.
                ParcelDeviceData device = (ParcelDeviceData) parent.getAdapter().getItem(position);
                String id2 = getDeviceId(device);
                AssistantStatisticManagerV2.MANAGEMENT_TYPE type = AssistantStatisticManagerV2.MANAGEMENT_TYPE.MANUAL;
                Intent intent = getIntent();
                if (null != intent && intent.hasExtra("quick") && intent.getBooleanExtra("quick", false)) {
                    type = AssistantStatisticManagerV2.MANAGEMENT_TYPE.QUICK;
                }

                getDeviceManager().addDeviceByMac(id2);
                finish();
            }
        });

        mSsidTextView = (TextView) findViewById(R.id.activity_scanning_devices_v42_ssid_textview);
        mSsidTextView.setText(mWifiSSID);

        mScanningDevicesWidget = (ScanningDevicesWidgetV42) findViewById(R.id.activity_scanning_devices_widget_v42);
        // When onScanFinished fires, the not-found panel appears only if an adapter exists and
        // holds zero items; if updateShowDeviceList never set an adapter, the current views stay
        // as they are.
        mScanningDevicesWidget.setOnScaningListener(new ScanningDevicesWidgetV42.OnScanningListener() {
            @Override
            public void onScanStarted() {
            }

            @Override
            public void onScanFinished() {
                if (mListView != null && mListView.getAdapter() != null) {
                    int item = mListView.getAdapter().getCount();
                    showNotEmptyResult(item == 0);
                }
            }
        });
    }

    /**
     * true展示未找到设备的提示界面，false展示扫描动画和设备列表
     *
     */
    private void showNotEmptyResult(boolean show) {
        // true shows the not-found panel and its buttons and hides the scan widget, Wi-Fi group
        // and list; false does the reverse.
        if (!show) {
            mNofoundDeviceView.setVisibility(View.INVISIBLE);
        }
        mNofoundDeviceView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        mScanningDevicesWidget.setVisibility(show ? View.INVISIBLE : View.VISIBLE);

        mNofoundButtonsView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        mWifiGroupView.setVisibility(!show ? View.VISIBLE : View.INVISIBLE);

        // The list uses GONE so it takes no layout space, while the other views use INVISIBLE and
        // keep theirs.
        mListView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanning_devices_v42);
        // init must come before setupViews, which reads the string it loads.
        init();
        setupViews();
    }

    @Override
    public boolean onSupportBinder() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before setupViews assigned the widget; the
        // scan is stopped before the base class tears down.
        if (mScanningDevicesWidget != null) {
            mScanningDevicesWidget.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onQuasanixReady() {
        // Rebuilds the list once the service is ready, since an earlier updateShowDeviceList
        // returns early while getDeviceManager() is null.
        updateShowDeviceList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        WifiManager wifiService = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiService.getConnectionInfo();
        if (wifiInfo != null) {
            mWifiSSID = wifiInfo.getSSID();  // wifi名字带双引号，删除
            // For example, "\"Home\"" becomes "Home"; a value of exactly two quote characters
            // fails the length check and is kept as is. The text view is updated only in the
            // quoted case.
            if (mWifiSSID != null && mWifiSSID.startsWith("\"") && mWifiSSID.endsWith("\"") && mWifiSSID.length() > 2) {
                mWifiSSID = mWifiSSID.substring(1, mWifiSSID.length() - 1);
                mSsidTextView.setText(mWifiSSID);
            }
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The scan restarts every time the window regains focus, including on return from the
        // Wi-Fi settings screen.
        if (hasFocus) {
            if(null != mScanningDevicesWidget) {
                mScanningDevicesWidget.start5();
            }
        }
    }

    /**
     * Keeps the list reference it is given rather than a copy, and returns 0 as the id of every
     * row.
     */
    private class DeviceListAdapter extends BaseAdapter {
        private List<ParcelDeviceData> devices = new ArrayList<ParcelDeviceData>();

        public DeviceListAdapter(List<ParcelDeviceData> devices) {
            this.devices = devices;
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            DeviceViewHolder holder = null;
            // A new row view gets a fresh holder; a recycled one reuses the holder stored in its
            // tag.
            if (view == null) {
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.scan_device_listview_item, null);
                holder = new DeviceViewHolder(view);
            } else {
                holder = (DeviceViewHolder) view.getTag();
            }
            view.setTag(holder);

            ParcelDeviceData device = (ParcelDeviceData) getItem(position);
            // A platformId of 600 or above selects the tv drawable; any lower value selects the
            // box drawable.
            if (device.platformId >= 600) {
                holder.getIconView().setImageResource(R.drawable.devices_icon_tv_small);
            } else {
                holder.getIconView().setImageResource(R.drawable.devices_icon_box_small);
            }
            holder.getNameView().setText(device.name);
            return view;
        }
    }

    /**
     * Looks up each child view on first use and caches it, so a recycled row calls findViewById at
     * most once per child.
     */
    private class DeviceViewHolder {
        private View rootView;
        private TextView nameView;
        private ImageView iconView;

        public DeviceViewHolder(View rootView) {
            this.rootView = rootView;
        }

        public TextView getNameView() {
            if (nameView == null) {
                nameView = (TextView) rootView.findViewById(R.id.scan_device_device_name_textview);
            }
            return nameView;
        }

        public ImageView getIconView() {
            if (iconView == null) {
                iconView = (ImageView) rootView.findViewById(R.id.scan_device_device_icon_imageview);
            }
            return iconView;
        }
    }
}
