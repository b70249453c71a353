/*
 * Shows a bottom-sheet dialog that scans for nearby TV devices, lists them in a horizontal paged
 * list, and lets the user connect to one or power it on or off. The static showDialog entry point
 * builds the dialog, sizes its window and plays a grow animation. It then either starts a scan
 * after a one-second delay or only shows the Wi-Fi or no-device message. ScanListener callbacks
 * from ScanDeviceHelper and EventBus connect, rename and Wi-Fi events all update DeviceAdapter and
 * the connectingDevice field, which marks the one connection attempt in progress. The root view's
 * height is animated between a small and an expanded dimen as results appear, and down to zero
 * before dismissal; a static isShowing flag stops a second instance from opening.
 */
package com.xiaomi.mitv.phone.assistant.deviceconnect.scan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.ConnectEvent;
import com.lanmera.baseapp.base.DialogUtils;
import com.xiaomi.mitv.phone.assistant.homepage.upgrade.UpgradeDialog;
import com.xiaomi.mitv.phone.assistant.linkdevice.LinkDeviceActivity;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.util.DeviceDiscovery;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.content.ContextCompat;

import app.util2.ScreenUtils;
import app.util2.ThreadPools;
import app.remote2.ConnectError;
import app.util.DeviceFilter;
import app.util.PrefsHelper;
import app.util.RomInfo;
import app.connect.ConnectDialogFactory;
import app.connect.DeviceConnectManager;
import com.ixvivex.feature.wifi.WifiConnectManager;
import app.io.DeviceIdHelper;
import app.model.StringPair;
import app.utils.ToastUtil;
import app.dialog.CustomAlertDialog;
import track.TrackEvent;
import statistics.ConnectStatistics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.evlerio.quasanix.common.Logger;

/**
 * The base dialog gets its content from getLayoutId and its dim level from getDimAmount, both
 * overridden near the end of this class.
 */
public class ScannedDeviceDialog extends com.lanmera.baseapp.base.BaseDialog {
    private static final String TAG = "ScannedDeviceDialog";
    private DeviceAdapter adapter;
    private TextView titleText;
    private TextView actionText;
    private MilinkActivity milinkActivity;
    private ValueAnimator zoomInAnimator;
    private ValueAnimator zoomOutAnimator;
    private ValueAnimator dismissAnimator;
    /**
     * The single attempt in progress; while non-null, connectDevice refuses new attempts, and it
     * is cleared by resetConnecting on success or showConnectFailure on failure.
     */
    private ScannedDevice connectingDevice;
    /**
     * Millisecond timestamp taken just before an attempt starts, subtracted from the current time
     * to report connect, failure and discovery durations.
     */
    private long connectStartTime;
    /**
     * Chooses the status-area mode: true shows the Wi-Fi prompt and opens system Wi-Fi settings on
     * tap, false shows the not-found text and opens the add-device screen.
     */
    private boolean wifiOff;
    /**
     * The same two scan kinds are passed to every startScan call, from both the initial scan and
     * the Wi-Fi reconnect scan.
     */
    private static final ScanDeviceHelper.ScanDeviceType[] scanTypes = new ScanDeviceHelper.ScanDeviceType[]{ScanDeviceHelper.ScanDeviceType.CONNECTED, ScanDeviceHelper.ScanDeviceType.WIFI};
    /**
     * Holds a listener a caller set through setOnDismissListener after construction;
     * onDialogDismiss forwards to it so the dialog's own cleanup is not replaced.
     */
    private DialogInterface.OnDismissListener externalDismissListener;
    private ScanDeviceHelper scanHelper;
    private ScanListener scanListener;

    private ValueAnimator showAnimator;
    private TextView statusText;
    private ProgressBar progressBar;
    private RecyclerView deviceList;
    private View resultContainer;
    private View cancelView;
    private View rootView;
    private View addDeviceView;
    private View closeButton;
    private ConnectDialogFactory dialogFactory;

    /**
     * Once true, setOnDismissListener stores caller listeners in externalDismissListener instead
     * of overwriting dismissCallback.
     */
    private boolean listenerDeferred;
    /**
     * Static and volatile, so it is shared by every instance; set in showDialog and cleared in
     * dismiss, onDialogDismiss and resetShowing.
     */
    private static volatile boolean isShowing;
    private DialogInterface.OnDismissListener dismissCallback;

    /**
     * A Handler built without a Looper argument binds to the constructing thread's looper; it only
     * runs the delayed scan starts.
     */
    private Handler handler = new Handler();

