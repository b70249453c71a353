/*
 * Names four trigger kinds: RESUME, DEVICES_CHANGE, CONNECT_CHANGE and MANUAL.
 */
package com.evlerio.phone.remotecontroller.quasanix;

enum TriggerType {
   RESUME,
   DEVICES_CHANGE,
   CONNECT_CHANGE,
   MANUAL
}
