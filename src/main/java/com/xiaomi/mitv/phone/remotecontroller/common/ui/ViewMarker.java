/*
 * Declares an empty interface with no methods.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

public interface ViewMarker {
}
