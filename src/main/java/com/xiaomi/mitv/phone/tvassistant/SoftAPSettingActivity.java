/*
 * Shows the hotspot name and password held in static fields of CheckConnectingMilinkActivity, with
 * a switch that turns the soft AP on or off through the inherited setSoftAP. Turning it on builds
 * a WifiConfiguration and notes whether Wi-Fi was on beforehand in AppFlags.enabled. Turning it
 * off, or finding both hotspot and Wi-Fi off in onResume, calls reCoverWIFI, which restores Wi-Fi
 * only when that flag is set. A receiver registered in onCreate and unregistered in onDestroy
 * keeps the switch in step with hotspot state broadcasts.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService2;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.assistantcommon.VideoMilinkActivity2;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;
import app.flags.AppFlags;
import com.xiaomi.mitv.phone.tvassistant.util.SwitchView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class SoftAPSettingActivity extends VideoMilinkActivity2 {

    private static final String TAG = "SoftAPSettingActivity";

    private View mView = null;
    private SwitchView mSwitch = null;

    /**
     * Registered in onCreate; device list changes arrive here but no action is taken.
     */
    private QuasanixService2.DeviceListListener mDeviceChangeListener = new QuasanixService2.DeviceListListener() {

        @Override
        public void onDeviceListChanged(List<ParcelDeviceData> deviceList) {
        }
    };
    /**
     * Compared with mSoftAPSecType by exact string match; only a match adds WPA_PSK key
     * management.
     */
    private static String SEC_TYPE_WPA_PSK = "{1}";

    /**
     * Any other state leaves the switch unchanged. That includes a missing extra, which reads as
     * the default 14.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(new String("android.net.wifi.WIFI_AP_STATE_CHANGED").equals(action)) {
                Log.w(TAG, "wifi_state : "+intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 14));
                // 11: soft AP disabled, 13: soft AP enabled, 14: failed (default)
                if (11 == intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 14)) {
                    mSwitch.setOpen(false);
                } else if (13 == intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 14)) {
                    // The broadcast alone is not trusted; the switch shows on only when
                    // isSofTApEnabled also agrees.
                    if (isSofTApEnabled()) {
                        mSwitch.setOpen(true);
                    }
                }
            }
        }
    };

    /**
     * bringToFront makes the title bar draw above sibling views that overlap it.
     */
    private void initTitleBar() {
        RCTitleBarV3 titlebar = (RCTitleBarV3) findViewById(R.id.titlebar);
        titlebar.setLeftTitleTextViewVisible(true);
        titlebar.setLeftTitle(getResources().getString(R.string.softap_setting_title));
        titlebar.setLeftImageViewResId(R.drawable.title_bar_back_selector);
        titlebar.setLeftImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titlebar.bringToFront();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_softapsetting);

        mView = findViewById(R.id.softap_description_switch);

        mSwitch = (SwitchView)findViewById(R.id.softap_switch_private);
        mSwitch.setSetStatusChangeListener(new SwitchView.OnSwitchChangeListener() {

            @Override
            public void onStatusChanged(boolean isOpen) {

                // Wi-Fi state is read before setSoftAP, so it records Wi-Fi as it was before the
                // hotspot started. When it was on, AppFlags.enabled lets reCoverWIFI turn Wi-Fi
                // back on after the hotspot is switched off.
                if (isOpen) {
                    WifiConfiguration wifiConfig = new WifiConfiguration();
                    wifiConfig.SSID = CheckConnectingMilinkActivity.mSoftAPSSID;
                    // When the types differ, no key-management bit is set; the pre-shared key is
                    // still assigned below.
                    if (CheckConnectingMilinkActivity.mSoftAPSecType.equals(SEC_TYPE_WPA_PSK)) {
                        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                    }
                    wifiConfig.preSharedKey = CheckConnectingMilinkActivity.mSoftAPPassword;

                    boolean wifiEnabled = false;
                    WifiManager wifiManager =
                            (WifiManager)getSystemService(WIFI_SERVICE);
                    if(wifiManager != null) {
                        wifiEnabled = wifiManager.isWifiEnabled();
                    }
                    setSoftAP(wifiConfig,true);
                    if(wifiEnabled){
                        AppFlags.enabled = true;
                    }
                } else {
                    // The hotspot is stopped first, then Wi-Fi is restored if it was on before the
                    // hotspot started.
                    setSoftAP(null,false);
                    reCoverWIFI();
                }
            }
        });

        TextView view_name, view_password;

        // mView is reused to scope each value lookup to its own description row.
        mView = findViewById(R.id.softap_description_name);
        view_name = (TextView)mView.findViewById(R.id.softap_name_value);
        view_name.setText(CheckConnectingMilinkActivity.mSoftAPSSID);

        mView = findViewById(R.id.softap_description_password);
        view_password = (TextView)mView.findViewById(R.id.softap_password_value);
        view_password.setText(CheckConnectingMilinkActivity.mSoftAPPassword);

        setOnQuasanixDeviceChangeListener(mDeviceChangeListener);

        initTitleBar();
        // Registered last in onCreate; onDestroy unregisters the same receiver.
        registerSoftAPEvent();

    }

    @Override
    public void onDestroy() {
        unregisterReceiver(myReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Brings the switch in line with the real hotspot state on each return. If the hotspot is
        // off and Wi-Fi is off too, for example because the hotspot was stopped elsewhere, it
        // repeats the switch-off path so Wi-Fi can be restored.
        if (!isSofTApEnabled()) {
            mSwitch.setOpen(false);
            if(!isWiFiEnabled()) {
                setSoftAP(null, false);
                reCoverWIFI();
            }
        } else {
            mSwitch.setOpen(true);
        }
    }

    /**
     * Reports false when no WifiManager is available.
     */
    private boolean isWiFiEnabled() {
        WifiManager wifiManager =
                (WifiManager)getSystemService(WIFI_SERVICE);
        if(wifiManager == null) {
            Log.e(TAG, "Fail to assign wifi manager.");
            return false;
        }
        return wifiManager.isWifiEnabled();
    }

    /**
     * Clears the flag before enabling Wi-Fi, so each recorded switch-on restores Wi-Fi at most
     * once. The flag is cleared even when no WifiManager is available.
     */
    private void reCoverWIFI() {
        if(AppFlags.enabled){
            AppFlags.enabled = false;
            WifiManager wifiManager =
                    (WifiManager)getSystemService(WIFI_SERVICE);
            if(wifiManager == null) {
                Log.e(TAG, "Fail to assign wifi manager.");
                return;
            }
            wifiManager.setWifiEnabled(true);
        }
    }

    private void registerSoftAPEvent() {
        IntentFilter filter = new IntentFilter(new String("android.net.wifi.WIFI_AP_STATE_CHANGED"));
        registerReceiver(myReceiver, filter);
    }

    /**
     * Looks up a public method with one int parameter by name on the switch's runtime class and
     * invokes it with resId. Each reflection failure is printed, and the switch is left as it was.
     */
    private void setSwitchResource(Switch switchButton, String method, int resId) {
        Method setMethod;
        try {
            setMethod = switchButton.getClass().getMethod(method, int.class);
            if(setMethod != null){
                setMethod.invoke(switchButton, resId);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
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
