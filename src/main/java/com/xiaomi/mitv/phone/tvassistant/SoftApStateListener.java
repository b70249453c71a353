/*
 * Reacts to the soft AP switch. Turning it on builds a WifiConfiguration from the activity's
 * static SSID, security type and key, applies it, records whether Wi-Fi was on, and starts the
 * main screen's refresh timer. Turning it off clears the soft AP and then restores Wi-Fi through
 * the activity.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.util.SwitchStateListener;

class SoftApStateListener implements SwitchStateListener {
    final SoftAPSettingActivity activity;

    SoftApStateListener(SoftAPSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchChanged(boolean switchOn) {
        if (switchOn == true) {
            Log.d("SoftAPSettingActivity", "SoftAP is on");
            WifiConfiguration wifiConfig = new WifiConfiguration();
            wifiConfig.SSID = SoftAPSettingActivity.ssid;
            // WPA_PSK key management is set only for the password-only type; otherwise no key
            // management bit is set, though the pre-shared key is still copied.
            if (SoftAPSettingActivity.securityType.equals(SoftAPSettingActivity.PASSWORD_ONLY)) {
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            }
            wifiConfig.preSharedKey = SoftAPSettingActivity.preSharedKey;
            WifiManager wm = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
            // Read before applySoftAp runs, so it reflects the state before the access point is
            // enabled; a null WifiManager counts as Wi-Fi off.
            boolean wifiOn = false;
            if (wm != null) {
                wifiOn = wm.isWifiEnabled();
            }
            activity.applySoftAp(wifiConfig, true);
            if (wifiOn == true) {
                MainActivityV2.instance.wifiEnabledByApp = true;
            }
            MainActivityV2.instance.startRefreshTimer();
        } else {
            Log.d("SoftAPSettingActivity", "SoftAP is off");
            activity.applySoftAp((WifiConfiguration) null, false);
            activity.restoreWifi();
        }
    }
}
