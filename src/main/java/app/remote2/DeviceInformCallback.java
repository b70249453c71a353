/*
 * Receives device discovery events from the remote service over Binder. Added, WoL-added, removed
 * and gone events are reposted onto the handler's thread, where they are forwarded to the
 * DeviceManager. Any of these events that arrive before setDeviceManager is called are logged and
 * dropped. onServiceInform only logs the service names.
 */
package app.remote2;

import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

import app.remote.callback.ClientListener;
import com.evlerio.quasanix.common.Logger;

/**
 * 回调处理，将回调的执行放到 Handler 所在的线程
 */
public class DeviceInformCallback extends ClientListener.Stub {
    /**
     * Created with the constructing thread's looper, so the forwarded manager calls run on that
     * thread instead of a Binder thread.
     */
    private Handler handler = new Handler();
    private DeviceManager deviceManager = null;

    @Override
    public void onServiceInform(ParcelDeviceData[] serviceList) {
        Logger.info("DSC", "services: ");
        // Reads the array length directly, so a null list throws here.
        for (int i = 0; i < serviceList.length; i++) {
            Logger.debug("DSC", "serviceInform [" + i + "] " + serviceList[i].name);
        }
    }

    @Override
    public void onDeviceAdded(final ParcelDeviceData device) {
        Logger.info("DSC", "onDeviceAdded, mac: " + device.mac);
        if (deviceManager == null) {
            Logger.warn("DSC", "device handler is not available");
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                Logger.info("DSC", "to call addDevice");
                // Devices with platformId 207 or 604 get operator set to 1 before they are stored;
                // all others keep the value received.
                if(device.platformId == 207 ||
                        device.platformId == 604){
                    device.operator = 1;
                }

                deviceManager.addDeviceAndNotify(device, false);
            }
        });
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // A RemoteException while dispatching is printed and the transaction reports false.
            // Runtime exceptions are logged and rethrown to the Binder framework.
            try {
                return super.onTransact(code, data, reply, flags);
            } catch (RemoteException e) {

                e.printStackTrace();
            } catch (RuntimeException e) {
                Logger.warn("DSC", "Unexpected remote exception" + e.toString());
                throw e;
            }
            return false;

    }

    @Override
    public void onWolDeviceAdded(ParcelDeviceData device) {
        Logger.info("DSC", "onWOLDeviceAdded");
        if (deviceManager == null) {
            Logger.warn("DSC", "device handler is not available");
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                Logger.info("DSC", "to call removeDevice");
                // The manager appends a copy to its list and then notifies onWolDeviceAdded.
                deviceManager.addWolDevice(device);
            }
        });
    }

    @Override
    public void onDeviceRemoved(final ParcelDeviceData device) {
        Logger.info("DSC", "onDeviceRemoved");
        if (deviceManager == null) {
            Logger.warn("DSC", "device handler is not available");
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                Logger.info("DSC", "to call removeDevice");
                // Removal here matches by device name. onDeviceGone instead removes by mac and
                // also marks the device offline.
                deviceManager.removeDeviceById(device);
            }
        });
    }

    @Override
    public void onDeviceGone(final ParcelDeviceData device) {
        Logger.info("DSC", "onDeviceRemoved");
        if (deviceManager == null) {
            Logger.warn("DSC", "device handler is not available");
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                Logger.info("DSC", "to call removeDevice");
                deviceManager.removeDeviceAndNotify(device);
            }
        });
    }

    public void setDeviceManager(DeviceManager deviceManager) { this.deviceManager = deviceManager; }
}
