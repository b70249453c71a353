/*
 * Reasons a connection attempt can start: resume, device change, connection change or manual
 * request.
 */
package com.evlerio.phone.remotecontroller.quasanix;

enum ConnectTrigger {
    RESUME,
    DEVICES_CHANGE,
    CONNECT_CHANGE,
    MANUAL,
}
