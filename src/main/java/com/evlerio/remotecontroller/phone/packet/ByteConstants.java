/*
 * Two shared empty DataPacket constants, each its own object built from its own zero-length array.
 */
package com.evlerio.remotecontroller.phone.packet;

import com.xiaomi.rcc.DataPacket;

public class ByteConstants {
  public static final DataPacket EMPTY_BUFFER = new  DataPacket(new byte[]{ });
  public static final DataPacket EMPTY_PAYLOAD = new DataPacket(new byte[]{ });
}
