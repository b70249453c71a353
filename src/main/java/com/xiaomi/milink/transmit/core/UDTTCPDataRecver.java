/*
 * Runs a read loop on its own thread for one channel. Each pass reads a head, then the chunk it
 * announces, and passes both to a UDTTCPDataHandler. The loop ends when the handler rejects one,
 * the channel fails or close is called. If the loop ends without close, the receiver asks its
 * connection to remove it, which also closes the paired sender, or it closes itself if no
 * connection is set.
 */
package com.xiaomi.milink.transmit.core;

import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.concurrent.atomic.AtomicBoolean;

public class UDTTCPDataRecver
  implements Runnable
{
  private static final String logTag = UDTTCPDataRecver.class.getName();
  private volatile AtomicBoolean running = new AtomicBoolean(false);
  private volatile AtomicBoolean closed = new AtomicBoolean(false);
  private UDTTCPDataHandler handler;
  private UDTConnection connection = null;
  private SocketChannel channel;
  private ByteBuffer buffer;

  public UDTTCPDataRecver(SocketChannel channel, UdtTransmitManager manager)
  {
    this.channel = channel;
    this.handler = new UDTTCPDataHandler(manager, this.channel, this);
    // 102432 bytes hold a full 102400-byte chunk, the large-packet limit, with 32 bytes to spare.
    this.buffer = ByteBuffer.allocate(102432);
  }

  public UDTTCPDataRecver(SocketChannel channel, UdtTransmitManager manager, boolean isCtrl)
  {
    this.channel = channel;
    this.handler = new UDTTCPDataHandler(manager, this.channel, this);
    this.handler.setCtrl(isCtrl);
    this.buffer = ByteBuffer.allocate(102432);
  }

  /**
   * Closing the channel also ends a blocking read in run with an exception, so the loop exits and,
   * because closed is already set, does not call back into the connection.
   */
  public final synchronized void close()
  {
    if (this.closed.compareAndSet(false, true))
    {
      Log.i(logTag, "Try to close UDTTCPDataRecver");
      this.running.set(false);
      try
      {
        this.channel.close();
      }
      catch (Exception e)
      {
        Log.e(logTag, "Exception: " + e.toString());
      }
      this.handler = null;
      this.channel = null;
      this.buffer = null;
      this.connection = null;
      Log.i(logTag, "Close UDTTCPDataRecver success");
    }
    else
    {
      Log.i(logTag, "UDTTCPDataRecver already stopped!");
    }
  }

  public final void setConnection(UDTConnection connection)
  {
    this.connection = connection;
  }

  public void run()
  {
    Log.i(logTag, "UDTTCPDataRecver started");
    this.running.set(this.channel != null);
    try
    {
      while (this.running.get())
      {
        // read the fixed head part, then the whole head whose size is in byte 7
        ((Buffer)this.buffer).clear();
        ((Buffer)this.buffer).limit(16);
        // On this blocking channel, read waits for data and returns 0 once the limit is reached.
        // So the loop ends with exactly the requested bytes unless the stream ends with -1 or
        // close stops it.
        while ((this.running.get()) && (this.channel.read(this.buffer) > 0)) {}
        int headLength = this.buffer.array()[this.buffer.arrayOffset() + 7] & 0x1F;
        ((Buffer)this.buffer).limit(headLength);
        while ((this.running.get()) && (this.channel.read(this.buffer) > 0)) {}
        ((Buffer)this.buffer).flip();
        byte[] headData = new byte[headLength];
        System.arraycopy(this.buffer.array(), this.buffer.arrayOffset(), headData, 0, headLength);
        if ((!this.running.get()) || (!this.handler.parseHead(headData)))
          break;
        ((Buffer)this.buffer).clear();
        // Reads the smaller of the remaining length and 102400, so a 250000-byte message arrives
        // as reads of 102400, 102400 and 45600, each with its own head.
        int chunkSize = this.handler.getRemainingChunk();
        ((Buffer)this.buffer).limit(chunkSize);
        while ((this.running.get()) && (this.channel.read(this.buffer) > 0)) {}
        ((Buffer)this.buffer).flip();
        byte[] data = new byte[chunkSize];
        System.arraycopy(this.buffer.array(), this.buffer.arrayOffset(), data, 0, chunkSize);
        if ((!this.running.get()) || (!this.handler.handlePacket(data)))
          break;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    Log.i(logTag, "UDTTCPDataRecver stopped");
    if ((!this.closed.get()) && (!this.closed.get()))
    {
      if (this.connection == null)
        close();
      else
        this.connection.removeRecver(this);
    }
  }
}
