/*
 * Binds two services and tracks both connections: the remote client service, found by resolving an
 * action string to an explicit intent, and the local HttpService. Once the client service
 * connects, DeviceCallbackStub is registered with it and the listener's onOpened follows; devices
 * it reports are appended to devices and become connectedDevice. close runs the release and close
 * callbacks, asks the client service to stopAll, then unbinds whatever was bound. Listener calls
 * and callback registration are posted to a Handler on the constructing thread's Looper.
 */
package com.evlerio.quasanix.phone.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import video.callback.aidl.QuasanixClientService;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import httpaidl.IHttpService;
import com.evlerio.quasanix.http.HttpService;
import com.evlerio.quasanix.common.Logger;
import com.evlerio.remotecontroller.phone.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceManager {
    public interface DeviceListener {
        /*
         * called when service connected
         */
        void onOpened();

        /*
         * called when a device is connected automatically
         */
        void onBTDeviceAutoConnected(ParcelDeviceData device);
    }

    /**
     * Current target device, set by addConnectedDevice or setConnectDevice, whichever ran last;
     * its ip is what getConnectedDeviceAddress returns.
     */
    private ParcelDeviceData connectedDevice;
    private DeviceListener listener = null;
    private QuasanixClientService videoService = null;
    private Handler handler = new Handler();
    /**
     * True only while the client service is connected, whereas serviceBound records that
     * bindService accepted the request; close uses each flag for its own step.
     */
    private boolean videoServiceBound = false;
    private boolean serviceBound = false;
    private Context context = null;
    private DeviceCallbackStub callback = new DeviceCallbackStub();

    private boolean deviceConnected = false;

    /**
     * Every reported device is appended; nothing shown here removes entries.
     */
    private List<ParcelDeviceData> devices = new ArrayList<ParcelDeviceData>();

    static interface Callback {
        void onEvent();
    }

    private Callback releaseCallback = null;
    private Callback closeCallback = null;

    private IHttpService httpService = null;
    private boolean httpServiceBound = false;
    private boolean unused = false;

    void setReleaseCallback(Callback cb) {
        releaseCallback = cb;
    }

    void setCloseCallback(Callback cb) {
        closeCallback = cb;
    }

    void addConnectedDevice(final ParcelDeviceData device) {
        if (device == null) {
            Logger.e("ADM", "not valid device");
            return;
        }

        // Stores a new ParcelDeviceData built from the argument, while the listener below receives
        // the argument itself.
        ParcelDeviceData add = new ParcelDeviceData(device);
        devices.add(add);
        connectedDevice = add;
        Logger.d("ADM", "add connected device : " + device.name
                + " type : " + device.type);
        if (null != listener) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onBTDeviceAutoConnected(device);
                    // Becomes true only after the listener has run, and never when no listener was
                    // given.
                    deviceConnected = true;
                }
            });
        }
    }

    public void close() {
        if (releaseCallback != null) {
            releaseCallback.onEvent();
        }
        if (closeCallback != null) {
            closeCallback.onEvent();
        }

        // When connected, removeCallback calls stopAll on the service before the reference is
        // cleared.
        if (videoServiceBound) {
            removeCallback();
            videoServiceBound = false;
            videoService = null;
        } else {
            Logger.e("ADM", "IQuasanixVideoClientService not bound.");
        }

        // unbindService throws IllegalArgumentException for a connection that was never bound,
        // hence the check on the bindService result.
        if (serviceBound) {
            context.unbindService(videoServiceConnection);
            serviceBound = false;
        }
        if (httpServiceBound) {
            context.unbindService(httpServiceConnection);
            httpServiceBound = false;
            httpService = null;
        }
    }

    String getConnectedDeviceAddress() {
        return connectedDevice != null ? connectedDevice.ip : null;
    }

    IHttpService getHttpService() {
        return httpService;
    }

    // display name of the phone's manufacturer
    String getManufacturerName() {
        String manu = Build.MANUFACTURER;
        // One manufacturer gets a fixed localized name; any other is upper-cased, e.g. "abc"
        // becomes "ABC".
        if (manu.equalsIgnoreCase("xiaomi")) {
            return "小米手机";
        }
        return manu.toUpperCase();
    }

    QuasanixClientService getVideoService() {
        return videoService;
    }

    public DeviceManager(Context context, DeviceListener listener) {
        // Runs init and stores the context before the listener is set.
        this(context);
        this.listener = listener;
    }

    private void init() {
        videoServiceBound = false;
        serviceBound = false;
        httpServiceBound = false;
        unused = false;

        Logger.e("ADM", "Quasanix version: 2013-12-11");
    }

    private void notifyOpened() {
        Logger.d("ADM", "onOpened");
        if (null != listener) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onOpened();
                }
            });

        }
    }

    /*
     * If it is successful to bind, then call registerCallback();
     */
    private ServiceConnection videoServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            videoService = QuasanixClientService.Stub.asInterface(service);
            videoServiceBound = true;
            // notifyOpened itself posts onOpened as a further message, so registerCallback in this
            // runnable finishes first and onOpened runs after the stub is registered.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyOpened();
                    registerCallback();
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    removeCallback();
                }
            });
            // Clearing the reference makes getVideoService return null, so
            // sendAuthenticationRequest throws until the service connects again.
            videoService = null;
            videoServiceBound = false;
        }
    };

    private ServiceConnection httpServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            httpService = IHttpService.Stub.asInterface(binder);
            httpServiceBound = true;
            Logger.i("ADM", "HttpService bounded");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            httpService = null;
            httpServiceBound = false;
        }
    };

    public DeviceManager(Context context) {
        init();
        this.context = context;

    }

    public boolean open() {
        // Set first so device events arriving after registration already find this manager.
        callback.setDeviceManager(this);

        if (!videoServiceBound) {
            Intent serviceIntent = new Intent(
                    "evlerio.quasanix.phone.aidl.IAirkanClientService.tvassistant");
            Intent intent = IntentUtil.resolveExplicitIntent(context, serviceIntent);
            // No matching service: returns without binding the HTTP service either, with
            // serviceBound still false on a first call.
            if (intent == null) {
                return serviceBound;
            }
            // Assigns the bindService result to serviceBound, which is also what open returns.
            if (serviceBound = context.bindService(intent,
                    videoServiceConnection, Context.BIND_AUTO_CREATE)) {
                Logger.i("ADM", "bind IAirkanClientService.");
            } else {
                Logger.w("ADM",
                        "bind IAirkanClientService failed.");
            }
        }
        // The HTTP file server serves local files to the TV (VideoManager.setVideoUrl).
        if (!httpServiceBound) {
            // The HTTP binding does not affect the return value, which reflects only the client
            // service request.
            httpServiceBound = context.bindService(new Intent(context, HttpService.class),
                    httpServiceConnection, Context.BIND_AUTO_CREATE);
        }
        return serviceBound;
    }

    /**
     * Any failure, including a null service, is logged and the stub stays unregistered.
     */
    private void registerCallback() {
        try {
            if (null != videoService) {
                videoService.registerListener(callback);
            } else {
                Logger.w("ADM", "Service not bounded.");
            }
        } catch (Exception e) {
            Logger.w("ADM", "register callback error. " + e.toString());
            e.printStackTrace();
        }
    }

    private void removeCallback() {
        try {
            if (null != videoService) {
                videoService.stopAll();
            } else {
                Logger.w("ADM", "Service not bounded.");
            }
        } catch (Exception e) {
            Logger.w("ADM", "Remove callback error. " + e.toString());
            e.printStackTrace();
        }
    }

    void setConnectDevice(ParcelDeviceData device) {
        // Dereferences device.ip, so device must not be null.
        Logger.i("ADM", "setConnectDevice : " + device.ip);
        connectedDevice = device;
    }
}
