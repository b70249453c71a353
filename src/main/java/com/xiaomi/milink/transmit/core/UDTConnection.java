/*
 * Tracks one peer link made of two TCP channels, a control channel and a data channel, each with
 * its own sender and receiver sharing one SocketChannel. openConnection dials out and builds a
 * pair itself, while attachCtrl and attachData install pairs that a receiver's handler created for
 * an incoming channel. Sender and receiver threads call the remove methods when they stop. Each
 * removal tears down both halves of that channel and reports through the manager's
 * onConnectionState, with true meaning control. The four volatile slots are read and replaced from
 * those threads, so methods copy a slot into a local before clearing and closing it.
 */
package com.xiaomi.milink.transmit.core;

import android.util.Log;

import com.xiaomi.milink.udt.util.NetworkUtils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.io.IOException;
import java.nio.channels.SocketChannel;

public class UDTConnection
{
  private static final String logTag = UDTConnection.class.getName();
  private final int srcAppId;
  private final int remoteIp;
  private final int remotePort;
  private final int dstAppId;
  private UdtTransmitManager manager;
  private volatile UDTTCPCtrlSender ctrlSender = null;
  private volatile UDTTCPDataRecver ctrlRecver = null;
  private volatile UDTTCPDataSender dataSender = null;
  private volatile UDTTCPDataRecver dataRecver = null;
  /**
   * These are monitors used only by attachCtrl and attachData, so two attaches of the same kind
   * run one at a time; the remove and close methods take no lock.
   */
  private byte[] ctrlLock = new byte[1];
  private byte[] dataLock = new byte[1];

  public UDTConnection(int srcAppId, int remoteIp, int remotePort, int dstAppId, UdtTransmitManager manager)
  {
    this.srcAppId = srcAppId;
    this.remoteIp = remoteIp;
    this.remotePort = remotePort;
    this.dstAppId = dstAppId;
    this.manager = manager;
  }

  /**
   * Makes a blocking connect with a 20000 ms timeout and returns the channel, or null on any
   * failure. On failure it closes the half-opened channel so no socket is left open. For a
   * blocking channel that has connected, finishConnect returns true at once.
   */
  private static SocketChannel openChannel(InetAddress address, int port)
  {
    SocketChannel result = null;
    SocketChannel channel = null;
    try
    {
      channel = SocketChannel.open();
      channel.configureBlocking(true);
      InetSocketAddress socketAddress = new InetSocketAddress(address, port);
      channel.socket().connect(socketAddress, 20000);
      if (channel.finishConnect())
        result = channel;
    }
    catch (Exception e)
    {
      Log.e(logTag, "Exception: " + e.toString());
    }
    if ((result == null) && (channel != null))
    {
      try
      {
        channel.close();
      }
      catch (IOException e)
      {
        Log.e(logTag, "Exception: " + e.toString());
      }
    }
    return result;
  }

  /**
   * Calls the manager's onDisconnected with this link's ids and address and returns 0, or returns
   * -1 when no manager was given.
   */
  public final int startSession()
  {
    int result = -1;
    if (this.manager != null)
    {
      this.manager.onDisconnected(this.srcAppId, this.remoteIp, this.remotePort, this.dstAppId);
      result = 0;
    }
    return result;
  }

  /**
   * Passes on the control sender's result, 0 for a written packet and -1 on failure, or returns -1
   * when no control channel is up.
   */
  public final int sendControl(int srcId, int dstId, byte[] data)
  {
    int result;
    if (this.ctrlSender != null)
    {
      result = this.ctrlSender.send(srcId, dstId, data);
    }
    else
    {
      Log.i(logTag, "No UDTTCPCtrlSender!");
      result = -1;
    }
    return result;
  }

