/*
 * Lets the user link the phone to a device on the same Wi-Fi in three ways: by tapping a device
 * found by a network scan, by typing an IP address, or by scanning a QR code that carries an
 * encrypted IP. ScanDeviceHelper reports scan results to mIScanListener, which fills a nearby list
 * and a history list, each backed by a ScannedDeviceAdapter. A tap on either list goes to
 * connectDevice. Some scan types are selected directly through AssistantDelegate, and the outcome
 * arrives as an EventBus ConnectEvent in receive. Other types, typed IPs and QR codes are first
 * resolved with DeviceDiscovery and passed to handleIPConnectionSuccess, whose outcome arrives in
 * onConnectState. On success either path shows a toast, sets RESULT_OK and finishes. Wi-Fi events,
 * a location-mode broadcast receiver and the location-permission flow keep the network views and
 * the Wi-Fi name label up to date.
 */
package com.xiaomi.mitv.phone.assistant.linkdevice;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData.FindDeviceWay;
import com.evlerio.phone.remotecontroller.quasanix.ConnectEvent;
import com.xiaomi.mitv.phone.assistant.base.BaseActivity;
import com.xiaomi.mitv.phone.assistant.deviceconnect.scan.DeviceCache;
import com.xiaomi.mitv.phone.assistant.deviceconnect.scan.ScanDeviceHelper;
import com.xiaomi.mitv.phone.assistant.deviceconnect.scan.ScannedDevice;
import com.xiaomi.mitv.phone.assistant.statistic.RcAddRemoteDeviceStatisticHelper;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.IpInputPopup;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.ScanCircle;
import com.xiaomi.mitv.phone.tvassistant.util.DeviceDiscovery;

