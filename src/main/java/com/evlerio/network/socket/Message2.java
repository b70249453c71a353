/*
 * Queue entry pairing a message type with an optional byte payload.
 */
package com.evlerio.network.socket;

public class Message2 {
  public MessageType type = MessageType.Unknown;
  public byte[] data = null;
}
