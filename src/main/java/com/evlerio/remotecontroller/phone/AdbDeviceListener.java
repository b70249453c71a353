/*
 * Receives each device reported by the ADB scanner and copies its host, port, device address,
 * label and interface name into shared fields on RCClientService. It then logs the device, looks
 * up the MAC address for the host and registers the device with the service using those stored
 * fields.
 */
package com.evlerio.remotecontroller.phone;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.network.NetworkUtils;
import com.evlerio.remotecontroller.phone.adb.DeviceListener;

import java.io.IOException;

class AdbDeviceListener implements DeviceListener {
    final RCClientService service;

    AdbDeviceListener(final RCClientService service) {
        this.service = service;
    }

    @Override
    public void onDeviceFound(
            final String address,
            final int port,
            final String deviceAddress,
            final String deviceLabel,
            final String interfaceName) {
        this.service.host = address;
        this.service.peerPort = port;
        this.service.address = deviceAddress;
        this.service.label = deviceLabel;
        this.service.text = interfaceName;
        Logger.info("RCClientService", " find adb device: " +
                this.service.host + ":" + this.service.peerPort);

        String macAddr = null;
        // If the MAC lookup throws IOException, addAdbDevice is skipped, but the service fields
        // above already hold this device's values.
        try {
            macAddr = NetworkUtils.getMacByIp(this.service.host);
            this.service.addAdbDevice(this.service.host, this.service.text, this.service.address, this.service.label, macAddr);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
