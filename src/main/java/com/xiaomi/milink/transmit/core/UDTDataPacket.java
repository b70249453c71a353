/*
 * Builds and parses the 16-byte head that comes before each chunk on a channel. On the sending
 * side, load fills the fixed head fields, and each makePacket call updates the head for the next
 * slice of the payload. On the receiving side, parseHead and then handleData run once per chunk,
 * and getRemainingChunk tells the reader how many bytes to read. Byte 0 is 85, the high nibble of
 * byte 1 is a channel value and bit 3 of byte 1 marks a continuation chunk. The low 5 bits of byte
 * 7 give the head length, bytes 8 to 11 a length, and bytes 12 to 15 the two app ids.
 */
package com.xiaomi.milink.transmit.core;

import android.util.Log;

public class UDTDataPacket
{
  private static final String logTag = UDTDataPacket.class.getName();
  private final int headSize;
  private final int maxSize;
  private final int maxChunk;
  private byte[] head;
  private byte[] payload;
  private byte magic;
  private byte channel;
  private byte headerLength;
  private byte flagBit;
  private int dstId;
  private int srcId;
  private int seqNo;
  private int headLen;
  private int totalLen;
  private int remaining;
  private int offset;
  private int chunkSize;
  private int packetLen;

  public UDTDataPacket(boolean large)
  {
    this.headSize = 16;
    // 31 is the largest head length the 5-bit field in byte 7 can hold.
    this.maxSize = 31;
    this.maxChunk = large ? 102400 : 1440;
  }

  /**
   * Example with maxChunk 102400 and 250000 bytes: the calls give offsets 0, 102400 and 204800
   * with chunks of 102400, 102400 and 45600. Only the first carries 250000 and a clear
   * continuation bit; the others carry their own chunk size. A fourth call returns false because
   * remaining is 0.
   */
  public final boolean makePacket()
  {
    boolean made = false;
    if ((this.payload != null) && (this.remaining != 0))
    {
      this.offset = this.totalLen - this.remaining;
      this.chunkSize = this.remaining > this.maxChunk ? this.maxChunk : this.remaining;
      // the first packet carries the total length, later ones their own size
      this.packetLen = this.totalLen == this.remaining ? this.totalLen : this.chunkSize;
      this.head[1] &= 0xF7;
      this.head[1] = (byte)((this.totalLen == this.remaining ? 0 : 8) | this.head[1]);
      this.head[8] = (byte)(this.packetLen >> 24);
      this.head[9] = (byte)(this.packetLen >> 16);
      this.head[10] = (byte)(this.packetLen >> 8);
      this.head[11] = (byte)this.packetLen;
      this.remaining -= this.chunkSize;
      made = true;
    }
    else
    {
      Log.i(logTag, "Make UDT data packet failed!");
    }
    return made;
  }

  public final boolean load(int srcAppId, int dstAppId, byte[] data)
  {
    boolean loaded = false;
    if (data == null)
    {
      this.payload = null;
      this.head = null;
      this.totalLen = 0;
      this.remaining = 0;
      Log.i(logTag, "Load UDT data failed!");
    }
    else
    {
      this.headLen = this.headSize;
      this.head = new byte[this.headLen];
      this.head[0] = 85;
      this.head[1] &= 0xF;
      this.head[1] |= 0x10;
      this.head[7] &= 0xE0;
      this.head[7] |= (byte)(this.headLen & 0x1F);
      this.head[12] = (byte)(0xFF & srcAppId >> 8);
      this.head[13] = (byte)(0xFF & srcAppId);
      this.head[14] = (byte)(0xFF & dstAppId >> 8);
      this.head[15] = (byte)(0xFF & dstAppId);
      this.payload = data;
      this.totalLen = data.length;
      this.remaining = data.length;
      loaded = true;
    }
    return loaded;
  }

  /**
   * Accepts heads of 16 to 31 bytes and returns true only if byte 0 is 85. A head without the
   * continuation bit starts a new message, so its length resets totalLen and remaining. A
   * continuation head leaves them to count down.
   */
  public final boolean parseHead(byte[] headData)
  {
    boolean valid = false;
    if ((this.headSize <= headData.length) && (headData.length <= this.maxSize))
    {
      this.magic = headData[0];
      this.channel = (byte)(headData[1] >> 4 & 0xF);
      this.headerLength = (byte)(headData[7] & 0x1F);
      this.seqNo &= 0;
      this.seqNo |= (headData[8] & 0xFF) << 24;
      this.seqNo |= (headData[9] & 0xFF) << 16;
      this.seqNo |= (headData[10] & 0xFF) << 8;
      this.seqNo |= headData[11] & 0xFF;
      this.flagBit = (headData[1] & 0x8) == 0 ? (byte)0 : (byte)1;
      this.srcId &= 0;
      this.srcId |= (headData[12] & 0xFF) << 8;
      this.srcId |= headData[13] & 0xFF;
      this.dstId &= 0;
      this.dstId |= (headData[14] & 0xFF) << 8;
      this.dstId |= headData[15] & 0xFF;
      if (this.flagBit == 0)
      {
        this.totalLen = this.seqNo;
        this.remaining = this.seqNo;
      }
      if (85 == this.magic)
        valid = true;
    }
    else
    {
      Log.i(logTag, "Handle UDT packet head failed!");
    }
    return valid;
  }

  /**
   * Counts this chunk off remaining and keeps only this chunk as the payload. Returns false if
   * that takes remaining below zero.
   */
  public final boolean handleData(byte[] data)
  {
    boolean handled;
    if ((data != null) && ((this.remaining -= data.length) >= 0))
    {
      this.payload = data;
      handled = true;
    }
    else
    {
      Log.i(logTag, "Handle UDT packet data failed!");
      handled = false;
    }
    return handled;
  }

  public final byte[] getHead()
  {
    return this.head;
  }

  public final byte[] getPayload()
  {
    return this.payload;
  }

  public final int getFlagBit()
  {
    return this.flagBit;
  }

  public final int getSrcId()
  {
    return this.srcId;
  }

  public final int getDstId()
  {
    return this.dstId;
  }

  public final int getOffset()
  {
    return this.offset;
  }

  public final int getTotalLen()
  {
    return this.totalLen;
  }

  public final int getChunkSize()
  {
    return this.chunkSize;
  }

  /**
   * Returns the smaller of remaining and maxChunk: with 250000 left and maxChunk 102400 it gives
   * 102400, and with 45600 left it gives 45600.
   */
  public final int getRemainingChunk()
  {
    return this.remaining - this.maxChunk > 0 ? this.maxChunk : this.remaining;
  }
}
