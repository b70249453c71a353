/*
 * Lists the devices stored in app.device.DeviceManager and lets the user rename or remove each one
 * through a DeviceManageWidget dialog. onBinderDeviceUpdate queries the manager, wraps each
 * ParcelDeviceData in a DeviceItem and installs a new DeviceListAdapter. It runs when the service
 * is ready, when the binder listener reports a change, and after each confirmed edit or delete.
 * Each row's edit and delete icons open the widget with an action code (200 for edit, 100 for
 * delete) and a listener that writes the result back to the manager. Pressing back first hides an
 * open widget before leaving the screen.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService2;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.DeviceManageWidget;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;

import java.util.ArrayList;
import java.util.List;

public class DeviceManagementActivity extends MilinkActivity {
    private static final String TAG = "DeviceManagementActivity";

    private ListView mListView;

    /**
     * One dialog is shared by both actions; onBackPressed checks it so that back dismisses it
     * first.
     */
    private DeviceManageWidget mDeviceManageWidget;

    /**
     * Caches row subviews lazily: each getter looks its view up with findViewById on first use and
     * returns the stored reference afterwards, so recycled rows avoid repeated lookups.
     */
    private class DeviceViewHolder {
        private View itemView;
        private TextView deviceNameTextView;
        private ImageView editImageView;
        private ImageView deviceIconImageView;
        private TextView ssidTextView;
        private ImageView deleteImageView;

        public DeviceViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public ImageView getDeleteImageView() {
            if (deleteImageView == null) {
                deleteImageView = (ImageView) itemView.findViewById(R.id.device_management_listview_item_delete_imageview);
            }
            return deleteImageView;
        }

        public TextView getDeviceNameTextView() {
            if (deviceNameTextView == null) {
                deviceNameTextView = (TextView) itemView.findViewById(R.id.device_management_listview_item_device_name_textview);
            }
            return deviceNameTextView;
        }

        public ImageView getEditImageView() {
            if (editImageView == null) {
                editImageView = (ImageView) itemView.findViewById(R.id.device_management_listview_item_edit_imageview);
            }
            return editImageView;
        }

        public ImageView getDeviceIconImageView() {
            if (deviceIconImageView == null) {
                deviceIconImageView = (ImageView) itemView.findViewById(R.id.device_management_listview_item_device_icon_imageview);
            }
            return deviceIconImageView;
        }

        public TextView getSsidTextView() {
            if (ssidTextView == null) {
                ssidTextView = (TextView) itemView.findViewById(R.id.device_management_listview_item_ssid_textview);
            }
            return ssidTextView;
        }
    }

    /**
     * Adapter over a fixed snapshot list; every refresh builds a new instance instead of updating
     * this one.
     */
    private class DeviceListAdapter extends BaseAdapter {
        private List<DeviceItem> items = new ArrayList<DeviceItem>();

        public DeviceListAdapter(List<DeviceItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns 0 for every row, so item ids carry no meaning in this list.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only freshly inflated rows get a new holder as their tag; recycled views keep the
            // holder from their first inflation.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_item_device_management,
                        null);
                DeviceViewHolder holder = new DeviceViewHolder(convertView);
                convertView.setTag(holder);
            }
            DeviceViewHolder holder = (DeviceViewHolder) convertView.getTag();
            final DeviceItem deviceItem = (DeviceItem) getItem(position);

            // 设置设备名称
            String deviceName = deviceItem.deviceData.name;
            // A non-blank binder alias replaces the device name: name X with alias "  " still
            // shows X, while alias "Living room" shows "Living room".
            String binderAlias = deviceItem.deviceData.binderAlias;
            if (binderAlias != null && !binderAlias.trim().equals("")) {
                deviceName = binderAlias;
            }
            holder.getDeviceNameTextView().setText(deviceName);

            // 设置ssid
            holder.getSsidTextView().setText(deviceItem.deviceData.ssid);

            // 设置图标
            holder.getDeviceIconImageView().setImageResource(R.drawable.device_mibox_online);

            // Listeners are set again on each bind so that a recycled row acts on its current
            // deviceItem, which the final local captures.
            holder.getEditImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 200：编辑
                    mDeviceManageWidget.show(200, deviceItem,
                            new DeviceManageWidget.OnDeviceActionListener() {

                                @Override
                                public void onConfirm(int manageType, DeviceItem deviceItem, String alias) {

                                    Log.e(TAG, "Edit adapterData: " + deviceItem);
                                    // A null item or null alias is treated as no change, but the
                                    // keyboard is still hidden.
                                    if (deviceItem == null || alias == null) {
                                        closeInputMethod();
                                        return;
                                    }
                                    ParcelDeviceData parcelDeviceData = deviceItem.deviceData;
                                    Log.e(TAG, "new Name: " + alias);
                                    String mac = parcelDeviceData.mac;
                                    // The alias is stored by passing the MAC and the new name to
                                    // onDeviceConnected, and the list is then rebuilt so the row
                                    // shows the alias.
                                    app.device.DeviceManager.getInstance().onDeviceConnected(mac, alias);
                                    onBinderDeviceUpdate();
                                    closeInputMethod();

                                }

                                @Override
                                public void onCancel(int manageType, DeviceItem deviceItem) {
                                    closeInputMethod();
                                }
                            });

                }
            });

            holder.getDeleteImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(TAG, "DeleteImageView onClick");

                    // 100：删除
                    mDeviceManageWidget.show(100, deviceItem,
                            new DeviceManageWidget.OnDeviceActionListener() {

                                @Override
                                public void onConfirm(int manageType, DeviceItem deviceItem, String alias) {
                                    if (deviceItem == null) {
                                        return;
                                    }
                                    String mac = deviceItem.deviceData.mac;
                                    // Without a MAC nothing is removed, yet the list is still
                                    // reloaded.
                                    if (mac != null) {
                                        app.device.DeviceManager.getInstance().removeDevice(mac);
                                    }
                                    onBinderDeviceUpdate();

                                }

                                @Override
                                public void onCancel(int manageType, DeviceItem deviceItem) {
                                }
                            });
                }
            });

            return convertView;
        }

    }

    /**
     * Wraps one ParcelDeviceData; onBinderDeviceUpdate in this activity sets the field directly.
     */
    public static class DeviceItem {

        private ParcelDeviceData deviceData;

        public ParcelDeviceData getDeviceData() {
            return deviceData;
        }
    }

    /**
     * Hides the soft keyboard opened for alias entry, using the focused view's window token, and
     * only when the input method reports itself active.
     */
    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

    }

    @Override
    protected void onQuasanixReady() {
        onBinderDeviceUpdate();

    }

    private void onBinderDeviceUpdate() {
        List<ParcelDeviceData> pall = new ArrayList<ParcelDeviceData>();
        // Queries the app-level DeviceManager singleton, which fills pall in place; an empty
        // result produces an empty list.
        app.device.DeviceManager.getInstance().queryDevices(pall);
        List<DeviceItem> deviceItems = new ArrayList<DeviceItem>();
        for (ParcelDeviceData parcelDeviceData : pall) {

            DeviceItem deviceItem = new DeviceItem();
            deviceItem.deviceData = parcelDeviceData;
            deviceItems.add(deviceItem);
        }
        // Replaces the adapter outright, which also drops any listeners bound to old rows.
        mListView.setAdapter(new DeviceListAdapter(deviceItems));

    }

    @Override
    public void onBackPressed() {
        // While the manage widget is showing, back only makes it invisible and the activity stays
        // open.
        if (mDeviceManageWidget != null && mDeviceManageWidget.isShowing()) {
            mDeviceManageWidget.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_management);

        setupViews();

    }

    private void setupViews() {

        RCTitleBarV3 rcTitleBarV3 = (RCTitleBarV3) findViewById(R.id.activity_device_management_titlebar);
        rcTitleBarV3.setLeftTitle("设备管理");
        rcTitleBarV3.setLeftTitleTextViewVisible(true);
        rcTitleBarV3.setLeftImageViewResId(R.drawable.btn_nav_back_v3);
        rcTitleBarV3.setLeftImageViewOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        mListView = (ListView) findViewById(R.id.activity_device_management_listview);

        mDeviceManageWidget = (DeviceManageWidget) findViewById(R.id.activity_device_management_devicemanage_widget);

        // Keeps the list in step with binder changes by reloading from the manager; the devices
        // passed in and single additions are not used.
        setOnBinderDeviceChangeListener(new QuasanixService2.DeviceListener() {

            @Override
            public void onDevicesChanged(List<ParcelDeviceData> devices) {
                onBinderDeviceUpdate();
            }

            @Override
            public void onDeviceAdded(ParcelDeviceData data) {

            }
        }

        );

    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    public boolean onSupportBinder() {
        return true;
    }

}
