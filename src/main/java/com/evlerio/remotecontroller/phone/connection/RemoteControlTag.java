/*
 * Empty marker interface; RemoteControlManager keeps a field of this type.
 */
package com.evlerio.remotecontroller.phone.connection;

public interface RemoteControlTag {}
