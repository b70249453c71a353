/*
 * Runs a device-picking screen. Once the base activity reports its service ready, startScan starts
 * discovery and runs the scanning widget. When the widget reports the scan finished,
 * updateShowDeviceList merges the service's discovered devices with the app's bound devices, drops
 * the connected device and mac duplicates, and adds one row per device under the connected-device
 * row. Tapping a row or accepting an IP from the popup stores the target and a start time, calls
 * connect and shows a loading dialog; onConnectState later matches the result against that target,
 * tracks success or failure and clears it. The header count and the empty-state tip both follow
 * the number of child views in mDevices.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evlerio.quasanix.common.QuasanixException;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService2;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.IpInputPopup;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.ScanningDevicesWidgetV42;
import app.remote2.ConnectError;
import app.ui.LoadingDialog;
import app.utils.ToastUtil;
import statistics.ConnectStatistics;
import net.NetworkUtils;
import com.evlerio.quasanix.common.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Scan screen: lists the connected device first, then bound and discovered devices, and connects
 * by tapping a row or typing an IP. Scanning waits until the Quasanix service is ready and needs
 * Wi-Fi or this phone's hotspot to be on.
 */
public class ScanningDeviceActivityV42 extends CheckConnectingMilinkActivity {
    public static final String INTENT_KEY_SHOW_ALL_DEVICE = "ShowAllDevice";

    /**
     * Scanning animation widget: start5 begins a scan, and its listener reports when the scan
     * starts and finishes.
     */
    protected ScanningDevicesWidgetV42 mScanningDevicesWidget;
    protected View mInputIpButton;

    /**
     * Wall-clock millis when a connect attempt began; statistics get now minus this, e.g. a start
     * at 1000 and a result at 3500 report 2500 ms.
     */
    private long mConStartTime;

    /**
     * Target of an attempt started on this screen; onConnectState reports success or failure only
     * while this is set, then clears it, so connection events not started here never finish the
     * activity.
     */
    private ParcelDeviceData mCurConnectingDevice;

    /**
     * Created in onCreate; handleIPConnectionFailed posts its UI work through it and does nothing
     * while it is null.
     */
    private Handler mHandler;

    /**
     * Set by onQuasanixReady; startScan and updateShowDeviceList return early while it is false.
     */
    private boolean mIsQuasanixServiceReady;

    /**
     * True from startScan until the widget's onScanFinished; a second startScan in between still
     * restarts discovery but does not reset the rows or the widget.
     */
    private boolean mIsScanning;
    /**
     * Row container; its child count, including the connected-device row, drives the header count
     * and the empty tip.
     */
    protected LinearLayout mDevices;
    protected TextView mHeaderDeviceCountTextView;
    private LinearLayout deviceZeroTip;
    private TextView deviceZeroTipText;

    /**
     * Row of the connected device added by onStartScan, kept so removeConnectView can take it out
     * once nothing is connected.
     */
    private View mConnectView;

    /**
     * Registered with the base activity in setupViews; the list shown here is not changed by it
     * and is rebuilt only when a scan finishes.
     */
    private QuasanixService2.DeviceListListener mOnQuasanixDeviceChangeListener = new QuasanixService2.DeviceListListener() {
        @Override
        public void onDeviceListChanged(List<ParcelDeviceData> list) {
            new StringBuilder("onQuasanixDeviceChanged, result size: ").append(list.size());
        }

    };

    /**
     * Created on the first showConnectingDialog and reused afterwards.
     */
    private LoadingDialog mLoadingDialog;

    private RCTitleBarV3 mTitleBar;

    private TextView mSsidTextView;
    protected boolean mConnectByScanQR;

    /**
     * SSID shown in the header; stays "wifi" unless setWifiName reads a usable name.
     */
    private String mWifiSSID = "wifi";

