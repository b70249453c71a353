/*
 * Binder listener that DeviceManager registers with the client service. Each onDeviceConnected is
 * posted to the handler's thread and handed to DeviceManager.addConnectedDevice, and events
 * arriving before setDeviceManager are logged and dropped. onTransact returns false on
 * RemoteException and logs, then rethrows, any RuntimeException.
 */
package com.evlerio.quasanix.phone.api;

import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;

import video.callback.aidl.ServiceListener;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.quasanix.common.Logger;

/**
 * receives device events from the client service
 */
public class DeviceCallbackStub extends ServiceListener.Stub {
	private Handler handler = new Handler();
	private DeviceManager deviceManager = null;

	@Override
	public void onDeviceConnected(final ParcelDeviceData device) {
		Logger.i("DSC", "onDeviceConnected");
		if (deviceManager == null) {
			Logger.e("DSC", "video manager not available");
			return;
		}
		// Moves the update off the binder thread so the device list changes only on the handler's
		// thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Logger.i("DSC", "to call addDevice");
				deviceManager.addConnectedDevice(device);
			}
		});
	}

	public void setDeviceManager(DeviceManager deviceManager) {
		this.deviceManager = deviceManager;
	}

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        try {
            return super.onTransact(code, data, reply, flags);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        } catch (RuntimeException e) {
            Logger.e("DSC", "Unexpected remote exception" + e.toString());
            throw e;
        }
    }
}
