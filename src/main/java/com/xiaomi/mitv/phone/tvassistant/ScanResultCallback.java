/*
 * Callback that receives a list of Wi-Fi scan results.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.net.wifi.ScanResult;

import java.util.List;

public interface ScanResultCallback {
	void onScanResults(List<ScanResult> results);
}
