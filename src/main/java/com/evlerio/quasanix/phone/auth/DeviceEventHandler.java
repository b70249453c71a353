/*
 * Binder callback for device events. It hands each connected device to a DeviceManager on the
 * handler's thread instead of the binder thread.
 */
package com.evlerio.quasanix.phone.auth;

import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.quasanix.phone.aidl.DeviceCallbackStub;

public class DeviceEventHandler extends DeviceCallbackStub {
    /**
     * Created with no Looper argument, so it is bound to the Looper of the thread that constructs
     * this object.
     */
    private Handler handler = new Handler();
    DeviceManager videoManager = null;

    @Override
    public void onDeviceConnected(ParcelDeviceData deviceInfo) {
        Logger.d("DSC", "onDeviceConnected");
        
        // If no manager has been set through setVideoManager, the event is dropped after a
        // warning.
        if (null != videoManager) {
            handler.post(new AddDeviceTask(this, deviceInfo));
        } else {
            Logger.w("DSC", "video manager not available");
        }
    }

    public void setVideoManager(DeviceManager videoManager) {
        this.videoManager = videoManager;
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        boolean ret = false;
        // A RemoteException from the stub is printed and the call returns false; a
        // RuntimeException is logged and still rethrown.
        try {
            try {
                ret = super.onTransact(code, data, reply, flags);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        } catch (RuntimeException re) {
            Logger.w("DSC", "Unexpected remote exception" + re.toString());
            // Rethrow the exception anyway, so the Binder can get it.
            throw re;
        }
        return ret;
    }
}
