package com.evlerio.phone.remotecontroller.widget;

/**
 * Marker interface.
 */
public interface ViewMarker {

}
