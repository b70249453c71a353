/*
 * Checks one binder on a background thread and reports the outcome through the pinger's relay. A
 * reachable binder is marked local and connected and then bound, while any other outcome,
 * including an exception, falls through to clearing the connect flag and removing the device.
 * Binders of the matching type are probed over TCP through canConnect, and all others by an HTTP
 * system-info request.
 */
package com.evlerio.remotecontroller.phone.binder;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.network.JsonRequester;

import org.json.JSONObject;

class HttpBinderCheck implements Runnable {
    final BinderPinger pinger;
    final BinderRecord binder;

    HttpBinderCheck(BinderPinger _pinger, BinderRecord binder) {
        this.pinger = _pinger;
        this.binder = binder;
    }

    @Override
    public void run() {
        ParcelDeviceData deviceData = binder.toParcel();
        try {
            if ("_adb._quasanix.".equalsIgnoreCase(binder.getBinderType())) {
                if (BinderPinger.canConnect(binder.getIp())) {
                    Logger.info(pinger.tag, "adb binder is online: " + binder.getIp());

                    deviceData.capability = 1;
                    deviceData.protocolVersion = 1;

                    binder.setLocalFlag(1);
                    binder.setConnectFlag(1);

                    pinger.listener.bindDevice(deviceData);
                    return;
                }
            } else {
                JSONObject mObject = JsonRequester
                        .requestJson("http://" + binder.getIp() + ":6095/controller?action=getsysteminfo");

                // Online requires status 0, a data field holding a JSON object, and an ethmac in
                // it equal to the stored MAC ignoring case; a missing ethmac throws and ends in
                // the removal path.
                if (mObject != null && mObject.has("status") && 0 == mObject.getInt("status")
                        && mObject.has("data")) {
                    String stb_mac = new JSONObject(mObject.getString("data")).getString("ethmac");
                    if (stb_mac != null && stb_mac.equalsIgnoreCase(binder.getBinderMac())) {
                        Logger.info(pinger.tag, "binder is online: " + binder.getIp());

                        deviceData.capability = 1;
                        deviceData.protocolVersion = 1;

                        binder.setLocalFlag(1);
                        binder.setConnectFlag(1);

                        pinger.listener.bindDevice(deviceData);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // remove device
        deviceData.protocolVersion = 0;
        binder.setConnectFlag(0);

        pinger.listener.removeDevice(deviceData);
    }
}