  /**
   * Opens an outgoing channel to the stored peer and wires either the control pair or the data
   * pair onto it, returning 0 on success and -1 if the connect fails. The peer learns the channel
   * kind from an init message: the control sender writes it in its constructor, and the data
   * sender writes it when its thread starts. setConnection runs after the threads start, so a
   * receiver that stops before then closes itself instead of calling back.
   */
  public final int openConnection(boolean isCtrl)
  {
    InetAddress address = NetworkUtils.intToAddress(this.remoteIp);
    SocketChannel channel = openChannel(address, this.remotePort);
    int result;
    if (channel == null)
    {
      if (isCtrl)
        Log.i(logTag, "Create ctrl connection with " + address.getHostName() + " failed!");
      else
        Log.i(logTag, "Create data connection with " + address.getHostName() + " failed!");
      result = -1;
    }
    else
    {
      if (isCtrl)
        Log.i(logTag, "Create ctrl connection with " + address.getHostName() + " success");
      else
        Log.i(logTag, "Create data connection with " + address.getHostName() + " success");
      if (isCtrl)
      {
        this.ctrlSender = new UDTTCPCtrlSender(channel, this.srcAppId, this.dstAppId);
        this.ctrlRecver = new UDTTCPDataRecver(channel, this.manager, isCtrl);
        new Thread(this.ctrlRecver).start();
        this.ctrlSender.setConnection(this);
        this.ctrlRecver.setConnection(this);
        this.manager.onConnected(this.srcAppId, this.remoteIp, this.remotePort, this.dstAppId, isCtrl);
      }
      else
      {
        this.dataSender = new UDTTCPDataSender(channel, this.srcAppId, this.dstAppId);
        new Thread(this.dataSender).start();
        this.dataRecver = new UDTTCPDataRecver(channel, this.manager, isCtrl);
        new Thread(this.dataRecver).start();
        this.dataSender.setConnection(this);
        this.dataRecver.setConnection(this);
        this.manager.onConnected(this.srcAppId, this.remoteIp, this.remotePort, this.dstAppId, isCtrl);
      }
      result = 0;
    }
    return result;
  }

  /**
   * A control sender calls this when its write fails. The identity check ignores a sender that
   * attachCtrl has already replaced, so a stale sender cannot tear down the current pair. The
   * receiver on the same socket is closed too.
   */
  public final void removeCtrlSender(UDTTCPCtrlSender sender)
  {
    UDTTCPCtrlSender oldSender = this.ctrlSender;
    if ((sender == oldSender) && (oldSender != null))
    {
      this.ctrlSender = null;
      oldSender.close();
      UDTTCPDataRecver oldRecver = this.ctrlRecver;
      this.ctrlRecver = null;
      if (oldRecver != null)
        oldRecver.close();
      Log.i(logTag, "Remove UDTTCPCtrlSender success");
      this.manager.onConnectionState(this.srcAppId, this.remoteIp, this.remotePort, this.dstAppId, true);
    }
  }

  /**
   * Installs a control pair built for an incoming channel and closes any previous sender and
   * receiver first. Their close clears their connection link, so they do not later call
   * removeCtrlSender or removeRecver on this connection.
   */
  public final void attachCtrl(UDTTCPCtrlSender sender, UDTTCPDataRecver recver)
  {
    synchronized (this.ctrlLock)
    {
      if (this.ctrlSender == null)
      {
        this.ctrlSender = sender;
        this.ctrlSender.setConnection(this);
      }
      else
      {
        this.ctrlSender.close();
        this.ctrlSender = sender;
        this.ctrlSender.setConnection(this);
      }
      if (this.ctrlRecver == null)
      {
        this.ctrlRecver = recver;
        this.ctrlRecver.setConnection(this);
      }
      else
      {
        this.ctrlRecver.close();
        this.ctrlRecver = recver;
        this.ctrlRecver.setConnection(this);
      }
      this.manager.onConnected(this.srcAppId, this.remoteIp, this.remotePort, this.dstAppId, true);
    }
  }

  /**
   * One receiver class serves both channels, so the stopped receiver is matched by identity
   * against both slots. A match also closes that channel's sender and reports which channel went
   * down.
   */
  public final void removeRecver(UDTTCPDataRecver recver)
  {
    UDTTCPDataRecver oldCtrlRecver = this.ctrlRecver;
    if (recver == oldCtrlRecver)
    {
      this.ctrlRecver = null;
      if (oldCtrlRecver != null)
        oldCtrlRecver.close();
      UDTTCPCtrlSender oldCtrlSender = this.ctrlSender;
      this.ctrlSender = null;
      if (oldCtrlSender != null)
        oldCtrlSender.close();
      Log.i(logTag, "Remove UDTTCPCtrlRecver success");
      this.manager.onConnectionState(this.srcAppId, this.remoteIp, this.remotePort, this.dstAppId, true);
    }
    UDTTCPDataRecver oldDataRecver = this.dataRecver;
    if (recver == oldDataRecver)
    {
      this.dataRecver = null;
      if (oldDataRecver != null)
        oldDataRecver.close();
      UDTTCPDataSender oldDataSender = this.dataSender;
      this.dataSender = null;
      if (oldDataSender != null)
        oldDataSender.close();
      Log.i(logTag, "Remove UDTTCPDataRecver success");
      this.manager.onConnectionState(this.srcAppId, this.remoteIp, this.remotePort, this.dstAppId, false);
    }
  }

