/*
 * Single callback that DeviceManager runs when it disconnects.
 */
package com.evlerio.quasanix.phone.auth;

interface CloseListener {
    void onClose();
}
