/*
 * Shows the binder devices known to the device manager as a list and lets the user connect to one
 * of them. When the base activity reports the service ready, and again whenever the binder device
 * listener reports a change, refreshBinderListView queries the manager, builds a fresh adapter and
 * marks the entry whose device id matches the connected MAC. Tapping an entry that is available
 * and not yet connected calls connect and closes the screen. The header icons open settings,
 * scanning and device management, and the title text follows the connected-device listener.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService2;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;

import devicelist.DeviceList;

import java.util.ArrayList;
import java.util.List;

public class BinderDeviceSelectionActivity extends MilinkActivity {
    private int count = 0;
    private static final String TAG = "BinderDeviceSelectionActivity";
    /**
     * Title text showing the connected device id, or 未连接 when the connected-device listener
     * reports null.
     */
    private TextView mConnectedDeviceNameTextView;
    /**
     * refreshBinderListView sets this list's adapter, so setupViews must have run before the first
     * refresh.
     */
    private ListView mListView;

    @Override
    protected void onQuasanixReady() {
        refreshBinderListView();
    }

    /**
     * 获取Binder设备列表并刷新
     */
    private void refreshBinderListView()
    {
        // The device manager fills this list in place instead of returning one.
        List<ParcelDeviceData> parcelDeviceDatas = new ArrayList<ParcelDeviceData>();
        getDeviceManager().getBinderDeviceList(parcelDeviceDatas);
        List<DeviceList.DeviceInfo> adapterList = new ArrayList<DeviceList.DeviceInfo>();
        // Read once, so every entry is compared against the same connected MAC.
        String connectedDeviceId = getConnectedMac();
        for (ParcelDeviceData parcelDeviceData : parcelDeviceDatas)
        {
            Log.e(TAG, "binder device ird: " + parcelDeviceData.rid);
            DeviceList.DeviceEntry item = DeviceList.createEntry(getPlatformId(parcelDeviceData), parcelDeviceData,
                    parcelDeviceData.name);
            // The null check means no entry is marked connected when nothing is connected.
            if (connectedDeviceId != null &&
                    connectedDeviceId.equals(getDeviceId(parcelDeviceData)))
            {
                item.setConnected(true);
            }
            // Inserting at index 0 reverses the manager's order, so devices A, B, C become C, B, A
            // before sorting.
            adapterList.add(0, item);
        }
        //排序：已连接的放在最前，在线的在下面排序，不在线的放在列表后边
        List<DeviceList.DeviceInfo> sortedList = new ArrayList<DeviceList.DeviceInfo>();
        List<DeviceList.DeviceInfo> unavailableRin = new ArrayList<DeviceList.DeviceInfo>();
        // A single pass splits entries into three groups: connected entries at the head, available
        // ones (local and online both non-zero) in the middle in encounter order, and entries with
        // local or online equal to 0 kept aside. Entries that are not a DeviceEntry, or whose
        // parcel data is null, go into neither list.
        for (DeviceList.DeviceInfo di : adapterList)
        {
            if (di instanceof DeviceList.DeviceEntry)
            {
                DeviceList.DeviceEntry de = (DeviceList.DeviceEntry)di;
                if (de.isConnected())
                {
                    // Prepending means that if several entries were marked connected, the last one
                    // seen ends up first.
                    sortedList.add(0, di);
                    continue;
                }
                ParcelDeviceData data = de.getParcelDeviceData();
                if (data != null)
                {
                    // 不可添加
                    if (data.local == 0 || data.online == 0)
                    {
                        unavailableRin.add(di);
                        continue;
                    }
                    sortedList.add(di);
                }
            }
        }
        // Unavailable entries go last, giving for example [connected X, online Y, offline Z].
        sortedList.addAll(unavailableRin);

        DeviceList deviceList = new DeviceList(sortedList, BinderDeviceSelectionActivity.this, true);
        mListView.setAdapter(deviceList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binder_device_selection);
        setupViews();

    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    private void setupViews()
    {
        mListView = (ListView) findViewById(R.id.binder_devices_selection_v3_listview);
        ImageView backIconImageView = (ImageView) findViewById(R.id.rc_gresture_mibox_v2_device_imageview);
        backIconImageView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                onBackPressed();

            }
        });

        mConnectedDeviceNameTextView = (TextView) findViewById(R.id.rc_gesture_playing_title_textview);
        mConnectedDeviceNameTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        ImageView settingsImageView = (ImageView) findViewById(R.id.rc_gesture_device_pull_down_textview);
        settingsImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        // The same local variable is reused for a second icon, which opens SettingsActivity.
        backIconImageView = (ImageView) findViewById(R.id.rc_gresture_mibox_v2_content_imageview);
        backIconImageView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent dummyIntent = new Intent(BinderDeviceSelectionActivity.this, SettingsActivity.class);
                startActivity(dummyIntent);
            }
        });

        ImageView addDeviceImageView = (ImageView)findViewById(R.id.binder_devices_selection_add_imageview);
        addDeviceImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(BinderDeviceSelectionActivity.this, ScanningDeviceActivity.class);
                startActivity(intent);
            }
        });

        ImageView settingDeviceImageView = (ImageView)findViewById(R.id.binder_devices_selection_manage_imageview);
        settingDeviceImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(BinderDeviceSelectionActivity.this, DeviceManagementActivity.class);
                startActivity(intent);
            }
        });

        // Shows the reported device id as it stands, not a device name.
        setOnQuasanixConnectedDeviceChangedListener(new QuasanixConnectedDeviceListener()
        {
            @Override
            public void onQuasanixConnectedDeviceChanged(String deviceId)
            {
                if (deviceId == null)
                {
                    mConnectedDeviceNameTextView.setText("未连接");
                }
                else
                {
                    mConnectedDeviceNameTextView.setText(deviceId);
                }

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> arg0, View target, int pos, long arg3)
            {
                // The later cast to DeviceEntry expects every adapter item to be one, which holds
                // for lists built by refreshBinderListView.
                DeviceList.DeviceInfo deviceInfo = (DeviceList.DeviceInfo)arg0.getAdapter().getItem(pos);
                if (!(deviceInfo instanceof DeviceList.DeviceInfo))
                {
                    return;
                }
                DeviceList.DeviceEntry deviceEntry = (DeviceList.DeviceEntry)deviceInfo;
                String deviceName = deviceEntry.getName();
                ParcelDeviceData mParcelDeviceData = deviceEntry.getParcelDeviceData();
                // Uses the same availability rule as the sort: an entry with no data, or with
                // local or online equal to 0, is ignored, and so is the one already connected.
                if (mParcelDeviceData == null ||
                        mParcelDeviceData.local == 0 || mParcelDeviceData.online == 0)
                {
                    return;
                }
                if (deviceEntry.isConnected())
                {
                    return;
                }
                // 连接Binder
                connect((ParcelDeviceData)mParcelDeviceData, true);
                // 连接后关闭当前列表
                finish();

            }
        });

        // Any change in the binder device list triggers a full rebuild; single additions do
        // nothing here.
        setOnBinderDeviceChangeListener(new QuasanixService2.DeviceListener()
        {

            @Override
            public void onDevicesChanged(List<ParcelDeviceData> pall)
            {
                refreshBinderListView();
            }

            @Override
            public void onDeviceAdded(ParcelDeviceData pdd)
            {

            }
        });

    }

    @Override
    public boolean onSupportBinder() {
        return true;
    }
}