    private static final String TAG = "ScanningDeviceActivity42";

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanning_devices_v220);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The receiver only refreshes the header when neither Wi-Fi nor the hotspot is on; it is
        // unregistered in onDestroy.
        registerReceiver(mNetwork, intentFilter);
        // setupViews looks up every view by id, so the layout must be set first.
        setupViews();
        mHandler = new Handler();
    }

    @Override
    protected void onDestroy() {
        if (mScanningDevicesWidget != null) {
            // Stopping the widget keeps its scan callbacks from touching views after the screen is
            // gone.
            mScanningDevicesWidget.stop();
        }
        super.onDestroy();
        unregisterReceiver(mNetwork);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onQuasanixReady() {
        // The flag must be set before startScan, which returns early while it is false.
        mIsQuasanixServiceReady = true;
        startScan();
    }

    /**
     * Clears the rows of an earlier scan and puts the connected device's row back first, so it
     * stays on top; addDevices appends the rest when the scan ends.
     */
    protected void onStartScan() {
        mDevices.setVisibility(View.VISIBLE);
        mDevices.removeAllViews();
        View view = getConnectedDeviceView();
        if (view != null) {
            mDevices.addView(view);
        }
    }
    protected void dismissDialog(){

    }

    @Override
    public boolean onSupportBinder() {
        return true;
    }

    protected void showFailDialog(final ConnectError errorCode, final int PlatForm, final String pcDevicename) {
    }

    /**
     * Does nothing if the dialog was never created.
     */
    protected void hideConnectingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * One dialog is reused, and show is skipped while it is already up, so repeated taps don't
     * stack dialogs.
     */
    protected void showConnectingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.updateMessage("连接中");
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void onConnectState(boolean connected, ParcelDeviceData device, ConnectError errorCode) {
        super.onConnectState(connected, device, errorCode);
        if (mCurConnectingDevice != null) {
            if (connected && deviceEqual(mCurConnectingDevice, device)) {
                ToastUtil.showToast("设备添加成功-" + device.name);
                finish();
                ConnectStatistics.trackConnectSuccess(device, System.currentTimeMillis() - mConStartTime);
                dismissDialog();
            } else if (!connected) {
                showFailDialog(errorCode, device.platformId, device.name);
                ConnectStatistics.trackConnectFail(device,
                        System.currentTimeMillis() - mConStartTime, errorCode);
            }
            mCurConnectingDevice = null;
        }
        if (!connected) {
            removeConnectView();
        }
        hideConnectingDialog();
        Logger.i(TAG,
                "scandevice connected:" + connected + "  device:" + device + " err:"
                        + errorCode);
    }

    /**
     * Removes the row only when the base activity reports no connected device, so the row survives
     * while that connection holds.
     */
    private void removeConnectView() {
        if (getConnectedDeviceData() == null && mConnectView != null) {
            mDevices.removeView(mConnectView);
            mConnectView = null;
        }
    }

    /**
     * Builds the row and remembers it in mConnectView; returns null when nothing is connected.
     */
    private View getConnectedDeviceView() {
        ParcelDeviceData curdevice = getConnectedDeviceData();
        if(curdevice != null){
            mConnectView = createDeviceView(curdevice);
            return mConnectView;
        }
        return null;
    }

    /**
     * Runs when a scan finishes. Builds the list from bound devices (from the app's DeviceManager)
     * first, then discovered devices (from the service manager) whose id matches no bound mac,
     * leaving out the connected device from both. Rows are added only while Wi-Fi or the hotspot
     * is on; the header is refreshed either way.
     */
    private void updateShowDeviceList() {
        if (!mIsQuasanixServiceReady) {
            return;
        }
        ArrayList<ParcelDeviceData> deviceList = new ArrayList<>();
        final ArrayList<ParcelDeviceData> binderList = new ArrayList<>();
        // Without a device manager the method returns before any row or header update.
        if(getDeviceManager() == null){
            return;
        }
        // A failed query is printed and leaves deviceList empty, so only bound devices can be
        // shown.
        try {
            getDeviceManager().queryDevices(deviceList);
        } catch (QuasanixException e) {
            e.printStackTrace();
        }

        for(ParcelDeviceData data : deviceList){
            new StringBuilder("scan local parcel , name: ").append(data.name).append(" mac: ").append(getDeviceId(data));
        }

        app.device.DeviceManager.getInstance().queryDevices(binderList);

        // keep only bound devices that match neither the connected device's mac nor its device id
        for (int i = 0; i < binderList.size(); ) {
            // i advances only when the element is kept; after a removal the next element moves
            // into slot i and is checked there, e.g. [A, B, C] with B connected keeps A, removes
            // B, then checks C at index 1.
            ParcelDeviceData data = binderList.get(i);
            if (!deviceConnected(data) && !ParcelDeviceData.isSameDeviceId(data , getConnectedDevice())) {
                i++;
                continue;
            }
            binderList.remove(i);
        }

        new StringBuilder("device list size: ").append(deviceList.size()).append(" binder device list: ").append(binderList.size());
        final List<ParcelDeviceData> actualDeviceList = new ArrayList<>();

        // Bound devices are added first, so they come before discovered ones in the rows.
        actualDeviceList.addAll(binderList);

        for (ParcelDeviceData data : deviceList) {
            // A discovered device is skipped when its device id equals a bound device's mac, or
            // when its id matches the connected device.
            if (!isInBinderList(data, binderList) && !ParcelDeviceData.isSameDeviceId(data, getConnectedDevice())) {
                actualDeviceList.add(data);
            }
        }
        if(wifiOk()){
            // Duplicates are removed before counting, so scanDeviceResult gets the number of rows
            // actually added.
            List<ParcelDeviceData> list = removeDuplication(actualDeviceList);
            scanDeviceResult(list.size());
            addDevices(list);
        }

        // Runs even when no rows were added, so the header and tip match the current child count.
        deviceScanSmallArrowGone();
    }

    /**
     * Keeps the first device of each mac group in input order and removes later matches from the
     * passed list itself; e.g. [A(m1), B(m2), C(m1)] gives [A, B]. A null list returns null.
     */
    private List<ParcelDeviceData> removeDuplication(List<ParcelDeviceData> actualDeviceList) {
        if (actualDeviceList != null) {
            List<ParcelDeviceData> list = new ArrayList<>();
            for (int i = 0; i < actualDeviceList.size(); i++) {
                ParcelDeviceData tmp = actualDeviceList.get(i);
                for (int j = i + 1; j < actualDeviceList.size(); ) {
                    ParcelDeviceData next = actualDeviceList.get(j);
                    if (ParcelDeviceData.isSameMac(tmp, next)) {
                        actualDeviceList.remove(j);
                        continue;
                    }
                    j++;
                }
                list.add(tmp);
            }
            return list;
        }
        return null;
    }

    /**
     * Receives the number of rows about to be added; does nothing in this class.
     */
    protected void scanDeviceResult(int switchAllRemoteDeviceInfoMapSize) {

    }

    /**
     * Compares each bound device's mac field with the candidate's getDeviceId value; a null on
     * either side never matches, and an empty bound list returns false.
     */
    private boolean isInBinderList(ParcelDeviceData deviceData,
            ArrayList<ParcelDeviceData> binderList) {
        for (ParcelDeviceData binderData : binderList) {
            String mac1 = binderData.mac;
            String mac2 = getDeviceId(deviceData);
            if ((mac1 != null) && (mac2 != null) && mac1.equals(mac2)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Either a Wi-Fi connection or this phone's hotspot being on counts as a usable network for
     * scanning and IP input.
     */
    protected boolean wifiOk() {
        return NetworkUtils.isWifiConnected(ScanningDeviceActivityV42.this)
                || isWifiApEnabled(ScanningDeviceActivityV42.this);
    }

    private ParcelDeviceData getConnectedDevice() {
        return getConnectedDeviceData();
    }

    /**
     * Two devices match only when both are non-null and have the same non-empty mac, so a device
     * without a mac is never treated as connected.
     */
    private boolean deviceEqual(ParcelDeviceData first, ParcelDeviceData second) {
        if (first == null || second == null) {
            return false;
        }
        String m1 = first.mac;
        String m2 = second.mac;
        if (!TextUtils.isEmpty(m1) && !TextUtils.isEmpty(m2) && m1.equals(m2)) {
            return true;
        }
        return false;
    }

    private boolean deviceConnected(ParcelDeviceData device) {
        return deviceEqual(device, getConnectedDevice());
    }

    /**
     * Reads the hotspot state through a reflectively looked-up method; any exception is printed
     * and the hotspot counts as off.
     */
    private static boolean isWifiApEnabled(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            Method method = wifiManager.getClass().getMethod("isWifiApEnabled");
            method.setAccessible(true);
            return (Boolean) method.invoke(wifiManager);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private BroadcastReceiver mNetwork = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Network loss refreshes the header and tip; a regained network does not start a new
            // scan here.
            if (!wifiOk()) {
                deviceScanSmallArrowGone();
            }
        }
    };

    /**
     * Requires Wi-Fi or the hotspot, otherwise only shows a toast. The popup validates the IP,
     * calls onIpAccepted when it starts looking, then either onDeviceFound or onDeviceNotFound.
     */
    private void doInputIpAction() {
        if (!wifiOk()) {
            Toast.makeText(this, "请先连接  Wi-Fi 网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // Marks the coming connection as not started from a QR code.
        mConnectByScanQR = false;
        IpInputPopup popup = new IpInputPopup(this, new IpInputPopup.IpInputCallback() {

            @Override
            public void onIpAccepted() {
                showConnectingDialog();
                // The start time is set on acceptance, so both failure and success durations count
                // from here.
                mConStartTime = System.currentTimeMillis();
                ConnectStatistics.reportFindStart(ParcelDeviceData.FindDeviceWay.INPUT_IP);
                Logger.i(TAG, " onConnecting");

            }

            @Override
            public void onDeviceNotFound(final int errCode) {
                // The fail dialog and report run later on the handler, while the loading dialog is
                // hidden at once.
                handleIPConnectionFailed(errCode, ParcelDeviceData.FindDeviceWay.INPUT_IP);
                hideConnectingDialog();
                Logger.i(TAG, " onFail errCode:" + errCode);
            }

            @Override
            public void onDeviceFound(ParcelDeviceData data) {
                // The find way is set before the connect, so statistics for this device record IP
                // input; the result arrives through onConnectState.
                data.setFindDeviceWay(ParcelDeviceData.FindDeviceWay.INPUT_IP);
                handleIPConnectionSuccess(data);
                hideConnectingDialog();
                Logger.i(TAG, " ondeviceAdded data:" + data);
            }

            @Override
            public void onHintClicked() {
                toViewIpView();
            }

            @Override
            public boolean validateIp(String ip) {
                // Rejects the IP of the device that is already connected, after a toast.
                return !ipAlreadyConnected(ip);
            }

        });
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
        // Skipped while the activity is finishing, so no popup is attached to a window that is
        // going away.
        if (!isFinishing())
            popup.showAtBottom(getWindow().getDecorView());
    }

    protected void toViewIpView(){

    }

    /**
     * Posts to the handler: -1 maps to ipError and -2 to connectErrorByServer, each shown through
     * the fail hook and reported with the elapsed time; any other code shows and reports nothing.
     */
    protected void handleIPConnectionFailed(final int errCode,final ParcelDeviceData.FindDeviceWay way) {
        if (mHandler != null)
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (errCode == -1) {
                        showFailDialog(ConnectError.ipError, 0, null);
                        ConnectStatistics.reportConnectFail(way,
                                System.currentTimeMillis() - mConStartTime,
                                ConnectError.ipError);
                    } else if (errCode == -2) {
                        showFailDialog(ConnectError.connectErrorByServer, 0, null);
                        ConnectStatistics.reportConnectFail(way,
                                System.currentTimeMillis() - mConStartTime,
                                ConnectError.connectErrorByServer);
                    }
                }
            });

    }

    protected void handleIPConnectionSuccess(ParcelDeviceData data) {
        // The target must be set before connect so onConnectState can match the result to it.
        mCurConnectingDevice = data;
        connect(data, true);
    }

    protected boolean ipAlreadyConnected(String ip) {
        // Uses the delegate's current device rather than the base activity's connected device.
        ParcelDeviceData curdevice = AssistantDelegate.getInstance().getCurrentDevice();
        if (curdevice != null) {
            if (curdevice.ip.equals(ip)) {
                ToastUtil.showToast("该设备已经连接了");
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the SSID up to five times and takes the first one that is wrapped in quotes, longer
     * than two characters and not "<unknown ssid>", with the quotes stripped, e.g. "\"Home\""
     * gives Home; otherwise the text stays "wifi".
     */
    protected void setWifiName() {
        WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        mWifiSSID = "wifi";
        for (int i = 0; i < 5; i++) {
            WifiInfo info = wm.getConnectionInfo();
            if (info != null) {
                String ssid = info.getSSID();
                if (ssid != null && ssid.startsWith("\"") && ssid.endsWith("\"") && ssid.length() > 2) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                    if (!"<unknown ssid>".equals(ssid.trim())) {
                        mWifiSSID = ssid;
                        break;
                    }
                }
            }
        }
        mSsidTextView.setText(mWifiSSID);
    }

    protected void trackClick(String a) {
    }

    protected void setupViews() {
        mTitleBar = (RCTitleBarV3) findViewById(R.id.activity_scanning_devices_v3_titlebar);
        mTitleBar.setLeftImageViewResId(R.drawable.btn_nav_back_v3);
        mTitleBar.setLeftImageViewOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setRightViewText(getString(R.string.device_manage));
        // Opens device management through an intent action string, then reports the click.
        mTitleBar.setRightImageViewOnClickListener(view -> {
            Intent managementintent = new Intent("mitvassistant.intent.action.DEVICEMANAGEMENT");
            startActivityWithAnimator(managementintent);
            trackClick(getString(R.string.device_manage));
        });
        mInputIpButton = findViewById(R.id.activity_scanning_devices_v4_listheader_input_ip_textview);
        mInputIpButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doInputIpAction();
                trackClick("输入ip连接");
            }
        });
        mHeaderDeviceCountTextView=(TextView)findViewById(R.id.scan_num_txt);
        deviceZeroTip=(LinearLayout)findViewById(R.id.device_scan_num_zero_tip);
        deviceZeroTipText=(TextView)findViewById(R.id.device_scan_num_zero_tip_text);
        setOnQuasanixDeviceChangeListener(mOnQuasanixDeviceChangeListener);
        mSsidTextView = (TextView) findViewById(R.id.activity_scanning_devices_v42_ssid_textview);
        mSsidTextView.setText(mWifiSSID);
        mScanningDevicesWidget = ((ScanningDevicesWidgetV42) findViewById(R.id.activity_scanning_devices_widget_v42));
        mScanningDevicesWidget.setOnScaningListener(new ScanningDevicesWidgetV42.OnScanningListener() {

            @Override
            public void onScanFinished() {
                // The list is rebuilt before the flag is cleared, so a startScan during the
                // rebuild does not restart the widget.
                updateShowDeviceList();
                mIsScanning = false;
            }

            @Override
            public void onScanStarted() {
                deviceScanSmallArrowAnimated();
            }
        });
        mDevices= (LinearLayout)findViewById(R.id.devices);

        // Needs mSsidTextView, which is looked up above.
        setWifiName();
    }

    /**
     * While scanning, the count is hidden; the "scanning" tip shows only when there are no rows,
     * otherwise the tip is hidden.
     */
    private void deviceScanSmallArrowAnimated() {
        mHeaderDeviceCountTextView.setVisibility(View.GONE);
        deviceZeroTip.setVisibility(View.VISIBLE);
        if (mDevices.getChildCount() == 0) {
            deviceZeroTipText.setText("扫描中...");
        } else {
            deviceZeroTip.setVisibility(View.GONE);
        }
    }

    /**
     * After a scan or network loss, shows the count formatted from scan_num with the number of
     * rows, and the "no devices" tip only when there are none.
     */
    private void deviceScanSmallArrowGone() {
        mHeaderDeviceCountTextView.setVisibility(View.VISIBLE);
        if (mDevices.getChildCount() == 0) {
            deviceZeroTip.setVisibility(View.VISIBLE);
            deviceZeroTipText.setText("没有扫描到设备");
        } else {
            deviceZeroTip.setVisibility(View.GONE);
        }
        mHeaderDeviceCountTextView.setText(String.format(
                getResources().getString(R.string.scan_num), mDevices.getChildCount()));
    }

    private void addDevices(List<ParcelDeviceData> deviceList) {
        // Drops the connected row first if nothing is connected any more, so the new rows don't
        // follow a stale entry.
        removeConnectView();
        for (int i = 0; i < deviceList.size(); i++) {
            View view = createDeviceView(deviceList.get(i));
            mDevices.addView(view);
        }
    }

    protected void showNetErrorView() {
    }

    /**
     * Inflates one row: the IP, the bound alias or else the name, and a link label when the device
     * matches the connected one; that connected state is captured when the row is made.
     */
    private View createDeviceView(ParcelDeviceData data) {
        LayoutInflater inflater = LayoutInflater.from(
                getApplicationContext());
        final View view = inflater.inflate(R.layout.scan_device_listview_item, null);
        TextView deviceIp = (TextView) view.findViewById(
                R.id.device_ip);
        TextView deviceName = (TextView) view.findViewById(
                R.id.scan_device_device_name_textview);
        ImageView deviceIcon = (ImageView) view.findViewById(
                R.id.scan_device_device_icon_imageview);
        ImageView deviceDivider = (ImageView) view.findViewById(
                R.id.divider);
        TextView linkLabel = (TextView) view.findViewById(
                R.id.link_label_text);
        deviceDivider.setVisibility(View.GONE);
        boolean connect = deviceConnected(data);
        deviceIp.setText(data.ip);
        deviceName.setText(TextUtils.isEmpty(data.binderAlias) ? data.name : data.binderAlias);
        linkLabel.setVisibility(connect ? View.VISIBLE : View.GONE);

        // Platform ids of 600 and above get the TV icon and lower ones the box icon, e.g. 601
        // shows the TV icon and 500 the box icon.
        if (data.platformId >= 600) {
            deviceIcon.setImageResource(R.drawable.devices_icon_tv_small);
        } else {
            deviceIcon.setImageResource(R.drawable.devices_icon_box_small);
        }
        view.setOnClickListener(v->{
            // Tapping the row of the connected device does nothing.
            if (connect) {
                return;
            }
            mConnectByScanQR = false;
            // The target is stored before connect so onConnectState can tell this attempt's result
            // apart.
            mCurConnectingDevice = data;
            getDeviceId(data);
            AssistantStatisticManagerV2.MANAGEMENT_TYPE conntype = AssistantStatisticManagerV2.MANAGEMENT_TYPE.MANUAL;
            Intent intent = getIntent();
            if (intent != null
                    && intent.hasExtra("quick")) {
                intent.getBooleanExtra("quick", false);
            }
            trackClick("点击设备连接");
            connect(data, true);
            mConStartTime = System.currentTimeMillis();
            data.setFindDeviceWay(ParcelDeviceData.FindDeviceWay.WIFI);
            ConnectStatistics.trackConnectStart(data);
            showConnectingDialog();

        });

        return view;
    }

    protected void startScan() {
        // Nothing happens before the service is ready. After that, discovery restarts on every
        // call, even during a running scan; without Wi-Fi or the hotspot the user gets a toast and
        // the header is refreshed instead of scanning.
        if (!mIsQuasanixServiceReady ) {
            return;
        }
        getDeviceManager().startDiscovery();
        if (mIsScanning) {
            return;
        }
        if (!wifiOk()) {
            Toast.makeText(this, "请先连接  Wi-Fi 网络", Toast.LENGTH_SHORT).show();
            showNetErrorView();
            deviceScanSmallArrowGone();
            return;
        }
        // The flag is set before the widget starts, so calls made while this scan runs return
        // early.
        mIsScanning = true;
        onStartScan();
        mScanningDevicesWidget.start5();
    }
}
