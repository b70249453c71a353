/*
 * A screen that lists devices found on the current Wi-Fi network which can still be added, and
 * adds the one the user taps. onCreate reads and unquotes the SSID, wires the views, starts the
 * scanning animation and schedules a 10-second timeout on mHandler. Each time the service is ready
 * or reports a changed list, updateShowDeviceList() takes the device manager's results and drops
 * those whose id matches a MAC in the binder list. It then shows either the result list or the
 * scanning views. If the scanning widget is still visible when the timeout fires, the no-device
 * view with its retry action replaces it.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.xiaomi.mitv.phone.tvassistant.ui.widget.ScanningDevicesWidgetV4;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 扫描设备界面
 */
public class ScanningDeviceActivityV4 extends MilinkActivity {
    private static final String TAG = "ScanningDeviceActivity";
    /**
     * The what-code for the one message mHandler handles; the delay below is in milliseconds, so
     * the timeout is 10 seconds.
     */
    private static final int MESSAGE_WHAT_DISMISS_SCANING_WIDGET = 100;
    private static final int DISMISS_SCANING_WIDGET_DELAY = 10000;

    /**
     * Starts empty so the header and widget get a blank name when no connection info is available.
     */
    private String mWifiSSID = "";

    private RCTitleBarV3 mTitleBar;
    private ScanningDevicesWidgetV4 mScanningDevicesWidget;
    private View mNofoundDeviceView;
    private View mDeviceResultView;
    private TextView mScaningTextView;

    private TextView mRetryTextView;

    private TextView mHeaderDeviceCountTextView;

    private ListView mListView;

    @Override
    public boolean onSupportBinder() {
        return true;
    }

    /**
     * Must run before setupViews(), which reads both fields set here: the title string and the
     * SSID.
     */
    private void init() {
        mSelectDeviceString = mAddNewDeviceString = getResources().getString(R.string.add_new_device);

        WifiManager wifiManager = (WifiManager)getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        if (wifiInfo != null) {
            mWifiSSID = wifiInfo.getSSID();
            // Android reports a UTF-8 SSID wrapped in double quotes; for example "Home" quoted is
            // 6 characters and becomes Home, while values without both quotes are kept as they
            // are.
            if (mWifiSSID != null
                    && mWifiSSID.startsWith("\"") && mWifiSSID.endsWith("\"")
                    && mWifiSSID.length() > 2) {
                // ssid 如果是一个合法的字符串，则去掉首尾两个引号
                mWifiSSID = mWifiSSID.substring(1, mWifiSSID.length() - 1);

                Log.e("ScanningDeviceActivityV4", "ssid: " + mWifiSSID);
            }
        }
    }

    // 设备列表是否在 binder 设备列表中
    private boolean isInBinderList(ParcelDeviceData deviceData, ArrayList<ParcelDeviceData> binderList) {
        // Linear scan of the binder list; a null on either side skips that entry, so a device with
        // a null id is never treated as bound.
        Iterator<ParcelDeviceData> iterator = binderList.iterator();

        while (iterator.hasNext()) {
            ParcelDeviceData binderDeviceData = iterator.next();

            String binderDeviceMac = binderDeviceData.mac;
            String currentDeviceMac = getDeviceId(deviceData);

            if (binderDeviceMac == null || currentDeviceMac == null) continue;

            if (binderDeviceMac.equals(currentDeviceMac)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reads mAddNewDeviceString and mWifiSSID, so init() must already have run.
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
        mDeviceResultView = findViewById(R.id.activity_scanning_devices_v4_result_group);

        mScaningTextView = (TextView) findViewById(R.id.activity_scanning_devices_scanning_textview);

        mRetryTextView = (TextView) findViewById(R.id.activity_scanning_devices_v4_nodevice_retry_textview);
        // Retry hides the no-device view, shows the scanning views again, refreshes the list and
        // restarts both the animation and the timeout. A non-empty refresh hides the scanning
        // views at once.
        mRetryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNofoundDeviceView.setVisibility(View.INVISIBLE);
                mScaningTextView.setVisibility(View.VISIBLE);
                mScanningDevicesWidget.setVisibility(View.VISIBLE);

                updateShowDeviceList();

                mScanningDevicesWidget.startScanning();

                mHandler.sendEmptyMessageDelayed(
                        MESSAGE_WHAT_DISMISS_SCANING_WIDGET, DISMISS_SCANING_WIDGET_DELAY);
            }
        });

