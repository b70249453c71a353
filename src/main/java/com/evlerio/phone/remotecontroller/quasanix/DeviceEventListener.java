/*
 * Bridges device events into ArickanManagerService. Start, add and bind are logged and passed to
 * every handler in the service's deviceListeners. Add and bind also send a what-1 message to the
 * service handler, so ManagerHandler calls changeDevice on the handler's thread rather than inside
 * this callback. All other events are ignored, and isRunning always returns false.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.os.Message;
import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.remotecontroller.phone.connection.DeviceHandler;

import java.util.Iterator;

class DeviceEventListener implements DeviceHandler {

	final ArickanManagerService service;

	DeviceEventListener(ArickanManagerService service) {
		this.service = service;
	}

	@Override
	public void onStart() {
		Log.i(ArickanManagerService.TAG, "device opened");
		for (DeviceHandler dh : service.deviceListeners) {
			dh.onStart();
		}
	}

	@Override
	public void onAddDevice(ParcelDeviceData device) {
		Log.i(ArickanManagerService.TAG, "device added " + device.deviceId);

		Iterator<DeviceHandler> iterator = service.deviceListeners.iterator();
		while (iterator.hasNext()) {
			DeviceHandler dh = iterator.next();
			dh.onAddDevice(device);
		}
		// While the static connected flag is false, an added device is connected to and made the
		// selected device straight away, before the list-change message goes out.
		if (!ArickanManagerService.connected) {
			this.service.connectDevice(device.deviceId);
			service.setSelectedDevice(device);
		}
		Message msg = Message.obtain();
		msg.obj = device;
		// ManagerHandler passes arg1 > 0 to changeDevice, so arg1 1 means the device was added.
		msg.arg1 = 1;
		msg.what = 1;
		service.handler.sendMessage(msg);
	}

	@Override
	public void onBindDevice(ParcelDeviceData device) {
		Log.i(ArickanManagerService.TAG, "device removed:" + device.deviceId);
		Iterator<DeviceHandler> iterator = service.deviceListeners.iterator();
		while (iterator.hasNext()) {
			DeviceHandler dh = iterator.next();
			dh.onBindDevice(device);
		}
		Message msg = Message.obtain();
		msg.obj = device;
		// arg1 -1 fails the arg1 > 0 test, so changeDevice gets false for this device.
		msg.arg1 = -1;
		msg.what = 1;
		service.handler.sendMessage(msg);
	}

	@Override
	public boolean isRunning() {
		return false;
	}

	@Override
	public void onRemoveDevice(ParcelDeviceData device) {
	}

	@Override
	public void onUpdateDevice(ParcelDeviceData device) {
	}

	@Override
	public void onDisconnectDevice(ParcelDeviceData device) {
	}

	@Override
	public void onRefreshDevice(ParcelDeviceData device) {
	}

	@Override
	public void onResetDevice(ParcelDeviceData device) {
	}

	@Override
	public void onLocalStatus(int status) {
	}

	@Override
	public void onForwardMessage(String from, String message, int type) {
	}
}