    public ScannedDeviceDialog(Context context) {
        super(context);
        this.dismissCallback = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ScannedDeviceDialog.this.onDialogDismiss(dialog);
            }
        };
        this.scanListener = new ScanListener();
        // When the context is not this activity type, milinkActivity stays null and is still
        // handed to the scan helper and used by the power helpers.
        if (context instanceof MilinkActivity) {
            milinkActivity = (MilinkActivity) context;
        }
        // Binds all views and wires the list, click handlers and swipe-down gesture; every later
        // state method assumes these fields are set.
        initViews();
        // The sheet is anchored to the bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);

        // Subscribes to ConnectEvent, StringPair and Wi-Fi ConnectionEvent; dismiss unregisters,
        // and onScanFinished registers again if the registration is gone.
        EventBus.getDefault().register(this);

        dialogFactory = new ConnectDialogFactory();

        // Calls the superclass directly so the internal callback is installed before
        // listenerDeferred turns on the override's redirect.
        super.setOnDismissListener(dismissCallback);
        listenerDeferred = true;

        // The helper is used by scanDevices and scanWifiDevices, stopped on Wi-Fi loss and
        // destroyed in onDialogDismiss.
        scanHelper = new ScanDeviceHelper(milinkActivity, 3);
        // Built here so setupWindow can start it right after the window is shown.
        initShowAnimator();
        getWindow().setNavigationBarColor(Color.parseColor("#1bb5d7"));
    }

    /**
     * The two checks are independent, so one device can trigger both the BLE power-on and the BLE
     * socket command; only the second path receives the callback that clears device.selected.
     */
    private void powerOnByBle(final ScannedDevice device, MilinkActivity.BtPowerCallback callback) {
        if (DeviceFilter.isBleSupported(device.realDevice, getContext())) {
            milinkActivity.powerOnByBle(device.realDevice.getBtMac());
            Logger.info(TAG, "ble 开机");
        }
        if (DeviceFilter.isRestricted(device.realDevice)) {
            milinkActivity.powerByBleConnect(device.realDevice.getBtMac(), callback);
            Logger.info(TAG, "ble socket开关机");
        }
    }

    /**
     * Sends the infrared power command keyed by the device's platformId.
     */
    private void powerOnByIr(ScannedDevice device) {
        milinkActivity.powerByIR(device.realDevice.platformId);
        Logger.info(TAG, "红外开关机");
    }

    /**
     * Shows the power-off toast first, then sends the command over the existing connection rather
     * than over BLE or infrared.
     */
    private void powerOffByWifi() {
        ToastUtil.showToast(getContext().getResources().getString(R.string.power_off));
        milinkActivity.powerOffByWifiConnect();
        Logger.info(TAG, "长连接关闭");
    }

    /**
     * Both strings come from wifiOff; for example, with wifiOff true the title reads
     * wifi_unconnected and the button goto_connect_wifi. Spinner, status and list are hidden and
     * the sheet shrinks back to its small height.
     */
    private void showWifiState() {
        titleText.setText(wifiOff ? getContext().getString(R.string.wifi_unconnected) : getContext().getString(R.string.tv_not_found_message));
        actionText.setText(wifiOff ? getContext().getString(R.string.goto_connect_wifi) : getContext().getString(R.string.select_netwrok));
        titleText.setVisibility(View.VISIBLE);
        actionText.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        resultContainer.setVisibility(View.GONE);
        zoomOutRootView();
    }

    private void initViews() {
        deviceList = (RecyclerView) findViewById(R.id.reclyerview);
        adapter = new DeviceAdapter();
        deviceList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        deviceList.setAdapter(adapter);
        // Ten dp converted to pixels; SpacingItemDecoration gives half of it to each side of inner
        // items.
        final int AVARAGE_SPACE = ScreenUtils.dp2px(getContext(), 10f);
        deviceList.addItemDecoration(new SpacingItemDecoration(AVARAGE_SPACE));
        // Snaps each fling so one item settles in place, which works with the decoration's
        // centering offsets for the first and last items.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(deviceList);

        actionText = (TextView) findViewById(R.id.action_btn);
        titleText = (TextView) findViewById(R.id.title);
        closeButton = findViewById(R.id.titlebar_close);
        addDeviceView = findViewById(R.id.add_device);
        addDeviceView.setOnClickListener((v) -> onAddDeviceClick(v));
        findViewById(R.id.device_link_view).setOnClickListener((v) -> onAddDeviceLinkClick(v));

        closeButton.setOnClickListener((v) -> onCloseClick(v));
        actionText.setOnClickListener((v) -> onStatusClick(v));

        statusText = (TextView) findViewById(R.id.status);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        resultContainer = findViewById(R.id.result_container);
        cancelView = findViewById(R.id.cancel_view);
        rootView = findViewById(R.id.root_view);
        cancelView.setOnClickListener((v) -> onCancelClick(v));
        // Swiping down on the root view dismisses the dialog
        rootView.setOnTouchListener(new View.OnTouchListener() {
            // Minimum downward travel, in the view-local pixel coordinates of MotionEvent, between
            // the down point and the last move point.
            final int threshold = 25;
            float moveX, moveY, downX, downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Only the down point is stored here; moveY is updated solely by move
                        // events.
                        downX = event.getX();
                        downY = event.getY();

                        Logger.info(TAG, " endY:" + moveY + "startY:" + downY + " dis:" + Math.abs(moveY - downY) + " down");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveX = event.getX();
                        moveY = event.getY();
                        Logger.info(TAG, " endY:" + moveY + "startY:" + downY + " dis:" + Math.abs(moveY - downY) + " move");
                        break;
                    case MotionEvent.ACTION_UP:
                        Logger.info(TAG, " endY:" + moveY + "startY:" + downY + " dis:" + Math.abs(moveY - downY));
                        // Both a positive and a large enough difference are needed. For example,
                        // down at y=100 and last move at y=140 gives 40, which is above 25, so the
                        // sheet animates closed and the up event is consumed; an upward swipe
                        // gives a negative difference and is ignored.
                        if (moveY - downY > 0 && Math.abs(moveY - downY) > threshold) {
                            dismissWithAnimation();
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Shows the dialog in the mode that checks Wi-Fi and starts a scan.
     */
    public static void show2(Context context) {
        ScannedDeviceDialog.showDialog(context, false);
    }

    /**
     * Returns silently for a plain Activity that is not an AppCompatActivity, while the upgrade
     * dialog is up, or while another instance is showing. With showAddDevice true only the Wi-Fi
     * message is refreshed and no scan is started.
     */
    public static void showDialog(Context context, boolean showAddDevice) {
        if (context instanceof Activity && !(context instanceof AppCompatActivity)) {
            return;
        }
        if (UpgradeDialog.isDialogShowing()) return;
        if (isShowing) return;
        ScannedDeviceDialog dialog = new ScannedDeviceDialog(context);
        dialog.setupWindow();
        if (!showAddDevice) {
            dialog.initWifiState();
        } else {
            dialog.refreshWifiState();
        }
        // Set after the window is already shown; the flag is reset from dismiss or
        // onDialogDismiss.
        isShowing = true;
    }

    /**
     * Shows the dialog through DialogUtils with its owner activity, stretches the window to the
     * full screen width and parent height, reports an exposure event, then grows the root view
     * from zero to the small height.
     */
    private void setupWindow() {
        DialogUtils.showDialog(getOwnerActivity(), this);
        WindowManager.LayoutParams mLayoutParams = getWindow().getAttributes();
        mLayoutParams.width = getScreenWidth();
        mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setLayout(mLayoutParams.width, mLayoutParams.height);
        trackExposeEvent("findDevice", "home");
        showAnimator.start();
    }

    /**
     * Shrinks the root view from its current height to zero over 300 ms and dismisses at the end.
     * A new animator is made on each call, and the field keeps the latest so dismiss can cancel
     * it.
     */
    private void dismissWithAnimation() {
        dismissAnimator = ValueAnimator.ofInt(rootView.getHeight(), 0);
        dismissAnimator.addUpdateListener((va_height) -> onDismissUpdate(va_height));
        dismissAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }
        });
        dismissAnimator.setDuration(300);
        dismissAnimator.start();
    }

    /**
     * Starts the link-device screen from the dialog's context, records the click, then closes the
     * sheet with the animation.
     */
    private void openAddDevice() {
        Intent intent = new Intent(getContext(), LinkDeviceActivity.class);
        getContext().startActivity(intent);
        trackClick("添加设备", "findDevice", "home");
        dismissWithAnimation();
    }

    private void showDeviceToast(ScannedDevice device) {
        ToastUtil.showToast(getPowerOffHint(device));
    }

    /**
     * Click events reported this way never carry a device id.
     */
    private void trackClick(String name, String pageId, String ref) {
        trackClickEvent(name, pageId, null, ref);
    }

    /**
     * Builds a CLICK event of element type btn; a null or empty deviceId or ref is left off the
     * event instead of sent empty.
     */
    private void trackClickEvent(String name, String pageId, String deviceId, String ref) {
        TrackEvent.TrackEventBuilder builder = new TrackEvent.TrackEventBuilder().setEventType("CLICK").setName(name).setPage(pageId).setElementType("btn");
        if (!TextUtils.isEmpty(deviceId)) {
            builder.setDeviceId(deviceId);
        }
        if (!TextUtils.isEmpty(ref)) {
            builder.setRef(ref);
        }
        builder.build().report();
    }

    private void trackExpose(String pageId) {
        trackExposeEvent(pageId, null);
    }

    /**
     * Same builder as the click event but of type EXPOSE and with no name or device id.
     */
    private void trackExposeEvent(String pageId, String ref) {
        TrackEvent.TrackEventBuilder builder = new TrackEvent.TrackEventBuilder().setEventType("EXPOSE").setPage(pageId).setElementType("btn");
        if (!TextUtils.isEmpty(ref)) {
            builder.setRef(ref);
        }
        builder.build().report();
    }

    /**
     * Returns early when the layout height already equals the expanded dimen. The animator is
     * built once and reused, and it always runs from the small dimen to the expanded one, whatever
     * the current height.
     */
    private void zoomInRootView() {
        int expanRootViewHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.expand_root_view_height);
        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        Logger.info(TAG, "zoomInRootViewHeight to:" + expanRootViewHeight + "  height:" + rootView.getHeight() + " lp:" + lp.height + "  mehe:" + rootView.getMeasuredHeight());
        if (lp.height == expanRootViewHeight) {
            return;
        }
        if (zoomInAnimator == null) {
            zoomInAnimator = ValueAnimator.ofInt(getContext().getResources().getDimensionPixelOffset(R.dimen.small_root_view_height), expanRootViewHeight);
            zoomInAnimator.addUpdateListener((va_height) -> onZoomInUpdate(va_height));
            zoomInAnimator.setDuration(300);
        }
        zoomInAnimator.start();
    }

    /**
     * Also returns while the root has zero height, which happens before the show animation has
     * grown it or after the dismiss animation has shrunk it. The reused animator always runs from
     * the expanded dimen down to the small one.
     */
    private void zoomOutRootView() {
        int smallRootViewHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.small_root_view_height);
        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        Logger.info(TAG, "zoomOutRootViewHeight to:" + smallRootViewHeight + "  height:" + rootView.getHeight() + " lp:" + lp.height + "  mehe:" + rootView.getMeasuredHeight());
        if (rootView.getHeight() == 0
                || lp.height == smallRootViewHeight) {
            return;
        }
        if (zoomOutAnimator == null) {
            zoomOutAnimator = ValueAnimator.ofInt(getContext().getResources().getDimensionPixelOffset(R.dimen.expand_root_view_height), smallRootViewHeight);
            zoomOutAnimator.addUpdateListener((va_height) -> onZoomOutUpdate(va_height));
            zoomOutAnimator.setDuration(300);

        }
        zoomOutAnimator.start();
    }

    /**
     * Every height animator routes through here; setLayoutParams is what makes the new height take
     * effect in layout.
     */
    private void setRootHeight(int height) {
        final ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        lp.height = height;
        rootView.setLayoutParams(lp);
    }

    /**
     * Compares the MD5 of the device's stored BSSID with the MD5 of the phone's current Wi-Fi
     * BSSID. The check is skipped, and true returned, when either hash is empty or the device
     * BSSID starts with "02". On a mismatch a loading dialog built from the device's platformId
     * and ssid is shown and false stops the connect.
     */
    private boolean checkDeviceAccess(ScannedDevice device) {
        if (!TextUtils.isEmpty(device.realDevice.getBssidMd5())
                && !device.realDevice.bssid.startsWith("02")
                && !TextUtils.isEmpty(getCurrentDeviceId())) {
            if (!device.realDevice.getBssidMd5().equals(getCurrentDeviceId())) {
                Dialog dialog = dialogFactory.createLoadingDialog(device.realDevice.platformId, device.realDevice.ssid, getContext());
                if (!dialog.isShowing())
                    dialog.show();
                return false;
            }
        }
        return true;
    }

    /**
     * Runs its guards in order: already connected, another attempt running, device switched off.
     * The attempt is recorded only after all of them pass.
     */
    private void connectDevice(ScannedDevice device) {
        if (device.connected) {
            return;
        }
        if (connectingDevice != null) {
            if (ParcelDeviceData.isSameDeviceId(device.realDevice, connectingDevice.realDevice)) {
                ToastUtil.showToast("正在连接，请稍候!");
            } else {
                ToastUtil.showToast("正在与其他设备进行连接!");
            }
            return;
        }

        // An OFF device shows the device-off dialog and never reaches the timer or the connect
        // paths.
        if (showPowerOffDialog(device)) return;
        connectStartTime = System.currentTimeMillis();
        // Types 1 and 4 are selected directly; other devices are looked up by IP first
        if (device.scanDeviceType == 1 || device.scanDeviceType == 4) {
            // On this path selectDevice is called before the connecting flag is set; success or
            // failure then arrives only through the ConnectEvent subscriber.
            if (checkDeviceAccess(device)) {
                AssistantDelegate.getInstance().selectDevice(device.realDevice);
                device.connecting = true;
                adapter.notifyDataSetChanged();
                connectingDevice = device;
                ConnectStatistics.trackConnectStart(device.realDevice);
            }
        } else {
            if (checkDeviceAccess(device)) {
                // The connecting state is recorded and drawn before discovery starts, so a fast
                // discovery callback already sees connectingDevice set.
                connectingDevice = device;
                device.connecting = true;
                adapter.notifyDataSetChanged();
                DeviceDiscovery.startDiscovery(device.realDevice.ip, new DeviceDiscovery.DiscoveryListener() {
                    private void reportConnectError(int error, ScannedDevice device) {
                        // An error code of -1 maps to routerError and every other code to
                        // getDeviceServerError, so onError(-1) yields routerError and onError(5)
                        // yields getDeviceServerError.
                        ConnectError connectError = error == -1 ? ConnectError.routerError : ConnectError.getDeviceServerError;
                        handleConnectResult(connectError);
                        ConnectStatistics.trackDiscoveryFail(device.realDevice.getFindDeviceWay(), System.currentTimeMillis() - connectStartTime, connectError);

                    }

                    @Override
                    public void onError(int error) {
                        // The error report is posted through ThreadPools rather than run inside
                        // the discovery callback.
                        ThreadPools.post(() -> reportConnectError(error, device));
                    }

                    @Override
                    public void onDeviceFound(ParcelDeviceData tvDevice) {
                        // A device found by IP goes straight to selection; the outcome again comes
                        // back as a ConnectEvent.
                        onConnectDevice(tvDevice);
                    }
                });

                // Reported after discovery has started, for both branches alike.
                ConnectStatistics.trackConnectStart(device.realDevice);
            }
        }

    }

    /**
     * Failures from discovery carry no error code and no message.
     */
    private void handleConnectResult(ConnectError connectError) {
        showConnectFailure(connectError, 0, null);
    }

    /**
     * With no attempt in progress it only refreshes the list. Otherwise it clears the connecting
     * flag, reports the failure with its duration, drops connectingDevice, and shows the factory's
     * connect dialog; the connFail exposure is recorded only when that dialog was not already
     * showing.
     */
    private void showConnectFailure(ConnectError connectError, int errorCode, String message) {
        if (connectingDevice == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        connectingDevice.connecting = false;

        adapter.notifyDataSetChanged();
        ConnectStatistics.trackConnectFail(connectingDevice.realDevice, System.currentTimeMillis() - connectStartTime, connectError);

        connectingDevice = null;
        Dialog dialog = dialogFactory.createConnectDialog(connectError, errorCode, message, getContext());
        if (dialog.isShowing())
            return;
        dialog.show();
        trackExpose("connFail");
    }

    /**
     * The success counterpart of showConnectFailure: it clears the flag, reports success with the
     * elapsed time, and closes the sheet one second later through ThreadPools.
     */
    private void resetConnecting() {
        if (connectingDevice == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        connectingDevice.connecting = false;
        adapter.notifyDataSetChanged();
        ThreadPools.postDelayed(() -> dismissAfterConnect(), 1000);
        ConnectStatistics.trackConnectSuccess(connectingDevice.realDevice, System.currentTimeMillis() - connectStartTime);
        connectingDevice = null;
    }

    /**
     * Null on either side counts as different, so callers can pass connectingDevice without
     * checking it first.
     */
    private static boolean isSameDevice(ScannedDevice device, ParcelDeviceData deviceData) {
        return device != null && deviceData != null && ParcelDeviceData.isSameDeviceId(deviceData, device.realDevice);
    }

    public static boolean isDialogShowing() {
        return isShowing;
    }

    /**
     * Returns null when the BSSID is empty or starts with "02"; checkDeviceAccess then skips its
     * network comparison.
     */
    private String getCurrentDeviceId() {
        String bssid = WifiConnectManager.getInstance().getBssid();
        if (!TextUtils.isEmpty(bssid) && !bssid.startsWith("02")) {
            return DeviceIdHelper.md5(bssid);
        }
        return null;
    }

    /**
     * Returns the power_on_hint string for every device; the parameter is not read.
     */
    private String getPowerOffHint(ScannedDevice device) {
        return getContext().getResources().getString(R.string.power_on_hint);
    }

    /**
     * ON maps to powering_on, every other state to powering_off.
     */
    private String getPowerStateText(ScannedDevice device) {
        String stateText = getContext().getResources().getString(R.string.powering_off);
        if (device.getState() == ScannedDevice.DeviceState.ON) {
            stateText = getContext().getResources().getString(R.string.powering_on);
        }
        return stateText;
    }

    /**
     * Shows the scanned devices followed, while scanning, by one footer spinner item; it also
     * holds the icon widths that SpacingItemDecoration reads to center items.
     */
    private class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int viewTypeDevice = 0;
        private final int viewTypeFooter = 1;
        private List<ScannedDevice> devices = new ArrayList<>();
        /**
         * Counts entries added with isMiTv true; addDevice caps it at 3 and removeDevice with
         * isMiTv true lowers it.
         */
        private int scanCount;
        /**
         * While true, getItemCount adds a trailing footer item.
         */
        private boolean scanning;

        private int iconWidth;
        private int wideIconWidth;
        private int lastItemSpacing;


        /**
         * Read from preferences with a default of true; after the explanation dialog is shown once
         * it is turned off in memory and in preferences.
         */
        private boolean showPowerDialog;

        public DeviceAdapter() {
            iconWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.tv_device_icon_width);
            wideIconWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.tv_device_icon_wide_width);
            lastItemSpacing = getContext().getResources().getDimensionPixelSize(R.dimen.last_item_space);
            showPowerDialog = PrefsHelper.getBoolean(getContext(), "KEY_SHOW_POWER_DIALOG", true);
        }

        /**
         * Legacy devices get the wide icon width and all others the normal one; it must be reset
         * on every bind because holders are recycled.
         */
        private void setImageWidth(ImageView imageView, ScannedDevice device) {
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            if (DeviceFilter.isLegacyDevice(device.realDevice)) {
                lp.width = wideIconWidth;
            } else {
                lp.width = iconWidth;
            }
            imageView.setLayoutParams(lp);
        }

        private void disablePowerDialog() {
            showPowerDialog = false;
            PrefsHelper.putBoolean(getContext(), "KEY_SHOW_POWER_DIALOG", false);
        }

        private void showPowerDialogMessage() {
            String manual_power = getContext().getResources().getString(R.string.manual_power);
            String message = getContext().getResources().getString(R.string.power_unsupport);
            String confirm = getContext().getResources().getString(R.string.confirm);
            CustomAlertDialog powerDialog = new CustomAlertDialog.Builder(getContext()).setTitle(manual_power).setCustomMessage(message).setNegativeText(confirm).create();
            DialogUtils.showDialog(powerDialog.getOwnerActivity(), powerDialog);
        }

        /**
         * Called when a scan starts: it shows the footer, resets the remote counter and empties
         * the list.
         */
        private void resetScanning() {
            scanning = true;
            scanCount = 0;
            devices.clear();
            notifyDataSetChanged();
        }

        private void trackPowerClick(ScannedDevice device) {
            trackClick("开关机", "findDevice", "home");
        }

        /**
         * Matches using ScannedDevice.equals and returns the instance already held in the list, so
         * callers update that object rather than the incoming copy.
         */
        private ScannedDevice findDevice(ScannedDevice device) {
            if (device != null) {
                for (int i = 0; i < devices.size(); i++) {
                    ScannedDevice scannedDevice = devices.get(i);
                    if (scannedDevice.equals(device)) {
                        return scannedDevice;
                    }

                }
            }
            return null;
        }

        /**
         * The given id is matched against realDevice.mac; a null or empty id returns null without
         * searching.
         */
        private ScannedDevice findDeviceById(String deviceId) {
            if (!TextUtils.isEmpty(deviceId)) {
                for (int i = 0; i < devices.size(); i++) {
                    ScannedDevice scannedDevice = devices.get(i);
                    if (scannedDevice != null && deviceId.equals(scannedDevice.realDevice.mac)) {
                        return scannedDevice;
                    }

                }
            }
            return null;
        }

        /**
         * Picks the icon by power state and then device class. ON and UNKNOWN each have legacy,
         * high and new variants; any other state uses the legacy off icon for legacy devices and
         * the unknown icons for the rest.
         */
        private int getDeviceIcon(ScannedDevice device) {
            if (device.getState() == ScannedDevice.DeviceState.ON) {
                if (DeviceFilter.isLegacyDevice(device.realDevice)) {
                    return R.drawable.ic_power_legacy_on;
                } else if (DeviceFilter.isHighDevice(device.realDevice)) {
                    return R.drawable.ic_power_high_on;
                } else {
                    return R.drawable.ic_power_new_on;
                }
            } else if (device.getState() == ScannedDevice.DeviceState.UNKNOWN) {
                if (DeviceFilter.isLegacyDevice(device.realDevice)) {
                    return R.drawable.ic_power_legacy_unknown;
                } else if (DeviceFilter.isHighDevice(device.realDevice)) {
                    return R.drawable.ic_power_high_unknown;
                } else {
                    return R.drawable.ic_power_new_unknown;
                }
            } else {
                if (DeviceFilter.isLegacyDevice(device.realDevice)) {
                    return R.drawable.ic_power_legacy_off;
                } else if (DeviceFilter.isHighDevice(device.realDevice)) {
                    return R.drawable.ic_power_high_unknown;
                } else {
                    return R.drawable.ic_power_new_unknown;
                }
            }
        }

        /**
         * Compares by device id against DeviceConnectManager's current device, so the result
         * reflects the live connection, not the stored flag.
         */
        private boolean isConnectedDevice(ScannedDevice scannedDevice) {
            return ParcelDeviceData.isSameDeviceId(scannedDevice.realDevice, DeviceConnectManager.getInstance().getCurrentDevice());
        }

        /**
         * Powers off through the existing connection; the device argument is used only for
         * tracking.
         */
        private void onDisconnectClick(ScannedDevice device, View v) {
            powerOffByWifi();

            trackPowerClick(device);
        }

        /**
         * When the explanation flag is set and infrared exists, the first tap only explains and
         * turns the flag off. Later taps fire infrared if available, then use device.selected as
         * an in-flight guard for the BLE request: while it is set a state toast is shown, and the
         * BLE callback clears it on success or failure.
         */
        private void onPowerClick(ScannedDevice device, boolean hasIr, View v) {
            Logger.info(TAG, "  power  " + device.selected);
            if (showPowerDialog && hasIr) {
                showPowerDialogMessage();

                disablePowerDialog();
                return;
            }
            if (hasIr) {
                powerOnByIr(device);
            }
            if (device.selected) {
                ToastUtil.showToast(getPowerStateText(device));
            } else {
                // Set before the BLE request so a second tap during it only shows a toast instead
                // of sending again.
                device.selected = true;
                powerOnByBle(device, new MilinkActivity.BtPowerCallback() {
                    @Override
                    public void onSuccess2() {
                        device.selected = false;
                    }

                    @Override
                    public void onFailure(Exception e) {
                        device.selected = false;
                    }
                });

                showDeviceToast(device);

                trackPowerClick(device);
            }
        }

        /**
         * Same one-time explanation as onPowerClick; afterwards each tap sends infrared directly
         * with no in-flight guard.
         */
        private void onIrPowerClick(ScannedDevice device, View v) {
            if (showPowerDialog) {
                showPowerDialogMessage();

                disablePowerDialog();
            } else {
                showDeviceToast(device);
                powerOnByIr(device);

                trackPowerClick(device);
            }
        }

        private void onUnsupportedClick(View v) {
            ToastUtil.showToast(getContext().getResources().getString(R.string.device_power_unsupport));
        }

        /**
         * The click is tracked even when connectDevice returns early through one of its guards.
         */
        private void onConnectClick(ScannedDevice device, View v) {
            connectDevice(device);

            trackClickEvent("连接设备", "findDevice", device.realDevice.getDeviceId(), "home");
        }

        /**
         * An existing entry takes the event's connecting and connected values; the assignment
         * inside the condition copies connected and then tests it, forcing ON when true. A device
         * not in the list is added at the front only when connected, so disconnect or connecting
         * events for unknown devices are dropped.
         */
        void updateConnectState(ScannedDevice device) {
            ScannedDevice oldDevice = findDevice(device);
            Logger.info(TAG, "notifyConnectStateChange device:" + device + " foundDevice:" + oldDevice);
            if (oldDevice != null) {
                oldDevice.connecting = device.connecting;
                if (oldDevice.connected = device.connected) {
                    oldDevice.setState(ScannedDevice.DeviceState.ON);
                }
            } else if (device.connected) {
                device.setState(ScannedDevice.DeviceState.ON);
                devices.add(0, device);
            }
            notifyDataSetChanged();
        }

        /**
         * A removal with isMiTv true frees one slot under the cap of 3 in addDevice.
         */
        void removeDevice(ScannedDevice device, boolean isMiTv) {
            Logger.info(TAG, "removeDevice device:" + device);
            if (devices.contains(device)) {
                if (isMiTv) {
                    scanCount--;
                }
                devices.remove(device);
                notifyDataSetChanged();
            }
        }

        /**
         * Sets the alias that onBindViewHolder prefers over the device name; an unknown id is
         * ignored.
         */
        void updateDeviceName(String miTvId, String deviceName) {
            ScannedDevice device = findDeviceById(miTvId);
            if (device == null) {
                return;
            }
            device.realDevice.binderAlias = deviceName;
            notifyDataSetChanged();
        }

        void setScanning(boolean scanning) {
            this.scanning = scanning;
            notifyDataSetChanged();
        }

        /**
         * Copies fresh data into the held entry and forces ON when it is connected; the connected
         * argument is only logged, and unknown devices are not added.
         */
        void updateDevice(ScannedDevice device, boolean connected) {
            ScannedDevice oldDevice = findDevice(device);
            Logger.info(TAG, "updateDevice device:" + device + " oldDevices:" + oldDevice + " connected:" + connected);
            if (oldDevice != null) {
                oldDevice.copyFrom(device);
                if (oldDevice.connected) {
                    oldDevice.setState(ScannedDevice.DeviceState.ON);
                }
                notifyDataSetChanged();
            }
        }

        /**
         * For example, two devices while scanning give 3 items with the footer at position 2; two
         * devices after scanning give 2.
         */
        @Override
        public int getItemCount() {
            if (scanning) {
                Logger.info("getItemOffsets", "s count:" + (devices.size() + 1));
                return devices.size() + 1;
            } else {
                Logger.info("getItemOffsets", " count:" + devices.size());
                if (devices.size() > 0) {
                    return devices.size();
                }
                return 0;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last position while scanning is the footer; every other position maps to a
            // device.
            if (scanning && position == getItemCount() - 1) {
                return viewTypeFooter;
            } else {
                return viewTypeDevice;
            }
        }

        /**
         * Null and duplicate devices, judged by equals, are ignored. Entries added with isMiTv
         * true are capped: with scanCount at 3 a fourth is dropped, while entries added with false
         * never count.
         */
        void addDevice(ScannedDevice device, boolean isMiTv) {
            Logger.info(TAG, "addDevice device:" + device);
            if (!devices.contains(device) && device != null) {
                if (isMiTv) {
                    if (scanCount >= 3) {
                        return;
                    } else {
                        scanCount++;
                    }
                }
                devices.add(device);
                notifyDataSetChanged();
            }
        }

        /**
         * Empties the list without a notify call.
         */
        void clearDevices() {
            if (devices != null)
                devices.clear();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int positon) {
            // The footer holder has nothing to bind.
            if (holder instanceof DeviceViewHolder) {
                DeviceViewHolder diviceHolder = (DeviceViewHolder) holder;
                final ScannedDevice scannedDevice = devices.get(positon);
                final ParcelDeviceData deviceData = scannedDevice.realDevice;
                String deviceName = deviceData.name;
                if (!TextUtils.isEmpty(deviceData.binderAlias)) {
                    deviceName = deviceData.binderAlias;
                }
                diviceHolder.nameText.setText(deviceName);
                // The whole icon acts as the connect button.
                diviceHolder.deviceIcon.setOnClickListener((v) -> onConnectClick(scannedDevice, v));

                // Recomputes connected from the live connection each time the row is bound and
                // stores it back into the entry, forcing ON when true.
                if (scannedDevice.connected = isConnectedDevice(scannedDevice)) {
                    scannedDevice.setState(ScannedDevice.DeviceState.ON);
                }
                setImageWidth(diviceHolder.deviceIcon, scannedDevice);
                diviceHolder.deviceIcon.setImageResource(getDeviceIcon(scannedDevice));
                // Label priority is connected, then ON, then UNKNOWN, then off; only the off and
                // connected cases show the state icon.
                if (scannedDevice.connected) {
                    diviceHolder.stateIcon.setVisibility(View.VISIBLE);
                    diviceHolder.stateIcon.setImageResource(R.drawable.connect);
                    diviceHolder.statusText.setText(getContext().getString(R.string.connected));
                    diviceHolder.statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.connect_status_color));
                    diviceHolder.nameText.setTextColor(ContextCompat.getColor(getContext(), R.color.device_name_color));
                } else if (scannedDevice.getState() == ScannedDevice.DeviceState.ON) {
                    diviceHolder.stateIcon.setVisibility(View.GONE);
                    diviceHolder.statusText.setText(getContext().getString(R.string.on));
                    diviceHolder.statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.connect_status_color));
                    diviceHolder.nameText.setTextColor(ContextCompat.getColor(getContext(), R.color.device_name_color));
                } else if (scannedDevice.getState() == ScannedDevice.DeviceState.UNKNOWN) {
                    diviceHolder.stateIcon.setVisibility(View.GONE);
                    diviceHolder.statusText.setText(getContext().getString(R.string.unknown));
                    diviceHolder.statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.connect_status_color));
                    diviceHolder.nameText.setTextColor(ContextCompat.getColor(getContext(), R.color.device_name_color));
                } else {
                    diviceHolder.statusText.setText(getContext().getString(R.string.off));
                    diviceHolder.statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.bg_official));
                    diviceHolder.nameText.setTextColor(ContextCompat.getColor(getContext(), R.color.bg_off));


                    diviceHolder.stateIcon.setVisibility(View.VISIBLE);
                    diviceHolder.stateIcon.setImageResource(R.drawable.iv_power_off);
                }
                // Connecting replaces the status text only, so colors and icons from the branch
                // above stay.
                if (scannedDevice.connecting) {
                    diviceHolder.statusText.setText(getContext().getString(R.string.connecting));

                }
                // Set in both directions because recycled holders may carry a visible spinner from
                // an earlier row.
                diviceHolder.loadingBar.setVisibility(scannedDevice.connecting ? View.VISIBLE : View.GONE);
                bindActions(scannedDevice, diviceHolder);
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The footer row is the scanning spinner shown after the last device.
            if (viewType == viewTypeFooter) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_footer, parent, false);
                itemView.findViewById(R.id.iv_loading).setVisibility(View.VISIBLE);
                return new FooterViewHolder(itemView);
            } else {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scanned_device, parent, false);
                return new DeviceViewHolder(itemView);
            }
        }


        /**
         * Lets the decoration center the first item using the wide icon width when it is a legacy
         * device; an empty list gives false.
         */
        boolean isFirstPowerDevice() {
            if (devices.size() > 0) {
                return DeviceFilter.isLegacyDevice(devices.get(0).realDevice);
            } else {
                return false;
            }
        }

        /**
         * Gives false while scanning, because the last position is then the footer rather than a
         * device.
         */
        boolean isLastPowerDevice() {
            if (devices.size() > 0 && !scanning) {
                return DeviceFilter.isLegacyDevice(devices.get(devices.size() - 1).realDevice);
            } else {
                return false;
            }
        }

        /**
         * The power button action is chosen by priority: connected powers off, restricted devices
         * use the BLE path, infrared-only devices use infrared, and anything else only shows a
         * toast with a disabled image. The image and overlay are reset first because holders are
         * recycled.
         */
        private void bindActions(ScannedDevice device, DeviceViewHolder holder) {
            boolean isDisconnect = DeviceFilter.isRestricted(device.realDevice);
            // Infrared needs both the device check and the phone's ROM support check.
            boolean hasIr = DeviceFilter.isUsable(device.realDevice, getContext()) && RomInfo.isSupported(getContext());
            holder.powerButton.setImageResource(R.drawable.selector_power_button);
            holder.overlayView.setVisibility(View.GONE);
            if (device.connected) {//连接状态优先级更高
                holder.powerButton.setOnClickListener((v) -> onDisconnectClick(device, v));
            } else if (isDisconnect) {
                holder.powerButton.setOnClickListener((v) -> onPowerClick(device, hasIr, v));
            } else if (hasIr) {
                holder.powerButton.setOnClickListener((v) -> onIrPowerClick(device, v));
            } else {
                holder.powerButton.setOnClickListener((v) -> onUnsupportedClick(v));
                holder.powerButton.setImageResource(R.drawable.power_btn_disable);
            }
        }


        private class DeviceViewHolder extends RecyclerView.ViewHolder {
            TextView nameText;
            ImageView stateIcon;
            TextView statusText;
            ProgressBar loadingBar;
            ImageView deviceIcon;
            ImageView powerButton;
            View overlayView;

            public DeviceViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.tv_device_name);
                stateIcon = (ImageView) itemView.findViewById(R.id.iv_connect_state);
                deviceIcon = (ImageView) itemView.findViewById(R.id.iv_device_icon);
                statusText = (TextView) itemView.findViewById(R.id.tv_status_text);
                loadingBar = (ProgressBar) itemView.findViewById(R.id.pb_loading);
                powerButton = (ImageView) itemView.findViewById(R.id.power_btn);
                overlayView = itemView.findViewById(R.id.disable_overlay);
            }
        }

        private class FooterViewHolder extends RecyclerView.ViewHolder {

            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Returns true for every OFF device, whether or not the dialog was already up, so
     * connectDevice stops in both cases.
     */
    private boolean showPowerOffDialog(ScannedDevice device) {
        if (device.getState() == ScannedDevice.DeviceState.OFF) {
            Dialog dialog = dialogFactory.createConnectDialog(ConnectError.deviceOffState, device.realDevice.platformId, null, getContext());

            if (dialog.isShowing())
                return true;
            dialog.show();
            return true;
        }
        return false;
    }

    private void dismissAfterConnect() {
        dismissWithAnimation();
    }

    /**
     * Drives the result area from scan events and routes device changes into the adapter; "remote"
     * events count toward the adapter's cap while plain found and lost events do not.
     */
    private class ScanListener implements ScanDeviceHelper.ScanListener {

        @Override
        public void onScanFinished() {
            // Removing the footer first means getItemCount below counts only real devices.
            adapter.setScanning(false);
            if (adapter.getItemCount() == 0) {
                // With no device found, the not-found or Wi-Fi message is shown and the sheet
                // shrinks.
                showWifiState();
            } else {
                statusText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
            // Registers again only when dismiss or something else has removed the registration,
            // since registering twice is not allowed by EventBus.
            if (!EventBus.getDefault().isRegistered(ScannedDeviceDialog.this)) {
                EventBus.getDefault().register(ScannedDeviceDialog.this);
            }
        }

        @Override
        public void onDeviceRemoved(ScannedDevice device) {
            adapter.removeDevice(device, true);
        }

        @Override
        public void onDeviceUpdated(ScannedDevice device) {
            adapter.updateDevice(device, true);
        }

        @Override
        public void onDeviceFound(ScannedDevice device) {
            // The first result of a scan shows the list and expands the sheet; later results skip
            // this.
            if (resultContainer.getVisibility() != View.VISIBLE) {
                resultContainer.setVisibility(View.VISIBLE);
                zoomInRootView();
            }
            Logger.info(TAG, "onAddScanedDevice");
            titleText.setVisibility(View.GONE);
            actionText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            // Passed with false, so it does not count toward the cap of 3.
            adapter.addDevice(device, false);
        }

        @Override
        public void onDeviceStateChanged(ScannedDevice device) {
            // Routed to the same update as onDeviceUpdated; the differing flag is only logged.
            adapter.updateDevice(device, false);
        }

        @Override
        public void onRemoteDeviceFound(ScannedDevice device) {
            if (resultContainer.getVisibility() != View.VISIBLE) {
                resultContainer.setVisibility(View.VISIBLE);
                zoomInRootView();
            }
            Logger.info(TAG, "zoomInRootViewHeight");
            titleText.setVisibility(View.GONE);
            actionText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            // Passed with true, so after three such devices further ones are dropped until one is
            // removed.
            adapter.addDevice(device, true);
        }

        @Override
        public void onDeviceLost(ScannedDevice device) {
            // Removed with false, so scanCount is not lowered for these devices.
            adapter.removeDevice(device, false);
        }

        @Override
        public void onScanStarted() {
            // Hides earlier results and shows the spinner; resetScanning then empties the list and
            // turns the footer on.
            resultContainer.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            actionText.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            adapter.resetScanning();
        }
    }

    /**
     * Adds horizontal offsets so the first and last items can sit centered on screen when snapped,
     * while inner items get half the spacing on each side.
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        private int screenWidth;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
            // The screen width is read once; a later rotation or resize does not update it.
            this.screenWidth = ScreenUtils.getScreenWidth();
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            int itemPosition = parent.getChildAdapterPosition(view);
            // The total adapter count, which includes the footer while scanning.
            int spanCount = parent.getAdapter().getItemCount();
            Logger.info("getItemOffsets", "position:" + itemPosition + "  " + "itemCount:" + spanCount);
            // Non-linear layout managers get no offsets at all.
            if (layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {
                return;
            }

            DeviceAdapter adapter = (DeviceAdapter) parent.getAdapter();
            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            applySpacing(orientation, outRect, itemPosition, spanCount, adapter);

        }

        // Centers the first and last items on screen and spaces the rest evenly
        private void applySpacing(int orientation, Rect outRect, int itemPosition, int spanCount, DeviceAdapter adapter) {
            boolean isScanning = adapter.scanning;
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // For example, a 1080-pixel screen with a 400-pixel icon gives a left offset of
                // 340, so the icon spans 340 to 740 around the center. A single item takes only
                // this branch, getting the centering left offset and half spacing on the right.
                if (itemPosition == 0) {
                    if (adapter.isFirstPowerDevice()) {
                        outRect.left = (screenWidth - adapter.wideIconWidth) / 2;
                    } else {
                        outRect.left = (screenWidth - adapter.iconWidth) / 2;
                    }
                    outRect.right = spacing / 2;
                } else if (itemPosition == spanCount - 1) {
                    // While scanning the last position is the footer, so the footer's own width
                    // dimen is used for centering instead of an icon width.
                    if (isScanning) {
                        outRect.right = (screenWidth - adapter.lastItemSpacing) / 2;
                    } else if (adapter.isLastPowerDevice()) {
                        outRect.right = (screenWidth - adapter.wideIconWidth) / 2;
                    } else {
                        outRect.right = (screenWidth - adapter.iconWidth) / 2;
                    }
                    outRect.left = spacing / 2;
                } else {
                    outRect.left = spacing / 2;
                    outRect.right = spacing / 2;
                }

            }

        }
    }

    /**
     * Returns the default display's width in pixels and is used only to size the window in
     * setupWindow.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getWidth();
    }

    /**
     * Lets outside code clear the static flag so showDialog will open a dialog again.
     */
    public static void resetShowing() {
        isShowing = false;
    }

    /**
     * Grows the root view from zero to the small dimen over 300 ms; setupWindow starts it and
     * dismiss cancels it.
     */
    private void initShowAnimator() {
        showAnimator = ValueAnimator.ofInt(0, getContext().getResources().getDimensionPixelOffset(R.dimen.small_root_view_height));
        showAnimator.addUpdateListener((animation) -> onShowUpdate(animation));
        showAnimator.setDuration(300);
    }

    private void onShowUpdate(ValueAnimator animation) {
        setRootHeight((Integer) animation.getAnimatedValue());
    }

    /**
     * With Wi-Fi connected the scan starts one second later while the spinner shows; without it
     * only the Wi-Fi message appears and no scan is started until a connect event arrives.
     */
    private void initWifiState() {
        if (WifiConnectManager.getInstance().isWifiConnected()) {
            handler.postDelayed(() -> scanDevices(), 1000);
            wifiOff = false;
            progressBar.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
        } else {
            wifiOff = true;
            showWifiState();
        }
    }

    private void scanDevices() {
        scanHelper.startScan(scanTypes, scanListener);
    }


    /**
     * After the platform dismiss, the flag is cleared, event delivery stops and any running height
     * animation is cancelled. The dismiss listener still runs onDialogDismiss, which also destroys
     * the scan helper.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        isShowing = false;
        EventBus.getDefault().unregister(this);
        if (zoomOutAnimator != null)
            zoomOutAnimator.cancel();
        if (zoomInAnimator != null)
            zoomInAnimator.cancel();
        if (dismissAnimator != null) {
            dismissAnimator.cancel();
        }
        showAnimator.cancel();
    }

    /**
     * Clears the flag a second time, forwards to any caller listener, then destroys the scan
     * helper.
     */
    private void onDialogDismiss(DialogInterface dialog) {
        isShowing = false;
        if (externalDismissListener != null) {
            externalDismissListener.onDismiss(dialog);
        }
        scanHelper.destroy();
    }

    /**
     * Called when discovery by IP finds the device; it hands the device to the assistant for
     * selection.
     */
    protected void onConnectDevice(ParcelDeviceData device) {
        AssistantDelegate.getInstance().selectDevice(device);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Removes the decor view's default padding so the sheet reaches the screen edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(ConnectEvent event) {
        Logger.debug("connect", "receive ConnectEvent:" + event);
        ParcelDeviceData data = event.device;
        if (data == null) {
            return;
        }
        if (event.connected) {
            // receive connecteDevice
            adapter.updateConnectState(new ScannedDevice(1, data, ScannedDevice.DeviceState.ON, true, false, false));
            // Success handling runs only when the event matches this dialog's own attempt.
            if (isSameDevice(connectingDevice, event.device)) {
                resetConnecting();
            }
            // Closes whichever dialog the factory last showed, such as a loading or failure
            // dialog.
            if (dialogFactory != null) {
                dialogFactory.dismiss();
            }
        } else if (!event.connected && !event.connecting) {
            // The entry is marked not connected; the failure dialog appears only for this dialog's
            // own attempt, with platformId as error code and ssid as message.
            adapter.updateConnectState(new ScannedDevice(1, data, ScannedDevice.DeviceState.ON, false, false, false));
            if (isSameDevice(connectingDevice, event.device)) {
                showConnectFailure(event.error, event.device.platformId, event.device.ssid);
            }
        } else if (event.connecting) {
            // A connect started elsewhere for a different device drops this dialog's tracked
            // attempt without clearing that device's connecting flag.
            if (!isSameDevice(connectingDevice, data)) {
                connectingDevice = null;
            }
            adapter.updateConnectState(new ScannedDevice(1, event.device, ScannedDevice.DeviceState.ON, false, true, false));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceNameChange(StringPair stringPair) {
        if (stringPair == null
                || TextUtils.isEmpty(stringPair.first)
                || TextUtils.isEmpty(stringPair.second)) {
            return;
        }
        if (adapter != null) {
            adapter.updateDeviceName(stringPair.first, stringPair.second);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_scanned_device_list;
    }

    @Override
    protected float getDimAmount() {
        // Dim level for the area behind the dialog.
        return 0.6f;
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (listenerDeferred) {
            this.externalDismissListener = listener;
        } else {
            super.setOnDismissListener(listener);
        }
    }

    private void onAddDeviceClick(View v) {
        openAddDevice();
    }

    private void onAddDeviceLinkClick(View v) {
        openAddDevice();
    }

    private void onCancelClick(View v) {
        dismissWithAnimation();
    }

    private void onZoomInUpdate(ValueAnimator animation) {
        setRootHeight((Integer) animation.getAnimatedValue());
    }

    private void onZoomOutUpdate(ValueAnimator animation) {
        setRootHeight((Integer) animation.getAnimatedValue());
    }

    private void onDismissUpdate(ValueAnimator animation) {
        setRootHeight((Integer) animation.getAnimatedValue());
    }

    private void onCloseClick(View v) {
        dismissWithAnimation();
    }

    private void onStatusClick(View v) {
        // In Wi-Fi-off mode the button opens system Wi-Fi settings and tracks its own label; in
        // not-found mode it opens the add-device screen.
        if (wifiOff) {
            getContext().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            trackClick(actionText.getText().toString(), "findDevice", "home");
        } else {
            openAddDevice();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wifiState(WifiConnectManager.ConnectionEvent event) {
        if (event.connected) {
            wifiOff = false;
            handler.postDelayed(() -> scanWifiDevices(), 1000);

            progressBar.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            actionText.setVisibility(View.GONE);
        } else {
            wifiOff = true;
            showWifiState();
            scanHelper.stopScan();
            adapter.clearDevices();
        }
    }

    /**
     * Does the same as scanDevices and is used only by the Wi-Fi reconnect path.
     */
    private void scanWifiDevices() {
        scanHelper.startScan(scanTypes, scanListener);
    }

    /**
     * Only updates the message for the current Wi-Fi state and never starts a scan.
     */
    void refreshWifiState() {
        wifiOff = !WifiConnectManager.getInstance().isWifiConnected();
        showWifiState();
    }


}