        mHeaderDeviceCountTextView = (TextView) findViewById(R.id.activity_scanning_devices_v4_listheader_device_count_textview);

        mListView = (ListView) findViewById(R.id.activity_scanning_result_listview);
        // Registers mOnQuasanixDeviceChangeListener, so later list changes from the service
        // rebuild the list through updateShowDeviceList().
        setOnQuasanixDeviceChangeListener(mOnQuasanixDeviceChangeListener);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ParcelDeviceData device = (ParcelDeviceData) parent.getAdapter().getItem(position);
                String deviceId = getDeviceId(device);


                // The statistic type is QUICK only when the launching intent carries the boolean
                // extra "quick" set to true; otherwise it stays MANUAL.
                AssistantStatisticManagerV2.MANAGEMENT_TYPE type = AssistantStatisticManagerV2.MANAGEMENT_TYPE.MANUAL;
                Intent intent = getIntent();
                if (intent != null) {
                    if (intent.hasExtra("quick")) {
                        if (intent.getBooleanExtra("quick", false)) {
                            type = AssistantStatisticManagerV2.MANAGEMENT_TYPE.QUICK;
                        }
                    }
                }

                // The report carries the id of the tapped device.
                AssistantStatisticManagerV2.getCachedInstance().reportManagement(
                        AssistantStatisticManagerV2.ACTION.ADD, type, deviceId);

