/*
 * Writes control messages synchronously on the caller's thread, one head plus payload per call, on
 * a channel it shares with a receiver. The three-argument constructor sends the init message at
 * once, which marks the channel as control to the peer. The one-argument constructor is for
 * channels whose peer has already sent it. A failed write stops the sender and hands teardown to
 * its connection, or closes the sender if no connection is set.
 */
package com.xiaomi.milink.transmit.core;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.concurrent.atomic.AtomicBoolean;

public class UDTTCPCtrlSender
{
  private static final String logTag = UDTTCPCtrlSender.class.getName();
  private volatile AtomicBoolean running = new AtomicBoolean(false);
  private volatile AtomicBoolean closed = new AtomicBoolean(false);
  private UDTConnection connection;
  private SocketChannel channel;

  public UDTTCPCtrlSender(SocketChannel channel)
  {
    this.channel = channel;
    this.running.set(true);
    Log.i(logTag, "UDTTCPCtrlSender started");
  }

  public UDTTCPCtrlSender(SocketChannel channel, int srcAppId, int dstAppId)
  {
    this.channel = channel;
    this.running.set(true);
    Log.i(logTag, "UDTTCPCtrlSender started");
    UDTControlData initData = new UDTControlData();
    initData.build(srcAppId, dstAppId, true);
    send(0, 0, initData.getBuffer());
  }

  /**
   * Payloads are capped at 102400 bytes, the large packet's chunk size, so makePacket yields the
   * whole payload in one packet. Returns 0 after both writes, and -1 when stopped, given null or
   * oversized data, or on a write error.
   */
  public final synchronized int send(int srcId, int dstId, byte[] data)
  {
    int result = 0;
    UDTDataPacket packet = new UDTDataPacket(true);
    if ((this.running.get()) && (data != null) && (data.length <= 102400))
    {
      packet.load(srcId, dstId, data);
      if (packet.makePacket())
      {
        try
        {
          this.channel.write(ByteBuffer.wrap(packet.getHead()));
          this.channel.write(ByteBuffer.wrap(packet.getPayload(), packet.getOffset(), packet.getChunkSize()));
        }
        catch (Exception e)
        {
          e.printStackTrace();
          this.running.set(false);
          result = -1;
        }
        if ((!this.running.get()) && (!this.closed.get()))
        {
          if (this.connection == null)
            close();
          else
            this.connection.removeCtrlSender(this);
        }
      }
      else
      {
        result = -1;
      }
    }
    else
    {
      result = -1;
    }
    return result;
  }

  /**
   * compareAndSet makes the close run only once, even if both the send path and a connection call
   * it.
   */
  public final synchronized void close()
  {
    if (this.closed.compareAndSet(false, true))
    {
      Log.i(logTag, "Try to close UDTTCPCtrlSender");
      this.running.set(false);
      try
      {
        this.channel.close();
      }
      catch (Exception e)
      {
        Log.e(logTag, "Exception: " + e.toString());
      }
      this.channel = null;
      this.connection = null;
      Log.i(logTag, "Close UDTTCPCtrlSender success");
    }
    else
    {
      Log.i(logTag, "UDTTCPCtrlSender already stopped!");
    }
  }

  public final void setConnection(UDTConnection connection)
  {
    this.connection = connection;
  }
}
