/*
 * Kinds of key that can identify a device for a connection: name, MAC or IP.
 */
package com.evlerio.phone.remotecontroller.quasanix;

enum DeviceKeyType {
    NAME,
    MAC,
    IP;

    private DeviceKeyType() {
    }
}