                // The add uses the same id that isInBinderList compares with binder MACs, and the
                // screen closes right after the request.
                getDeviceManager().addDeviceByMac(deviceId);
                finish();
            }
        });

        TextView listHeaderSSIDTextView =
                (TextView) findViewById(R.id.activity_scanning_devices_v4_listheader_ssid_textview);
        listHeaderSSIDTextView.setText(mWifiSSID);


        mScanningDevicesWidget = (ScanningDevicesWidgetV4) findViewById(
                R.id.activity_scanning_devices_widget);
        mScanningDevicesWidget.setSSID(mWifiSSID);
        mScanningDevicesWidget.startScanning();

        // Both this call and the retry click post the timeout without removing an earlier one, so
        // each pending message fires separately.
        mHandler.sendEmptyMessageDelayed(
                MESSAGE_WHAT_DISMISS_SCANING_WIDGET, DISMISS_SCANING_WIDGET_DELAY);
    }

    /**
     * The argument is whether the addable list is empty. When it is empty, the scanning views are
     * shown, the result group is hidden, and the no-device view is left as it is for the timeout
     * to decide. When it is not empty, all three scanning-state views are hidden.
     */
    private void showNotEmptyResult(boolean isEmpty) {
        if (!isEmpty) {
            mNofoundDeviceView.setVisibility(View.INVISIBLE);
        }
        mDeviceResultView.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
        mScanningDevicesWidget.setVisibility(isEmpty ? View.VISIBLE : View.INVISIBLE);
        mScaningTextView.setVisibility(isEmpty ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateShowDeviceList() {
        ArrayList<ParcelDeviceData> deviceList = new ArrayList<ParcelDeviceData>();

        ArrayList<ParcelDeviceData> binderDeviceList = new ArrayList<ParcelDeviceData>();

        // 设备管理器不可用，则返回
        if (getDeviceManager() == null) return;

        // A QuasanixException is only logged, and the method goes on with whatever deviceList
        // holds.
        try {
            getDeviceManager().queryDevices(deviceList);
        } catch (QuasanixException e) {
            e.printStackTrace();
        }

        // The binder list comes from a second manager and is used only to filter out devices whose
        // id matches a stored MAC.
        app.device.DeviceManager.getInstance().queryDevices(binderDeviceList);

        Log.e(TAG, "device list size: " + deviceList.size() + " binder device list: " + binderDeviceList.size());

        // 可添加的设备
        List<ParcelDeviceData> canAddedDeviceDataList = new ArrayList<ParcelDeviceData>();

        Iterator<ParcelDeviceData> iterator = deviceList.iterator();
        while (iterator.hasNext()) {
            ParcelDeviceData deviceData = iterator.next();

            // For example, 3 found devices with 1 matching a binder MAC leave 2, and the header
            // then reads 找到2个设备.
            if (!isInBinderList(deviceData, binderDeviceList)) {
                canAddedDeviceDataList.add(deviceData);
            }
        }

        mHeaderDeviceCountTextView.setText("找到" + canAddedDeviceDataList.size() + "个设备");

        showNotEmptyResult(canAddedDeviceDataList.isEmpty());
        // A new adapter is built on every refresh rather than updating the old one.
        mListView.setAdapter(new DeviceListAdapter(canAddedDeviceDataList));
    }

    /**
     * Called once the service connection is up; before that getDeviceManager() may be null and
     * updateShowDeviceList() returns without touching the views.
     */
    @Override
    protected void onQuasanixReady() {
        updateShowDeviceList();
    }

    private String mAddNewDeviceString;

    private String mSelectDeviceString;


    /**
     * Wraps the list passed in without copying it; each row shows a type icon and the device name.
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
            // Every row reports id 0, so the id argument in the item click is not meaningful; the
            // click handler uses the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DeviceViewHolder viewHolder = null;

            // A new row view gets a fresh holder, and a recycled row reuses the holder stored in
            // its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.scan_device_listview_item, null);
                viewHolder = new DeviceViewHolder(convertView);
            } else {
                viewHolder = (DeviceViewHolder) convertView.getTag();
            }

            // Storing the holder on every call keeps the tag set for views that were inflated just
            // above.
            convertView.setTag(viewHolder);

            ParcelDeviceData device = (ParcelDeviceData) getItem(position);

            int platformId = device.platformId;
            // The icon depends only on platformId: 600 or more uses the TV drawable, and anything
            // lower, such as 599, uses the box drawable.
            if (platformId >= 600) {
                viewHolder.getIconImageView().setImageResource(R.drawable.devices_icon_tv_small);
            } else {
                viewHolder.getIconImageView().setImageResource(R.drawable.devices_icon_box_small);
            }

            viewHolder.getNameTextView().setText(device.name);

            return convertView;
        }
    }

    /**
     * Looks up each child view lazily on first access and caches it, so a recycled row does each
     * findViewById only once.
     */
    private class DeviceViewHolder {
        // 设备类型图标
        private ImageView iconImageView;

        // 设备名字
        private TextView nameTextView;

        // root view
        private View rootView;

        public DeviceViewHolder(View rootView) {
            this.rootView = rootView;
        }

        public TextView getNameTextView() {
            if (nameTextView == null) {
                nameTextView = (TextView)rootView.findViewById(R.id.scan_device_device_name_textview);
            }

            return nameTextView;
        }

        public ImageView getIconImageView() {
            if (iconImageView == null) {
                iconImageView = (ImageView)rootView.findViewById(R.id.scan_device_device_icon_imageview);
            }

            return iconImageView;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanning_devices_v4);

        init();
        setupViews();
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    /**
     * Acts only while the scanning widget is visible; if results arrived first, showNotEmptyResult
     * has already hidden it, and the timeout does nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MESSAGE_WHAT_DISMISS_SCANING_WIDGET:
                    if (mScanningDevicesWidget.getVisibility() == View.VISIBLE) {
                        mScanningDevicesWidget.setVisibility(View.INVISIBLE);
                        mScaningTextView.setVisibility(View.INVISIBLE);
                        mNofoundDeviceView.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * Ignores the list it is given and queries both managers again, so the shown list always
     * reflects the current filter.
     */
    private QuasanixService2.DeviceListListener mOnQuasanixDeviceChangeListener
            = new QuasanixService2.DeviceListListener() {
        @Override
        public void onDeviceListChanged(List<ParcelDeviceData> result) {
            updateShowDeviceList();
        }
    };
}
