/*
 * Interface declaring no methods; implementers gain no behavior from it.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

public interface ListenerMarkerB {
}
