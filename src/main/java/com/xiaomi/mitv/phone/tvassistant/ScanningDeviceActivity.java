/*
 * Lists devices found by scanning that are not yet bound and lets the user pick one to bind. After
 * onCreate builds the views and registers the device-list listener, updateShowDeviceList runs when
 * Quasanix becomes ready and on each list change. It queries scanned devices from getDeviceManager
 * and bound ones from app.device.DeviceManager, then keeps the scanned devices whose id is absent
 * from the bound list. It wraps those in entries under a new adapter. An empty result shows the
 * scanning animation and the add-device title; otherwise the list and the select-device title
 * appear. Tapping a row adds that device by id and closes the screen.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evlerio.quasanix.common.QuasanixException;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService2;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.ScanningDevicesWidget;
import com.xiaomi.mitv.phone.tvassistant.model.DeviceListEntry;
import com.xiaomi.mitv.phone.tvassistant.model.RemoteDeviceAdapter;
import com.xiaomi.mitv.phone.tvassistant.model.RemoteDeviceEntry;

import java.util.ArrayList;
import java.util.List;

public class ScanningDeviceActivity extends MilinkActivity {
    private static final String TAG = "ScanningDeviceActivity";
    private String mAddNewDeviceString;
    private String mSelectDeviceString;
    private ListView mListView;
    private RCTitleBarV3 mTitleBar;
    private ScanningDevicesWidget mScanningDevicesWidget;

    private QuasanixService2.DeviceListListener mOnQuasanixDeviceChangeListener = new QuasanixService2.DeviceListListener() {
        @Override
        public void onDeviceListChanged(List<ParcelDeviceData> quasanixDeviceList) {
            new StringBuilder().append("onQuasanixDeviceChanged, result size: ").append(quasanixDeviceList.size());
            updateShowDeviceList();
        }
    };

    private void init() {
        mAddNewDeviceString = getResources().getString(R.string.add_new_device);
        mSelectDeviceString = getResources().getString(R.string.select_devices);
    }

    /**
     * Matches by getDeviceId only. A device whose id is null never matches, so it stays in the
     * list, and an empty bound list returns false.
     */
    private boolean isInBinderList(ParcelDeviceData deviceData, ArrayList<ParcelDeviceData> quasanixDeviceList) {
        for (ParcelDeviceData device : quasanixDeviceList) {
            String deviceId = getDeviceId(device);
            String localParcelDataId = getDeviceId(deviceData);
            if (deviceId != null && localParcelDataId != null && deviceId.equals(localParcelDataId)) {
                return true;
            }
        }
        return false;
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
            }
        });

        mListView = (ListView) findViewById(R.id.activity_scanning_result_listview);
        // From here on, every device-list change rebuilds the list.
        setOnQuasanixDeviceChangeListener(mOnQuasanixDeviceChangeListener);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> adapterView, View view, final int position, long id) {
                // Rows that are not RemoteDeviceEntry bind nothing, but the screen still closes.
                DeviceListEntry listItem = (DeviceListEntry) adapterView.getAdapter().getItem(position);
                if (listItem instanceof RemoteDeviceEntry) {
                    ParcelDeviceData deviceData = ((RemoteDeviceEntry) listItem).getDeviceData();
                    String devId = getDeviceId(deviceData);

                    Log.e(TAG, "onItemClick, add binder: " + devId);

                    // The id from getDeviceId is passed as the MAC to add the binding.
                    getDeviceManager().addDeviceByMac(devId);
                }

                finish();
            }
        });

        mScanningDevicesWidget = (ScanningDevicesWidget) findViewById(R.id.activity_scanning_devices_widget);
        // The animation starts at once and stays visible until updateShowDeviceList finds at least
        // one device.
        mScanningDevicesWidget.startAnimation();
    }

    /**
     * Despite the name, the argument is true when there is nothing to show, which swaps in the
     * animation and the add-device title.
     */
    private void showNotEmptyResult(boolean isEmpty) {
        mListView.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
        mScanningDevicesWidget.setVisibility(isEmpty ? View.VISIBLE : View.INVISIBLE);
        mTitleBar.setLeftTitle(isEmpty ? mAddNewDeviceString : mSelectDeviceString);
    }

    private void updateShowDeviceList() {
        ArrayList<ParcelDeviceData> quasanixDataList = new ArrayList<ParcelDeviceData>();
        ArrayList<ParcelDeviceData> binderDataList = new ArrayList<ParcelDeviceData>();

        try {
            // On QuasanixException the trace is printed and the method continues with whatever the
            // list holds. An empty list shows the scanning animation.
            getDeviceManager().queryDevices(quasanixDataList);
        } catch (QuasanixException e) {
            e.printStackTrace();
        }

        for (ParcelDeviceData data : quasanixDataList) {
            new StringBuilder().append("scan local parcel , name: ").append(data.name).append(" mac: ")
                    .append(getDeviceId(data));
        }

        // Bound devices come from a separate manager and decide what is filtered out.
        app.device.DeviceManager.getInstance().queryDevices(binderDataList);

        Log.e(TAG, "device list size: " + quasanixDataList.size() + " binder device list: " + binderDataList.size());

        // Keeps scanned devices not already bound. For example, scanned A, B and C with B bound
        // leaves A and C.
        List<ParcelDeviceData> localBinderDeviceList = new ArrayList<ParcelDeviceData>();
        for (ParcelDeviceData deviceData : quasanixDataList) {
            if (!isInBinderList(deviceData, binderDataList)) {
                localBinderDeviceList.add(deviceData);
            }
        }

        List<DeviceListEntry> newDeviceInfoList = new ArrayList<DeviceListEntry>(); // 本地没有的绑定信息，则添加到ListView中
        for (ParcelDeviceData parcelDeviceData : localBinderDeviceList) {
            // Flags the queried objects themselves as local and online before they are wrapped.
            parcelDeviceData.local = 1;
            parcelDeviceData.online = 1;
            RemoteDeviceEntry deviceEntry = RemoteDeviceAdapter.create(getPlatformId(parcelDeviceData), parcelDeviceData, parcelDeviceData.name);
            deviceEntry.setDirty(true);
            // Inserting at index 0 reverses the order, so A then C is shown as C then A.
            newDeviceInfoList.add(0, deviceEntry); //新绑定的设备，放在前面
        }

        showNotEmptyResult(newDeviceInfoList.isEmpty());

        // A new adapter is built on every update rather than the old one being refreshed.
        RemoteDeviceAdapter adapter = new RemoteDeviceAdapter(newDeviceInfoList, this);
        mListView.setAdapter(adapter);
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected void onQuasanixReady() {
        // First fill of the list once the Quasanix connection is ready.
        updateShowDeviceList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanning_devices);
        init();
        setupViews();
    }

    @Override
    public boolean onSupportBinder() {
        return true;
    }
}
