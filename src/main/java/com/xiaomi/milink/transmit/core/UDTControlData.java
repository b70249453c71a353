/*
 * Encodes and decodes the 10-byte init message a new channel sends first. Byte 0 is the message
 * type and bytes 1 to 4 are the length of what follows. Byte 5 is a flag, 0 for a control channel
 * and 1 for a data channel, followed by 16-bit big-endian source and destination app ids. Senders
 * send the buffer from build to app id 0, and the handler reads back the fields that parse fills.
 */
package com.xiaomi.milink.transmit.core;

import android.util.Log;

public final class UDTControlData
{
  private int srcAppId;
  private int dstAppId;
  private int packetType;
  private int length;
  private int ctrlFlag;
  private byte[] buffer;

  public final int getSrcAppId()
  {
    return this.srcAppId;
  }

  /**
   * Returns 0 only for a type-0 message of at least 10 bytes whose declared length fits in the
   * bytes after the 5-byte header. Any other type, a short array or an out-of-range length gives
   * -1.
   */
  public final int parse(byte[] data)
  {
    int result = -1;
    if (data.length >= 5)
    {
      // byte 0: control type, bytes 1-4: big-endian payload length
      this.packetType &= 0;
      this.packetType |= data[0] & 0xFF;
      this.length &= 0;
      this.length |= (data[1] & 0xFF) << 24;
      this.length |= (data[2] & 0xFF) << 16;
      this.length |= (data[3] & 0xFF) << 8;
      this.length |= data[4] & 0xFF;
      if ((this.length >= 0) && (this.length <= data.length - 5))
      {
        switch (this.packetType)
        {
        case 0:
          int parsed;
          if ((data != null) && (data.length >= 10))
          {
            this.ctrlFlag &= 0;
            this.ctrlFlag |= data[5] & 0xFF;
            this.srcAppId &= 0;
            this.srcAppId |= (data[6] & 0xFF) << 8;
            this.srcAppId |= data[7] & 0xFF;
            this.dstAppId &= 0;
            this.dstAppId |= (data[8] & 0xFF) << 8;
            this.dstAppId |= data[9] & 0xFF;
            Log.i("UDTControlData", "SrcAppID: " + this.srcAppId);
            Log.i("UDTControlData", "DstAppID: " + this.dstAppId);
            parsed = 0;
          }
          else
          {
            parsed = -1;
          }
          if (parsed < 0)
          {
            Log.i("UDTControlData", "Prase init data failed!");
            break;
          }
          Log.i("UDTControlData", "Prase init data success");
          result = 0;
          break;
        default:
          Log.e("UDTControlData", "Not supported control type");
          break;
        }
      }
    }
    return result;
  }

  public final void build(int srcId, int dstId, boolean isCtrl)
  {
    // The length field is 5, covering the flag and the two ids. Ids keep only their low 16 bits,
    // so 70000 would go out as 4464.
    this.buffer = new byte[10];
    this.buffer[0] = 0;
    this.buffer[1] = 0;
    this.buffer[2] = 0;
    this.buffer[3] = 0;
    this.buffer[4] = 5;
    this.buffer[5] = !isCtrl ? (byte)1 : (byte)0;
    this.buffer[6] = (byte)(0xFF & srcId >> 8);
    this.buffer[7] = (byte)(0xFF & srcId);
    this.buffer[8] = (byte)(0xFF & dstId >> 8);
    this.buffer[9] = (byte)(0xFF & dstId);
  }

  public final int getDstAppId()
  {
    return this.dstAppId;
  }

  public final int getCtrlFlag()
  {
    return this.ctrlFlag;
  }

  public final byte[] getBuffer()
  {
    return this.buffer;
  }
}
