/*
 * Sends data messages from a dedicated looper thread. send only checks the input and posts a
 * WriteTask, and the looper carries out the task later. run must have started before send works,
 * because it creates the Handler and only then sets running. The three-argument constructor
 * prepares an init message that marks the channel as data, and run posts it first.
 */
package com.xiaomi.milink.transmit.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.nio.channels.SocketChannel;
import java.util.concurrent.atomic.AtomicBoolean;

public class UDTTCPDataSender
  implements Runnable
{
  private static final String logTag = UDTTCPDataSender.class.getName();
  volatile AtomicBoolean running = new AtomicBoolean(false);
  volatile AtomicBoolean sendEnabled = new AtomicBoolean(false);
  volatile AtomicBoolean closed = new AtomicBoolean(false);
  UDTConnection connection;
  SocketChannel channel;
  Handler handler;
  private UDTControlData initPacket;

  public UDTTCPDataSender(SocketChannel channel)
  {
    this.channel = channel;
  }

  public UDTTCPDataSender(SocketChannel channel, int srcAppId, int dstAppId)
  {
    this.channel = channel;
    this.initPacket = new UDTControlData();
    this.initPacket.build(srcAppId, dstAppId, false);
  }

  public final synchronized int send(int srcId, int dstId, byte[] data)
  {
    UDTDataPacket packet = new UDTDataPacket(true);
    int result;
    // Returns 0 when the task is posted, before any byte is written. Returns -1 when the thread is
    // not running or the data is null or over 1048576 bytes.
    if ((this.running.get()) && (data != null) && (data.length <= 1048576))
    {
      packet.load(srcId, dstId, data);
      this.handler.post(new WriteTask(this, packet));
      result = 0;
    }
    else
    {
      result = -1;
    }
    return result;
  }

  public final void enableSend()
  {
    this.sendEnabled.set(true);
  }

  public final void setConnection(UDTConnection connection)
  {
    this.connection = connection;
  }

  /**
   * After it closes the channel and clears both flags, it posts a StopTask to the looper thread;
   * an error while posting is only logged.
   */
  public final synchronized void close()
  {
    if (this.closed.compareAndSet(false, true))
    {
      Log.i(logTag, "Try to close UDTTCPDataSender");
      this.running.set(false);
      this.sendEnabled.set(false);
      try
      {
        this.channel.close();
      }
      catch (Exception e)
      {
        Log.e(logTag, "Exception: " + e.toString());
      }
      this.channel = null;
      try
      {
        this.handler.post(new StopTask(this));
      }
      catch (Exception e)
      {
        Log.e(logTag, "Exception: " + e.toString());
      }
      Log.i(logTag, "Close UDTTCPDataSender success");
    }
    else
    {
      Log.i(logTag, "UDTTCPDataSender already stopped!");
    }
  }

  public void run()
  {
    Looper.prepare();
    this.handler = new Handler(Looper.myLooper());
    this.running.set(true);
    if (this.initPacket == null)
    {
      Log.i(logTag, "No need init connection");
    }
    else
    {
      send(0, 0, this.initPacket.getBuffer());
      this.initPacket = null;
    }
    Log.i(logTag, "UDTTCPDataSender started");
    // Blocks here, running posted tasks, until the looper quits.
    Looper.loop();
    Log.i(logTag, "UDTTCPDataSender stopped");
  }
}
