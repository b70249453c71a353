/*
 * Binds the client service through an intent, and once the service connection delivers a binder it
 * notifies the listener and registers the device callback on the handler thread. Two flags track
 * the binding: serviceBound holds the result of bindService, while videoBound and videoService are
 * set by the connection callback when the binder arrives. Each connected device is copied into a
 * list, and the latest copy becomes the current device. disconnect notifies both close listeners,
 * unregisters the callback while the service reference is still set, and then unbinds.
 */
package com.evlerio.quasanix.phone.auth;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the Quasanix client service, registers the device callback and tracks connected devices.
 * Listener events are posted to the handler thread.
 */
public class DeviceManager {

    DeviceListener listener = null;

    /**
     * Set and cleared by VideoServiceConnection; it is null until the binder arrives and after
     * disconnect.
     */
    com.evlerio.quasanix.phone.aidl.IQuasanixDeviceService videoService = null;

    /**
     * Created with the constructing thread's looper, so every listener task posted here runs on
     * that thread.
     */
    Handler handler = new Handler();

    /**
     * True only while the connection callback has delivered a binder; connect skips binding while
     * it is set.
     */
    boolean videoBound = false;

    /**
     * Result of the last bindService call; it decides whether disconnect calls unbindService.
     */
    private boolean serviceBound = false;

    private Context context = null;

    private DeviceEventHandler callback = new DeviceEventHandler();

    /**
     * Set to true by DeviceConnectedTask after the listener has seen a device; resetState does not
     * clear it.
     */
    boolean deviceReady = false;

    /**
     * Grows by one copy per connected device; this class never removes entries.
     */
    private List<ParcelDeviceData> devices = new ArrayList<ParcelDeviceData>();

    private CloseListener stopListener = null;

    private CloseListener closeListener = null;
    
    com.evlerio.quasanix.http.binder.IHttpService httpService = null;
    
    boolean httpBound = false;

    private boolean initialized = false;

    private ParcelDeviceData connectedDevice;

    private ServiceConnection videoConnection = new VideoServiceConnection(this);
    private ServiceConnection httpConnection = new HttpServiceConnection(this);

    public DeviceManager(Context atx) {
        // resetState runs before context is stored; it only clears flags and logs.
        resetState();
        context = atx;
    }
    public DeviceManager(Context atx, DeviceListener listener) {
        this(atx);
        this.listener = listener;
    }

    /**
     * Reset internal state of the manager.
     */
    private void resetState() {
        videoBound = false;
        serviceBound = false;
        httpBound = false;
        initialized = false;
        Logger.w("ADM", "Quasanix version: 2013-12-11");
    }

    
    /**
     * Registers the callback on the bound service; a null service or any exception is logged, not
     * thrown.
     */
    final void registerCallback() {
        // Register callback.
        try {
            if (videoService != null) {
                videoService.registerCallback(callback);
            } else {
                Logger.e("ADM", "Service not bounded.");
            }
        } catch (Exception e) {
            Logger.e("ADM", "register callback error. " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of registerCallback, with the same logging when the service is null or the call
     * fails.
     */
    final void unregisterCallback() {
        // remove callback
        try {
            if (videoService != null) {
                videoService.unregisterCallback();
            } else {
                Logger.e("ADM", "Service not bounded.");
            }
        } catch (Exception e) {
            Logger.e("ADM", "Remove callback error. " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * The listener is checked here, but OnOpenedTask reads it again when it runs.
     */
    final void onServiceOpened() {
        Logger.i("ADM", "onOpened");
        if (listener != null) {
            handler.post(new OnOpenedTask(this));
        }
    }

    com.evlerio.quasanix.http.binder.IHttpService getHttpService() {
        return httpService;
    }
    
    /**
     * dev must be non-null, because its address is logged before it is stored.
     */
    void setConnectDevice(ParcelDeviceData dev) {
        Logger.d("ADM", "setConnectDevice : " + dev.address);
        this.connectedDevice = dev;
    }

    void setStopListener(CloseListener listener) {
        this.stopListener = listener;
    }
    
    String getConnectedDeviceName() {
        return connectedDevice != null ? connectedDevice.address : null; 
    }
    
    /**
     * The copy is stored and becomes the current device, but the listener receives the original
     * object.
     */
    void addConnectedDevice(ParcelDeviceData device) {
        if (device == null) {
            Logger.w("ADM", "not valid device");
            return;
        }

        ParcelDeviceData copy = new ParcelDeviceData(device);
        devices.add(copy);
        this.connectedDevice = copy;
        Logger.i("ADM", "add connected device : " + device.deviceId + " type : " + device.deviceName);
        if (listener != null) {
            handler.post(new DeviceConnectedTask(this, device));
        }
    }

    void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * Returns a fixed label when Build.MANUFACTURER matches one name, ignoring case; otherwise
     * returns the manufacturer upper-cased, so "abc" gives "ABC".
     */
    String getManufacturer() {
        String manufacturer = "";
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            manufacturer = "小米手机";
        } else {
            manufacturer = Build.MANUFACTURER.toUpperCase();
        }
        return manufacturer;
    }

    /**
     * Bind the Quasanix client service.
     */
    public boolean connect() {
        // video service
        callback.setVideoManager(this);
        // setVideoManager above runs on every call, but binding is skipped once a binder has
        // arrived, and the earlier serviceBound value is returned.
        if (!videoBound) {
            Intent videoService = new Intent("evlerio.quasanix.phone.aidl.IQuasanixClientService.tvassistant");
            // BIND_AUTO_CREATE starts the service if needed; a true result only means binding
            // began, and the binder arrives later in VideoServiceConnection.
            serviceBound = context.bindService(videoService, videoConnection,
                    Context.BIND_AUTO_CREATE);

            if(serviceBound) {
                Logger.d("ADM", "bind IQuasanixClientService.");
            } else {
                Logger.e("ADM", "bind IQuasanixClientService failed.");
            }
          
        }
        
        
        return serviceBound;
    }

    /**
     * Notify the close listeners and unbind the Quasanix client service.
     */
    public void disconnect() {
        // Both close listeners run before any unbinding, while the service can still be reached.
        if (stopListener != null) {
            stopListener.onClose();
        }

        if (closeListener != null) {
            closeListener.onClose();
        }

        // video service
        if (videoBound) {
            // This must run before videoService is cleared, because unregisterCallback only logs
            // an error when the reference is null.
            unregisterCallback();
            videoBound = false;
            videoService = null;
        } else {
            Logger.w("ADM", "IQuasanixVideoClientService not bound.");
        }
        // Unbinding follows the bindService result, not videoBound, so a bind that is still
        // waiting for its binder is also undone.
        if (serviceBound) {
            context.unbindService(videoConnection);
            serviceBound = false;
        }
    }
    
    com.evlerio.quasanix.phone.aidl.IQuasanixDeviceService getVideoService() {
        return videoService;
    }
}