  /**
   * Does the same teardown as removeCtrlSender for the data pair and reports it with false.
   */
  public final void removeDataSender(UDTTCPDataSender sender)
  {
    UDTTCPDataSender oldSender = this.dataSender;
    if ((sender == oldSender) && (oldSender != null))
    {
      this.dataSender = null;
      oldSender.close();
      UDTTCPDataRecver oldRecver = this.dataRecver;
      this.dataRecver = null;
      if (oldRecver != null)
        oldRecver.close();
      Log.i(logTag, "Remove UDTTCPDataSender success");
      this.manager.onConnectionState(this.srcAppId, this.remoteIp, this.remotePort, this.dstAppId, false);
    }
  }

  /**
   * Data-channel counterpart of attachCtrl; it reports to the manager with false.
   */
  public final void attachData(UDTTCPDataSender sender, UDTTCPDataRecver recver)
  {
    synchronized (this.dataLock)
    {
      if (this.dataSender == null)
      {
        this.dataSender = sender;
        this.dataSender.setConnection(this);
      }
      else
      {
        this.dataSender.close();
        this.dataSender = sender;
        this.dataSender.setConnection(this);
      }
      if (this.dataRecver == null)
      {
        this.dataRecver = recver;
        this.dataRecver.setConnection(this);
      }
      else
      {
        this.dataRecver.close();
        this.dataRecver = recver;
        this.dataRecver.setConnection(this);
      }
      this.manager.onConnected(this.srcAppId, this.remoteIp, this.remotePort, this.dstAppId, false);
    }
  }

  /**
   * Only sets the data sender's sendEnabled flag; it returns -1 when no data channel is up.
   */
  public final int cancelSend()
  {
    int result;
    if (this.dataSender != null)
    {
      this.dataSender.enableSend();
      Log.i(logTag, "Cancel send success");
      result = 0;
    }
    else
    {
      Log.i(logTag, "Cancel send failed!");
      result = -1;
    }
    return result;
  }

  /**
   * A result of 0 only means the packet was posted to the data sender's thread, not that it was
   * written. The sender refuses data over 1048576 bytes and any data before its thread is running.
   */
  public final int sendData(int srcId, int dstId, byte[] data)
  {
    int result;
    if (this.dataSender != null)
    {
      result = this.dataSender.send(srcId, dstId, data);
    }
    else
    {
      Log.i(logTag, "No UDTTCPDataSender!");
      result = -1;
    }
    return result;
  }

  /**
   * Closes one channel's pair whether or not it is up and always reports the state change. It
   * returns 0 even when nothing was open.
   */
  public final int closeConnection(boolean isCtrl)
  {
    if (isCtrl)
    {
      UDTTCPCtrlSender oldCtrlSender = this.ctrlSender;
      this.ctrlSender = null;
      if (oldCtrlSender != null)
        oldCtrlSender.close();
      UDTTCPDataRecver oldCtrlRecver = this.ctrlRecver;
      this.ctrlRecver = null;
      if (oldCtrlRecver != null)
        oldCtrlRecver.close();
      this.manager.onConnectionState(this.srcAppId, this.remoteIp, this.remotePort, this.dstAppId, isCtrl);
    }
    else
    {
      UDTTCPDataSender oldDataSender = this.dataSender;
      this.dataSender = null;
      if (oldDataSender != null)
        oldDataSender.close();
      UDTTCPDataRecver oldDataRecver = this.dataRecver;
      this.dataRecver = null;
      if (oldDataRecver != null)
        oldDataRecver.close();
      this.manager.onConnectionState(this.srcAppId, this.remoteIp, this.remotePort, this.dstAppId, isCtrl);
    }
    return 0;
  }

  public final UDTTCPCtrlSender getCtrlSender()
  {
    return this.ctrlSender;
  }

  public final UDTTCPDataSender getDataSender()
  {
    return this.dataSender;
  }
}