import app.dialog.CommonDialog;
import app.connect.ConnectDialogFactory;
import app.remote2.ConnectError;
import app.io.DeviceIdHelper;
import app.data2.Resource;
import app.model.StringPair;
import app.util.AesDecryptor;
import app.util.PermissionUtil;
import app.ui.LoadingDialog;
import com.evlerio.quasanix.common.Logger;
import app.permission.PermissionHelper;
import app.welvilio.WelviLio;
import statistics.ConnectStatistics;
import app.utils.ToastUtil;
import track.TrackEvent;
import app.util2.SpUtils;
import app.util2.ThreadPools;
import com.ixvivex.feature.wifi.WifiConnectManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LinkDeviceActivity extends BaseActivity {
    private static final String SP_KEY_SHOW_LOCATION_PERMISSION_FIRST = "sp_key_show_location_permission_first";

    private static final String TAG = "LinkDeviceActivity";
    private ConnectDialogFactory mConnectDialogFactory;
    private String mIPHintData;
    private IpInputPopup mIPInputPopup;
    private View mContentView;
    private View mInputIpLinkView;
    private View mScanQrLinkView;
    private View mDeviceManagerTxt;
    private ScanCircle mScanCircle;
    private ScanCircle mSmallScanCircle;
    private View mDeviceZeroTip;
    private View mNoNetworkTip;
    private TextView mScanText;
    private View mNetConfigBtn;
    private TextView mHistoryDeviceCountTextView;
    private ScannedDeviceAdapter mHistoryDeviceAdapter;
    private LinearLayout mHistoryDeviceRootView;
    private RecyclerView mHistoryDevicesView;
    private LinearLayout mHistoryDevicesViewFoldSwitch;
    private ConstraintLayout mHistoryDevicesTitleBar;
    private RecyclerView mNearbyDevicesView;
    private ConstraintLayout mNearbyDevicesTitleBar;
    private ScannedDeviceAdapter mNearbyDeviceAdapter;
    private ScanDeviceHelper mScanDevicemanager;
    private LoadingDialog mLoadingDialog;
    private CommonDialog mLocationPermissionDialog;
    private CommonDialog mLocationServiceDialog;
    private Handler mHandler;
    /**
     * Device handed to connect(device, true) by handleIPConnectionSuccess and still waiting for
     * its result; onConnectState reads it to decide whether a result belongs to this screen, and
     * clears it after any result while it is set.
     */
    private ParcelDeviceData mCurConnectingDevice;
    /**
     * While non-null, connectDevice refuses new taps with a toast. connectSuc and connectFail
     * clear it, and receive also clears it when a different device starts connecting.
     */
    private ScannedDevice mCurConnectDevice; //当前正在连接的设备
    /**
     * Wall-clock start of the current attempt. Every success, failure and find-failure report
     * sends currentTimeMillis minus this value as the elapsed time.
     */
    private long mStartConTime;
    /**
     * Only a value other than -1 makes getExtParam add the history_index extra. Nearby taps and
     * finished attempts reset it to -1.
     */
    private int mCurConnectDevicePosition = -1;//当前正在连接的设备在历史设备列表中的位置
    /**
     * Passed unchanged to every startScan call, so each scan looks for both connected and Wi-Fi
     * devices.
     */
    private ScanDeviceHelper.ScanDeviceType[] scanDeviceTypes = {ScanDeviceHelper.ScanDeviceType.CONNECTED, ScanDeviceHelper.ScanDeviceType.WIFI};
    /**
     * Callbacks from ScanDeviceHelper. Scan hits (found, lost, state changed) go to the nearby
     * adapter, and remote-device hits (found, removed, updated) go to the history adapter along
     * with its count label.
     */
    private ScanDeviceHelper.ScanListener mIScanListener = new ScanDeviceHelper.ScanListener() {
        @Override
        public void onScanFinished() {
            stopScanAnimation();
            // The empty-result tip is decided only when a scan ends, so a list that is empty while
            // scanning shows no tip until the scan finishes.
            if (mNearbyDeviceAdapter.getItemCount() == 0) {
                mDeviceZeroTip.setVisibility(View.VISIBLE);
                mNearbyDevicesView.setVisibility(View.GONE);
            } else {
                mDeviceZeroTip.setVisibility(View.GONE);
                mNearbyDevicesView.setVisibility(View.VISIBLE);
            }
            // EventBus throws if the same subscriber registers twice, and onCreate already
            // registers this activity, so the check keeps a later scan end from failing.
            if (!EventBus.getDefault().isRegistered(LinkDeviceActivity.this)) {
                EventBus.getDefault().register(LinkDeviceActivity.this);
            }
        }

        @Override
        public void onDeviceFound(ScannedDevice device) {
            new StringBuilder().append("onAddScanedDevice:\nhistory: ").append(mHistoryDeviceAdapter.joinDeviceIds())
                    .append("\nnearby: ").append(mNearbyDeviceAdapter.joinDeviceIds())
                    .append("\ndevice: ").append(device.realDevice.mac);

            mNearbyDeviceAdapter.addDevice(device);
        }

        @Override
        public void onDeviceLost(ScannedDevice device) {
            new StringBuilder().append("onRemoveScanedDevice:\nhistory: ").append(mHistoryDeviceAdapter.joinDeviceIds())
                    .append("\nnearby: ").append(mNearbyDeviceAdapter.joinDeviceIds())
                    .append("\ndevice: ").append(device.realDevice.mac);

            mNearbyDeviceAdapter.removeDevice(device);
        }

        @Override
        public void onDeviceStateChanged(ScannedDevice device) {
            new StringBuilder().append("onUpdateScanedDevice:\nhistory: ").append(mHistoryDeviceAdapter.joinDeviceIds())
                    .append("\nnearby: ").append(mNearbyDeviceAdapter.joinDeviceIds())
                    .append("\ndevice: ").append(device.realDevice.mac);

            mNearbyDeviceAdapter.updateDevice(device);
        }

        @Override
        public void onRemoteDeviceFound(ScannedDevice device) {
            new StringBuilder().append("onAddConnectedDevice:\nhistory: ").append(mHistoryDeviceAdapter.joinDeviceIds())
                    .append("\nnearby: ").append(mNearbyDeviceAdapter.joinDeviceIds())
                    .append("\ndevice: ").append(device.realDevice.mac)
                    .append("\ndeviceType: ").append(device.scanDeviceType);

            // The history section may have been hidden by showNetErrorView or by removing its last
            // row, so each added device makes it visible again.
            mHistoryDeviceRootView.setVisibility(View.VISIBLE);
            mHistoryDeviceAdapter.addDevice(device);
            // The count label is set from the adapter after the change, so duplicates the adapter
            // merges are not counted twice.
            mHistoryDeviceCountTextView.setText(String.valueOf(mHistoryDeviceAdapter.getItemCount()));
        }

        @Override
        public void onDeviceRemoved(ScannedDevice device) {
            new StringBuilder().append("onRemoveConnectedDevice:\nhistory: ").append(mHistoryDeviceAdapter.joinDeviceIds())
                    .append("\nnearby: ").append(mNearbyDeviceAdapter.joinDeviceIds())
                    .append("\ndevice: ").append(device.realDevice.mac);

            mHistoryDeviceAdapter.removeDevice(device);
            mHistoryDeviceCountTextView.setText(String.valueOf(mHistoryDeviceAdapter.getItemCount()));
            // Hides the whole history section, title included, once the last row is removed.
            // onRemoteDeviceFound shows it again on the next add.
            if (mHistoryDeviceAdapter.getItemCount() == 0) {
                mHistoryDeviceRootView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onDeviceUpdated(ScannedDevice device) {
            new StringBuilder().append("onUpdateConnectedDevice:\nhistory: ").append(mHistoryDeviceAdapter.joinDeviceIds())
                    .append("\nnearby: ").append(mNearbyDeviceAdapter.joinDeviceIds())
                    .append("\ndevice: ").append(device.realDevice.mac);

            mHistoryDeviceAdapter.updateDevice(device);
            mHistoryDeviceCountTextView.setText(String.valueOf(mHistoryDeviceAdapter.getItemCount()));
        }

        @Override
        public void onScanStarted() {
            // Shows the nearby title and list as soon as scanning begins, so devices appear while
            // the scan is running rather than only at its end.
            startScanAnimation();
            mNearbyDevicesTitleBar.setVisibility(View.VISIBLE);
            mNearbyDevicesView.setVisibility(View.VISIBLE);
        }
    };
    private String mQRWifiName;
    private String mQRWifiBssid;

    @Override
    protected boolean showBottomBar() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == QRCodeScanActivity.QR_SCAN && resultCode == Activity.RESULT_OK && data != null) {
            String resultString = data.getStringExtra("qr_scan_result");
            // parserIP returns an empty string when the scanner returned no text.
            String ip = parserIP(resultString);
            mQRWifiBssid = data.getStringExtra("wifi-bssid");
            mQRWifiName = data.getStringExtra("wifi-name");
            new StringBuilder().append("sQCode scan result: ip =").append(ip);
            // ipAlreadyConnected shows its own toast, so this branch returns silently.
            if (ipAlreadyConnected(ip)) {
                return;
            }
            if (!DeviceDiscovery.isValidIp(ip)) {
                ToastUtil.showToast(R.string.qr_scan_fail);
                return;
            }
            showConnectingDialog();
            // Taken before discovery starts, so both the find and the connect timings include the
            // discovery time.
            mStartConTime = System.currentTimeMillis();
            DeviceDiscovery.startDiscovery(ip, new DeviceDiscovery.DiscoveryListener() {

                @Override
                public void onError(int errCode) {
                    new StringBuilder().append("find the device by iP failed: ").append(errCode);
                    // The loading dialog is hidden here, and handleIPConnectionFailed posts the
                    // failure dialog, which therefore appears after the dialog is gone.
                    hideConnectingDialog();
                    handleIPConnectionFailed(errCode, FindDeviceWay.SCAN_QR, ip);
                }

                @Override
                public void onDeviceFound(ParcelDeviceData device) {
                    new StringBuilder().append("find the device by iP: ").append(device.name);
                    // Tagging the device as found by QR lets later statistics attribute the
                    // connection to this way.
                    device.setFindDeviceWay(FindDeviceWay.SCAN_QR);
                    // From here the device is connected through the base class, and the result
                    // comes back in onConnectState.
                    handleIPConnectionSuccess(device);
                }
            });
            ConnectStatistics.reportFindStart(FindDeviceWay.SCAN_QR);
        }
    }

    @Override
    public void onConnectState(boolean connected, ParcelDeviceData device, ConnectError error) {
        super.onConnectState(connected, device, error);
        //如果通过扫描二维码和Ip输入来连接的设备，那就存在着mCurConnectingDevice这个字段。
        //所以要处理那边进来的设备的连接结果
        if (mCurConnectingDevice != null) {
            // Success needs both connected and a matching device id. A failure result is handled
            // whatever device it names.
            if (connected && ParcelDeviceData.isSameDeviceId(mCurConnectingDevice, device)) {
                ToastUtil.showToast("设备添加成功-" + device.name);
                // Builds a connected row with scan type 4 and state ON, so the nearby list shows
                // the new state before the activity closes.
                ScannedDevice dev = new ScannedDevice(4,
                        device, ScannedDevice.DeviceState.ON, true, false, false);
                // 成功的设备如果存在于历史设备中就移除调
                if (mHistoryDeviceAdapter.findDevice(dev) != null) {
                    mHistoryDeviceAdapter.removeDevice(dev);
                }
                //更新附近设备列表中的此设备
                mNearbyDeviceAdapter.updateDevice(dev);

                // Elapsed time covers discovery plus connection, because mStartConTime was set
                // when the QR or IP flow began.
                ConnectStatistics.reportConnectSuccess(device, System.currentTimeMillis() - mStartConTime);
                dismissDialog();
                // An empty RESULT_OK intent tells the caller that a device was linked before this
                // screen finishes.
                setResult(Activity.RESULT_OK, new Intent());
                // 连接成功后，finish当前页面
                finish();
            } else if (!connected) {
                showFailDialog(error, device.platformId, device.ssid);
                ConnectStatistics.reportConnectFail(device, System.currentTimeMillis() - mStartConTime, error);
            }
            // Cleared after both success and failure, so a later result for the same device is not
            // handled twice.
            mCurConnectingDevice = null;
        }
        // Runs for every result, even with nothing pending, so a loading dialog never outlives any
        // connection result.
        hideConnectingDialog();

        Logger.info(TAG, "scandevice connected:" + connected + "  device:" + device + " err:" + error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_device);

        // Created on the main thread in onCreate, so runnables posted by handleIPConnectionFailed
        // run on the main thread.
        mHandler = new Handler();

        removeFloatView();
        trackPv("device_connect");

        mConnectDialogFactory = new ConnectDialogFactory();

        mScanDevicemanager = new ScanDeviceHelper(this);

        // Must come before setupViews: setupViews calls showNetOkView or showNetErrorView, and
        // both use mHistoryDeviceRootView, which this call looks up.
        showDevicesView();
        setupViews();

        // Registered before the first scan starts, so Wi-Fi and connect events are received from
        // the start. onScanFinished only re-registers if this registration is gone.
        EventBus.getDefault().register(this);

        // With no Wi-Fi, startScan only shows the error view. The scan then restarts from
        // wifiState when a connected event arrives.
        startScan();

        setStatusBarColor(getResources().getColor(R.color.bg_color));

        // The IP hint is loaded asynchronously, and each success result replaces mIPHintData. A
        // failed or pending result leaves it unchanged, at null before the first success.
        LinkDeviceViewModel viewModel = ViewModelProviders.of(this).get(LinkDeviceViewModel.class);
        //获取ip输入框默认placeholder
        viewModel.getIpHint().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> iphint) {
                if (iphint.isSuccess()) {
                    mIPHintData = iphint.data;
                    Logger.info(TAG, " iphintdata:" + mIPHintData);
                }
            }
        });
        // Paired with unregisterSystemReceiver in onDestroy, so the location-mode receiver lives
        // exactly as long as the activity.
        registerSystemReceiver();
        // Returns at once when both location permissions are already held.
        showLocationPermissionDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mScanDevicemanager.destroy();
        EventBus.getDefault().unregister(this);

        unregisterSystemReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The popup exists only after the IP entry button was used at least once, hence the null
        // check.
        if (mIPInputPopup != null) {
            mIPInputPopup.hideKeyboard();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(ConnectEvent event) {
        Logger.print("receive调用，LD");
        Logger.debug(TAG, "receive ConnectEvent:" + event);
        if (event.device == null) {
            return;
        }
        if (event.connected) {
            // Rebuilt with scan type 1 and state ON. updateCurConnectedDevice updates the matching
            // row or inserts the device at the top of the history list.
            ScannedDevice device = new ScannedDevice(1,
                    event.device, ScannedDevice.DeviceState.ON, true, false, false);
            updateCurConnectedDevice(device);
            if (mConnectDialogFactory != null) {
                // Any open connect dialog is dismissed when any device connects, not only the
                // tapped one.
                mConnectDialogFactory.dismiss();
            }
            // Only an event for the tapped device closes the screen. Events for other devices just
            // refresh their rows.
            if (deviceEq(mCurConnectDevice, event.device)) {
                connectSuc();
                setResult(Activity.RESULT_OK, new Intent());
                finish();
            }
        } else if (!event.connected && !event.connecting) {
            updateCurConnectedDevice(new ScannedDevice(1,
                    event.device, ScannedDevice.DeviceState.UNKNOWN, false, false, false));
            if (deviceEq(mCurConnectDevice, event.device)) {
                connectFail(event.error, event.device.platformId, event.device.ssid);
            }
        } else if (event.connecting) {
            // If a different device starts connecting, the pending tap is dropped so connectDevice
            // stops blocking new taps. No failure is reported for it.
            if (!deviceEq(mCurConnectDevice, event.device)) {
                mCurConnectDevice = null;
            }
            updateCurConnectedDevice(new ScannedDevice(1,
                    event.device, ScannedDevice.DeviceState.UNKNOWN, false, true, false));
        }
    }

    // 接收设备名称更改事件，在停留在此页面时使用
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceNameChange(StringPair stringPair) {
        // Both strings must be non-empty. The pair is then passed as-is to both adapters, so a
        // device shown in both lists is renamed in both.
        if (stringPair != null && !TextUtils.isEmpty(stringPair.first) && !TextUtils.isEmpty(stringPair.second)) {
            new StringBuilder().append("receiveDeviceNameChange: ").append(stringPair.first).append(" ").append(stringPair.second);

            mHistoryDeviceAdapter.updateDeviceName(stringPair.first, stringPair.second);
            mNearbyDeviceAdapter.updateDeviceName(stringPair.first, stringPair.second);
        }
    }

    @Override
    protected void receiveDisConnectEvent(ConnectError error, ParcelDeviceData device) {
        ScannedDevice scannedDevice = new ScannedDevice(device);
        scannedDevice.connected = false;
        scannedDevice.connecting = false;
        updateCurConnectedDevice(scannedDevice);
    }

    @Override
    public void showDisConnectHint(ParcelDeviceData device, ConnectError error) {
    }

    void dismissDialog() {
        if (mConnectDialogFactory != null) {
            mConnectDialogFactory.dismiss();
        }
    }

    /**
     * Maps the discovery error code to a ConnectError. For example, -1 with INPUT_IP gives
     * ipOrRouterError, -1 with SCAN_QR gives routerError, and any other code gives
     * getDeviceServerError. Nothing is shown if mHandler is null.
     */
    protected void handleIPConnectionFailed(final int errorCode, final FindDeviceWay way, final String iP) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ConnectError error;
                    if (errorCode == -1) {
                        if (way == FindDeviceWay.INPUT_IP) {
                            error = ConnectError.ipOrRouterError;
                        } else {
                            error = ConnectError.routerError;
                        }
                    } else {
                        error = ConnectError.getDeviceServerError;
                    }
                    // Discovery failed before any device was known, so the dialog gets platform id
                    // 0 and no SSID.
                    showFailDialog(error, 0, null);
                    ConnectStatistics.reportFindFail(way, System.currentTimeMillis() - mStartConTime, error);
                }
            });
        }
    }

    /**
     * Records the resolved device as pending, then asks the base class to connect. onConnectState
     * later matches its result by device id.
     */
    protected void handleIPConnectionSuccess(final ParcelDeviceData device) {
        mCurConnectingDevice = device;
        connect(device, true);
    }

    /**
     * Compares the typed or scanned IP with the IP of the device AssistantDelegate reports as
     * current. A match shows a toast and returns true, which stops the caller.
     */
    protected boolean ipAlreadyConnected(String ip) {
        ParcelDeviceData currentDevice = AssistantDelegate.getInstance().getCurrentDevice();
        if (currentDevice != null
                && currentDevice.ip.equals(ip)) {
            ToastUtil.showToast("该设备已经连接了");
            return true;
        }
        return false;
    }

    void setupViews() {
        mScanText = (TextView) findViewById(R.id.scan_text);
        mContentView = findViewById(R.id.main);
        mScanCircle = (ScanCircle) findViewById(R.id.scan_circle);
        mSmallScanCircle = (ScanCircle) findViewById(R.id.scan_circle_small);
        mScanQrLinkView = findViewById(R.id.scan_qr_code_link_view);
        mDeviceManagerTxt = findViewById(R.id.device_manager_txt);
        // Tapping the scan circle restarts the scan only when Wi-Fi is connected. wifiOk shows a
        // toast otherwise.
        mScanCircle.setReScanListener(new ScanCircle.ReScanListener() {
            @Override
            public void onReScan() {
                if (wifiOk()) {
                    startScan();
                    trackClick("重新连接");
                }
            }
        });
        mSmallScanCircle.applyIcon();
        //扫面二维码连接
        mScanQrLinkView.setOnClickListener(v -> {
            if (!wifiOk()) {
                return;
            }
            // Once the camera permission is granted, the QR scanner opens for a result, and its
            // reply is handled in onActivityResult under QR_SCAN. Denial does nothing.
            PermissionHelper.requestCameraPermission(this, false, false, true, new PermissionHelper.RationaleCallback() {
                @Override
                public void onGranted() {
                    Intent intent = new Intent(LinkDeviceActivity.this, QRCodeScanActivity.class);
                    startActivityForResult(intent, QRCodeScanActivity.QR_SCAN);
                }

                @Override
                public void onDenied() {
                }
            });
        });
        mDeviceManagerTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens device management through an implicit action string instead of a class
                // reference.
                Intent intent = new Intent("mitvassistant.intent.action.DEVICEMANAGEMENT");
                startActivityWithAnimator(intent);
                trackClick(getString(R.string.home_device_manager_text));
            }
        });

        mTitleBar.setBackgroundColor(getResources().getColor(R.color.banner_bg_color));
        setTitle("设备连接");
        mHistoryDeviceCountTextView = (TextView) findViewById(R.id.history_device_count);
        mDeviceZeroTip = findViewById(R.id.no_device_tips);
        mNoNetworkTip = findViewById(R.id.no_net_tips);
        //通过ip连接
        mInputIpLinkView = findViewById(R.id.input_ip_link_view);
        mInputIpLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wifiOk()) {
                    doInputIpAction();
                    trackClick("输入ip连接");
                }
            }
        });
        // Sets the Wi-Fi label before the network views, using the same isWifiConnected check.
        setWifiName();

        // Chooses the starting network view. Later changes come through wifiState.
        if (WifiConnectManager.getInstance().isWifiConnected()) {
            showNetOkView();
        } else {
            showNetErrorView();
        }
        mNetConfigBtn = findViewById(R.id.to_check_net);
        mNetConfigBtn.setOnClickListener(v -> {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);
            trackClick("检查网络");
        });
    }

    /**
     * 输入ip链接按钮
     */
    private void doInputIpAction() {
        if (!WifiConnectManager.getInstance().isWifiConnected()) {
            Toast.makeText(this, "请先连接  Wi-Fi 网络", Toast.LENGTH_SHORT).show();
            return;
        }

        // The popup drives the IP flow through these callbacks: validate the IP, then accept it
        // (show loading, start timing), then report found or not found. The popup itself does the
        // discovery.
        IpInputPopup.IpInputCallback callback = new IpInputPopup.IpInputCallback() {

            @Override
            public boolean validateIp(String ip) {
                // Rejects an IP that is already the current device. ipAlreadyConnected shows the
                // toast.
                return !ipAlreadyConnected(ip);
            }

            @Override
            public void onIpAccepted() {
                showConnectingDialog();
                mStartConTime = System.currentTimeMillis();
                ConnectStatistics.reportFindStart(FindDeviceWay.INPUT_IP);
                Logger.info(TAG, " onConnecting");
            }

            @Override
            public void onDeviceFound(ParcelDeviceData deviceData) {
                // Tagged INPUT_IP before connecting, so statistics tell typed-IP connections apart
                // from QR ones.
                deviceData.setFindDeviceWay(FindDeviceWay.INPUT_IP);
                handleIPConnectionSuccess(deviceData);
                Logger.info(TAG, " ondeviceAdded data:" + deviceData);
            }

            @Override
            public void onDeviceNotFound(int errorCode) {
                // The IP is not known here, so an empty string is passed. The failure dialog is
                // posted, so it appears after the loading dialog is hidden below.
                handleIPConnectionFailed(errorCode, FindDeviceWay.INPUT_IP, "");
                hideConnectingDialog();
                Logger.info(TAG, " onFail errCode:" + errorCode);
            }

            @Override
            public void onHintClicked() {
                toViewIpView();
            }
        };
        mIPInputPopup = new IpInputPopup(this, callback);

        mIPInputPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mIPInputPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        // Showing a popup on a finishing activity's window is skipped. The hint is still applied
        // below.
        if (!isFinishing()) {
            mIPInputPopup.showAtBottom(getWindow().getDecorView());
        }

        // Only a hint already delivered by the ViewModel is applied. A hint that arrives later is
        // not pushed to a popup that is already open.
        if (mIPHintData != null) {
            mIPInputPopup.setHintText(mIPHintData);
        }
    }

    /**
     * 跳转到查看ip界面
     */
    void toViewIpView() {
        // Opens an in-app help page about finding a device's IP through the WelviLio path router.
        String src = "https://assistant.example/qa?title=如何查看电视/盒子的IP地址&filePath=forth-ip";
        WelviLio.navigateByPath(src);
    }

    void showFailDialog(ConnectError error, int platformId, String ssid) {
        // A dialog cannot be shown for a finishing activity, so failures that arrive during finish
        // are dropped.
        if (isFinishing()) {
            return;
        }
        Dialog dialog = mConnectDialogFactory.createConnectDialog(error, platformId, ssid, this);
        // The factory may return a dialog that is already on screen. Calling show again is skipped
        // so the same failure does not pile up.
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    /**
     * Without Wi-Fi, shows the error view and the rescan state instead of scanning. Otherwise the
     * scan reports through mIScanListener.
     */
    void startScan() {
        if (!WifiConnectManager.getInstance().isWifiConnected()) {
            showNetErrorView();
            stopScanAnimation();
            return;
        }
        mScanDevicemanager.startScan(scanDeviceTypes, mIScanListener);
    }

    void showNetErrorView() {
        // Hides both the history section and the empty tip so that only the no-network tip is
        // visible.
        stopScanAnimation();
        mHistoryDeviceRootView.setVisibility(View.GONE);
        mDeviceZeroTip.setVisibility(View.GONE);
        mNoNetworkTip.setVisibility(View.VISIBLE);
    }

    private void showNetOkView() {
        // History visibility follows DeviceCache, not the history adapter, so cached devices can
        // show the section before any scan callback.
        if (DeviceCache.getInstance().isEmpty()) {
            mHistoryDeviceRootView.setVisibility(View.GONE);
        } else {
            mHistoryDeviceRootView.setVisibility(View.VISIBLE);
        }
        mNoNetworkTip.setVisibility(View.GONE);
        //网络正常也让重连可以用
        if (mScanCircle.getScanCircleSatus() == 2) {
            mScanCircle.setScanCircleSatus(3);
        }
        if (mSmallScanCircle.getScanCircleSatus() == 2) {
            mSmallScanCircle.setScanCircleSatus(3);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wifiState(WifiConnectManager.ConnectionEvent event) {
        Logger.info("LinkDeviceActivity", "wifistate  status:" + event.connected);
        setWifiName();
        if (event.connected) {
            showNetOkView();
            startScan();
        } else {
            mScanDevicemanager.stopScan();
            showNetErrorView();
            mHistoryDeviceAdapter.clearDevices();
            mNearbyDeviceAdapter.clearDevices();
        }
    }

    /**
     * Hides both tips while scanning. The small circle is shown only during a scan and hidden
     * again by stopScanAnimation.
     */
    private void startScanAnimation() {
        mDeviceZeroTip.setVisibility(View.GONE);
        mNoNetworkTip.setVisibility(View.GONE);
        mSmallScanCircle.setVisibility(View.VISIBLE);
        mScanCircle.showLoading();
        mSmallScanCircle.showLoading();
        mScanText.setText(R.string.device_scanning);
    }

    private void stopScanAnimation() {
        // Both circles switch to their retry state, which makes the large circle's ReScanListener
        // available for another scan.
        mScanCircle.showRefreshAgain();
        mSmallScanCircle.showRefreshAgain();
        mSmallScanCircle.setVisibility(View.GONE);
        mScanText.setText(R.string.device_scan_again);
    }

    private void showDevicesView() {
        // The history adapter calls onItemsLimited when it shows fewer rows than it holds, which
        // reveals the expand switch. Any other list change hides it again.
        final ScannedDeviceAdapter.ListChangeListener listChangeListener = new ScannedDeviceAdapter.ListChangeListener() {
            @Override
            public void onItemsChanged() {
                mHistoryDevicesViewFoldSwitch.setVisibility(View.GONE);
            }

            @Override
            public void onItemsLimited() {
                mHistoryDevicesViewFoldSwitch.setVisibility(View.VISIBLE);
            }
        };

        mHistoryDeviceRootView = findViewById(R.id.history_devices_root_view);
        // A history tap records the row position for the history_index statistic, then goes
        // through connectDevice like a nearby tap.
        mHistoryDeviceAdapter = new ScannedDeviceAdapter((device, position) -> {
            RcAddRemoteDeviceStatisticHelper.INSTANCE.start("wifi");

            mCurConnectDevicePosition = position;
            connectDevice(device);
            trackClick("点击设备连接", "历史设备", position + "");
        }, listChangeListener, true);
        mHistoryDevicesView = findViewById(R.id.history_devices_view);
        mHistoryDevicesView.setVisibility(View.VISIBLE);
        // Both lists turn off their own vertical scrolling, and setHasFixedSize is set on each.
        mHistoryDevicesView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mHistoryDevicesView.setHasFixedSize(true);
        mHistoryDevicesView.setAdapter(mHistoryDeviceAdapter);

        mHistoryDevicesTitleBar = findViewById(R.id.history_service_device_title);

        mHistoryDevicesViewFoldSwitch = findViewById(R.id.history_devices_switch);
        // Expanding hides the switch first. The adapter then shows all rows.
        mHistoryDevicesViewFoldSwitch.setOnClickListener(v -> {
            mHistoryDevicesViewFoldSwitch.setVisibility(View.GONE);
            mHistoryDeviceAdapter.expandAll();
            trackClick("展开剩余设备");
        });

        mNearbyDeviceAdapter = new ScannedDeviceAdapter((device, position) -> {
            RcAddRemoteDeviceStatisticHelper.INSTANCE.start("wifi");

            // Nearby taps reset the position, so getExtParam adds no history index for them.
            mCurConnectDevicePosition = -1;
            connectDevice(device);
            trackClick("点击设备连接", "附近设备", position + "");
        });

        mNearbyDevicesView = findViewById(R.id.nearby_devices_view);
        mNearbyDevicesView.setVisibility(View.VISIBLE);
        mNearbyDevicesView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mNearbyDevicesView.setHasFixedSize(true);
        mNearbyDevicesView.setAdapter(mNearbyDeviceAdapter);
        mNearbyDevicesTitleBar = findViewById(R.id.nearby_service_device_title);
    }

    /**
     * Reads the query parameter i from the scanned text as a URI and decrypts it. A null input
     * returns an empty string. If decryption throws, the exception is printed and the undecrypted
     * parameter value is returned.
     */
    private String parserIP(String scanResult) {
        String ip = "";
        if (scanResult != null) {
            Uri uri = Uri.parse(scanResult);
            ip = uri.getQueryParameter("i");
            try {
                ip = AesDecryptor.decrypt(ip);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ip;
    }

    private void toHelpView() {
        // Opens the general help page through the same path router as toViewIpView and records the
        // click.
        String src = "https://assistant.example/help";
        WelviLio.navigateByPath(src);
        trackClick("更多帮助");
    }

    private void trackExpose(String section) {
        trackExpose(section, null);
    }

    /**
     * Reports an exposure event for a section. The page is set only when one is given, so the
     * one-argument form leaves it unset.
     */
    private void trackExpose(String section, String page) {
        TrackEvent.TrackEventBuilder trackEventBuilder = new TrackEvent.TrackEventBuilder()
                .setAction("EXPOSE")
                .setSection(section)
                .setType("btn");
        if (!TextUtils.isEmpty(page)) {
            trackEventBuilder.setPage(page);
        }
        trackEventBuilder.build().report();
    }

    /**
     * The argument becomes the event name. The page is always device_connect.
     */
    private void trackClick(String page) {
        TrackEvent.TrackEventBuilder trackEventBuilder = new TrackEvent.TrackEventBuilder()
                .setPage("device_connect")
                .setAction("CLICK")
                .setName(page)
                .setType("btn");
        trackEventBuilder.build().report();
    }

    /**
     * Adds the section and list index to a click event, for example the history or nearby section
     * and the tapped row position as a string.
     */
    private void trackClick(String name, String sec, String idx) {
        TrackEvent.TrackEventBuilder trackEventBuilder = new TrackEvent.TrackEventBuilder()
                .setAction("CLICK")
                .setName(name)
                .setSection(sec)
                .setIndex(idx)
                .setType("btn");
        trackEventBuilder.setPage("device_connect");
        trackEventBuilder.build().report();
    }

    private void showConnectingDialog() {
        // The loading dialog is created once and reused. The isShowing check keeps repeated calls
        // from showing it twice.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.updateMessage("连接中");
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    private void hideConnectingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Returns true when Wi-Fi is connected. Otherwise it shows a toast and returns false, so
     * callers can just return.
     */
    private boolean wifiOk() {
        if (WifiConnectManager.getInstance().isWifiConnected()) {
            return true;
        }

        ToastUtil.showToast("请连接Wi-Fi");
        return false;
    }

    private void setWifiName() {
        // Also runs again when location permission is granted or location mode changes, besides
        // Wi-Fi events.
        ImageView icon = findViewById(R.id.wifi_icon);
        TextView text = findViewById(R.id.wifi_name);
        if (!WifiConnectManager.getInstance().isWifiConnected()) {
            icon.setImageResource(R.drawable.wifi_offline);
            text.setText("未连接Wi-Fi");
        } else {
            String wifiName = WifiConnectManager.getInstance().getSsid();
            // Any SSID other than the literal wifi loses its first and last character. For
            // example, "Home" in quotes is shown as Home.
            if (!"wifi".equals(wifiName)) {
                wifiName = wifiName.substring(1, wifiName.length() - 1);
            }
            text.setText(wifiName);
            icon.setImageResource(R.drawable.wifi_online);
        }
    }

    private void connectFail(ConnectError error) {
        // Used when no device details are known. The dialog gets platform id 0 and no SSID.
        connectFail(error, 0, null);
    }

    /**
     * Requires mCurConnectDevice to be non-null, because it is dereferenced at once. Statistics
     * are reported before the device and position are cleared, because the report and getExtParam
     * read both.
     */
    private void connectFail(ConnectError error, int platformId, String ssid) {
        mCurConnectDevice.connecting = false;
        updateCurConnectedDevice(mCurConnectDevice);

        Dialog dialog = mConnectDialogFactory.createConnectDialog(error, platformId, ssid, this);
        if (!dialog.isShowing()) {
            dialog.show();
        }

        trackExpose("connFail");
        // getExtParam is read here, before the position is reset below, so a failed history
        // attempt still carries its history_index.
        ConnectStatistics.reportConnectFailWithExtra(mCurConnectDevice.realDevice, System.currentTimeMillis() - mStartConTime, error, getExtParam());
        mCurConnectDevice = null;
        mCurConnectDevicePosition = -1;
    }

    private void connectSuc() {
        // Same precondition as connectFail. The row is not updated here, because receive has
        // already marked it ON.
        ToastUtil.showToast("设备添加成功-" + mCurConnectDevice.realDevice.name);

        mCurConnectDevice.connecting = false;
        ConnectStatistics.reportConnectSuccessWithExtra(mCurConnectDevice.realDevice, System.currentTimeMillis() - mStartConTime, false, getExtParam());
        mCurConnectDevice = null;
        mCurConnectDevicePosition = -1;
    }

    private static boolean deviceEq(ScannedDevice device, ParcelDeviceData data) {
        // Null-safe device-id comparison. A null pending device never matches, so events that
        // arrive with no tap pending do nothing in receive.
        return device != null && data != null && ParcelDeviceData.isSameDeviceId(data, device.realDevice);
    }

    /**
     * Blocks a connection when the device's hashed BSSID differs from the phone's, and shows the
     * factory's dialog for that case. The check is skipped when either hash is empty or the device
     * BSSID starts with 02. For example, different non-empty hashes return false, while a device
     * with no BSSID hash always passes.
     */
    private boolean checkWifi(ScannedDevice device) {
        if (!TextUtils.isEmpty(device.realDevice.getBssidMd5()) && !device.realDevice.bssid.startsWith("02") && !TextUtils.isEmpty(getBSSIDMd5()) && !device.realDevice.getBssidMd5().equals(getBSSIDMd5())) {
            Dialog dialog = mConnectDialogFactory.createLoadingDialog(device.realDevice.platformId, device.realDevice.ssid, this);
            if (!dialog.isShowing()) {
                dialog.show();
            }
            return false;
        }
        return true;
    }

    /**
     * Single entry point for list taps. It refuses while another attempt is pending, shows the
     * off-state dialog for devices that are OFF, checks the Wi-Fi, marks the row as connecting and
     * starts the attempt. Scan types 1 and 4 are selected directly, and every other type is
     * resolved by IP first.
     */
    private void connectDevice(ScannedDevice device) {
        if (mCurConnectDevice != null) {
            if (ParcelDeviceData.isSameDeviceId(device.realDevice, mCurConnectDevice.realDevice)) {
                ToastUtil.showToast("正在连接，请稍候!");
            } else {
                ToastUtil.showToast("正在与其他设备进行连接!");
            }
            return;
        }

        // An OFF device is never connected. Only the deviceOffState dialog is shown, and no timing
        // or pending state is set.
        if (device.getState() == ScannedDevice.DeviceState.OFF) {
            Dialog dialog = mConnectDialogFactory.createConnectDialog(ConnectError.deviceOffState, device.realDevice.platformId, null, this);
            if (dialog.isShowing()) {
                return;
            }
            dialog.show();
            return;
        }

        // Timing starts only after the busy and off checks pass, so rejected taps do not reset the
        // clock of a running attempt.
        mStartConTime = System.currentTimeMillis();
        final ScannedDevice finalDevice = device;
        if (device.scanDeviceType != 1 && device.scanDeviceType != 4) {
            //连接添加扫描出的设备
            if (!checkWifi(device)) {
                return;
            }
            // Marked connecting and stored as pending before discovery starts, so the row shows
            // progress and other taps are blocked while discovery runs.
            device.connecting = true;
            mCurConnectDevice = device;
            updateCurConnectedDevice(mCurConnectDevice);
            DeviceDiscovery.startDiscovery(device.realDevice.ip, new DeviceDiscovery.DiscoveryListener() {
                // Maps -1 to routerError and any other code to getDeviceServerError. connectFail
                // then clears the pending tap, and the find failure is reported with the device's
                // own find way.
                private void reportFailure(int errCode, ScannedDevice device) {
                    ConnectError error;
                    if (errCode == -1) {
                        error = ConnectError.routerError;
                    } else {
                        error = ConnectError.getDeviceServerError;
                    }
                    connectFail(error);
                    ConnectStatistics.reportFindFail(device.realDevice.getFindDeviceWay(), System.currentTimeMillis() - mStartConTime, error);
                }

                @Override
                public void onError(int errCode) {
                    // connectFail updates views and shows a dialog, so the discovery error is
                    // moved to the main thread first.
                    ThreadPools.postToMainThread(() -> {
                        reportFailure(errCode, finalDevice);
                    });
                }

                @Override
                public void onDeviceFound(ParcelDeviceData device) {
                    // The resolved device takes the IP path, and its result arrives in
                    // onConnectState. mCurConnectDevice stays set until a ConnectEvent for it, or
                    // for another connecting device, clears it.
                    handleIPConnectionSuccess(device);
                }
            });
            trackStartConnect(device);
        } else {
            if (!checkWifi(device)) {
                return;
            }
            // Direct selection: the connection is started through AssistantDelegate, and its
            // progress comes back as ConnectEvent in receive.
            AssistantDelegate.getInstance().selectDevice(device.realDevice);
            device.connecting = true;
            mCurConnectDevice = device;
            updateCurConnectedDevice(mCurConnectDevice);
            trackStartConnect(device);
        }
    }

    /**
     * Returns null for nearby or no attempt. For example, history position 2 gives a one-entry map
     * from history_index to the string 2.
     */
    private Map<String, String> getExtParam() {
        Map<String, String> extParam = null;
        if (mCurConnectDevicePosition != -1) {
            extParam = new HashMap<>(1);
            extParam.put("history_index", mCurConnectDevicePosition + "");
        }
        return extParam;
    }

    private void trackStartConnect(ScannedDevice device) {
        ConnectStatistics.reportConnectStart(device.realDevice, false, getExtParam());
    }

    /**
     * Hashes the phone's current BSSID. It returns null when the BSSID is empty or starts with 02,
     * which makes checkWifi skip the comparison.
     */
    private String getBSSIDMd5() {
        final String bssid = WifiConnectManager.getInstance().getBssid();
        if (!TextUtils.isEmpty(bssid) && !bssid.startsWith("02")) {
            return DeviceIdHelper.md5(bssid);
        }
        return null;
    }

    /**
     * Updates the device's row in the history list first, then in the nearby list. A device in
     * neither list is inserted at the top of history only if it is connected, with state forced to
     * ON. A device that is not connected is dropped.
     */
    private void updateCurConnectedDevice(ScannedDevice scannedDevice) {
        ScannedDevice found = mHistoryDeviceAdapter.findDevice(scannedDevice);
        if (found != null) {
            mHistoryDeviceAdapter.updateDevice(scannedDevice);
            return;
        }
        found = mNearbyDeviceAdapter.findDevice(scannedDevice);
        if (found != null) {
            mNearbyDeviceAdapter.updateDevice(scannedDevice);
            return;
        }
        // 已连接但不在两个列表中的设备加入到历史列表顶部
        if (scannedDevice.connected) {
            scannedDevice.setState(ScannedDevice.DeviceState.ON);
            mHistoryDeviceAdapter.insertDevice(scannedDevice, 0);
            // Only the insert path refreshes the count. Updates leave the number of rows
            // unchanged.
            mHistoryDeviceCountTextView.setText(String.valueOf(mHistoryDeviceAdapter.getItemCount()));
        }
    }

    private void showLocationServiceDialog() {
        // The dialog is built once. Its OK button opens the system location settings.
        if (mLocationServiceDialog == null) {
            mLocationServiceDialog = new CommonDialog(this);
            mLocationServiceDialog.setTitleText("");
            mLocationServiceDialog.setContent(getString(R.string.location_service_allow));
            mLocationServiceDialog.setCancelButton(getString(R.string.cancel), null);
            mLocationServiceDialog.setOkButton(getString(R.string.location_service_setting), view -> {
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            });
        }
        mLocationServiceDialog.show();
    }

    private void registerSystemReceiver() {
        IntentFilter mSystemStateReceiverFilter = new IntentFilter();
        // Listens only for location mode changes, so the Wi-Fi label can refresh when the user
        // turns location on.
        mSystemStateReceiverFilter.addAction(LocationManager.MODE_CHANGED_ACTION);
        registerReceiver(mSystemStateReceiver, mSystemStateReceiverFilter);
    }

    private void unregisterSystemReceiver() {
        unregisterReceiver(mSystemStateReceiver);
    }

    private final BroadcastReceiver mSystemStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a mode change that leaves location enabled triggers a refresh. Turning location
            // off changes nothing here.
            if (LocationManager.MODE_CHANGED_ACTION.equals(intent.getAction())
                    && isLocationServiceAllowed()) {
                setWifiName();
            }
        }
    };

    /**
     * Asks for the location permissions, with the base helper falling back to settings. When
     * granted, the label refreshes if location is on, and the location-service dialog opens
     * otherwise. When denied, false is stored under the fine-location key, which
     * showLocationPermissionDialog reads as a past denial.
     */
    private void requestLocationPermission(final String[] permissions) {
        PermissionHelper.requestWithSettingsFallback(this, false, false, true, new String[]{getString(R.string.location_permission_allow)}, permissions, new PermissionHelper.RationaleCallback() {
            @Override
            public void onGranted() {
                if (isLocationServiceAllowed()) {
                    setWifiName();
                } else {
                    showLocationServiceDialog();
                }
            }

            @Override
            public void onDenied() {
                SpUtils.putDefaultBoolean(LinkDeviceActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, false);
            }
        });
    }

    private boolean isLocationServiceAllowed() {
        // Reads the system location switch, which is separate from the app's location permission.
        boolean locationServiceAllowed = PermissionUtil.isLocationEnabled(getApplicationContext());
        Logger.debug(TAG, "onCreate: locationServiceAllowed " + locationServiceAllowed);
        return locationServiceAllowed;
    }

    /**
     * Skips everything when both location permissions are held. After a stored denial, and if the
     * system says a rationale should be shown, the permission is requested directly. In every
     * other case, including the first run where the stored default is true, the explanatory dialog
     * is shown and its OK button makes the request.
     */
    private void showLocationPermissionDialog() {
        boolean neverShow = !SpUtils.getDefaultBoolean(this, Manifest.permission.ACCESS_FINE_LOCATION, true);
        final String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (PermissionUtil.hasPermissions(this, permissions)) {
            return;
        }

        // A stored denial alone is not enough: the request goes straight out only when the
        // rationale check also passes. Otherwise the explanatory dialog is shown again.
        if (neverShow && com.lanmera.andpermission.PermissionHelper.shouldShowRationale(this, Arrays.asList(permissions.clone()))) {
            requestLocationPermission(permissions);
        } else {
            if (mLocationPermissionDialog == null) {
                mLocationPermissionDialog = new CommonDialog(this);
                mLocationPermissionDialog.setTitleText("");
                mLocationPermissionDialog.setContent(getString(R.string.location_permission_allow));
                mLocationPermissionDialog.setCancelButton(getString(R.string.cancel), null);
                mLocationPermissionDialog.setOkButton(getString(R.string.to_allow), view -> requestLocationPermission(permissions));
            }
            mLocationPermissionDialog.show();
        }
    }
}
