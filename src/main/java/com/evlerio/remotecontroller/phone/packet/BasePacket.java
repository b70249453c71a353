/*
 * Base of the packet types: an enabled flag that starts true and the creation time in milliseconds
 * as text.
 */
package com.evlerio.remotecontroller.phone.packet;

public class BasePacket {
  protected boolean enabled = true;
  protected String timestamp = System.currentTimeMillis() + "";
}
