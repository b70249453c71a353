/*
 * Interprets each head and chunk a receiver reads from one channel and passes the result to the
 * manager. A chunk sent to app id 0 is an init message that says whether the channel is control or
 * data and which app ids it joins. The handler then builds the matching sender on the same channel
 * and registers the pair. Other chunks go to the manager as control data through dispatchTcpData
 * or as data through dispatchUdpData, together with the message's total length.
 */
package com.xiaomi.milink.transmit.core;

import android.util.Log;

import com.xiaomi.milink.udt.util.NetworkUtils;

import java.nio.channels.SocketChannel;

public final class UDTTCPDataHandler
{
  private boolean isCtrl;
  private int remoteIp;
  private int remotePort;
  private SocketChannel channel;
  private UDTTCPDataRecver recver;
  private UdtTransmitManager manager;
  private UDTDataPacket packet;
  private UDTControlData parser;

  public UDTTCPDataHandler(UdtTransmitManager manager, SocketChannel channel, UDTTCPDataRecver recver)
  {
    this.manager = manager;
    this.channel = channel;
    this.recver = recver;
    this.packet = new UDTDataPacket(true);
    this.parser = new UDTControlData();
    // The peer address and port are read once from the connected socket and reported with every
    // callback.
    this.remoteIp = NetworkUtils.addressToInt(this.channel.socket().getInetAddress());
    this.remotePort = this.channel.socket().getPort();
  }

  public final int getRemainingChunk()
  {
    return this.packet.getRemainingChunk();
  }

  public final void setCtrl(boolean isCtrl)
  {
    this.isCtrl = isCtrl;
  }

  public final boolean parseHead(byte[] headData)
  {
    return this.packet.parseHead(headData);
  }

  /**
   * Relies on parseHead having run for this chunk, since getDstId and getFlagBit come from that
   * head. Returns false only for an unknown continuation flag value; an init message that fails to
   * parse is logged and reading goes on.
   */
  public final boolean handlePacket(byte[] data)
  {
    boolean handled = true;
    // packets addressed to id 0 carry the connection setup data
    if (this.packet.getDstId() == 0)
    {
      switch (this.parser.parse(data))
      {
      case 0:
        this.isCtrl = this.parser.getCtrlFlag() == 0;
        int srcAppId = this.parser.getSrcAppId();
        int dstAppId = this.parser.getDstAppId();
        if (this.isCtrl)
        {
          UDTTCPCtrlSender ctrlSender = new UDTTCPCtrlSender(this.channel);
          // The peer's destination id goes first, as this side's own id, and its source id goes
          // last, reversing how the peer built the message. The control sender created here sends
          // no init message of its own.
          this.manager.registerConnection(dstAppId, this.remoteIp, this.remotePort, srcAppId, ctrlSender, this.recver);
          break;
        }
        UDTTCPDataSender dataSender = new UDTTCPDataSender(this.channel);
        new Thread(dataSender).start();
        this.manager.registerConnection(dstAppId, this.remoteIp, this.remotePort, srcAppId, dataSender, this.recver);
        break;
      case 1:
        break;
      default:
        Log.i("UDTTCPDataHandler", "Not supported packet type");
        break;
      }
    }
    else
    {
      this.packet.handleData(data);
      switch (this.packet.getFlagBit())
      {
      case 0:
        if (this.isCtrl)
        {
          this.manager.dispatchTcpData(this.remoteIp, this.remotePort, this.packet.getSrcId(), this.packet.getDstId(), this.packet.getPayload(), this.packet.getTotalLen());
          break;
        }
        this.manager.onClosed(this.remoteIp, this.remotePort, this.packet.getSrcId(), this.packet.getDstId());
        this.manager.dispatchUdpData(this.remoteIp, this.remotePort, this.packet.getSrcId(), this.packet.getDstId(), this.packet.getPayload(), this.packet.getTotalLen());
        break;
      case 1:
        if (this.isCtrl)
        {
          this.manager.dispatchTcpData(this.remoteIp, this.remotePort, this.packet.getSrcId(), this.packet.getDstId(), this.packet.getPayload(), this.packet.getTotalLen());
          break;
        }
        this.manager.dispatchUdpData(this.remoteIp, this.remotePort, this.packet.getSrcId(), this.packet.getDstId(), this.packet.getPayload(), this.packet.getTotalLen());
        break;
      default:
        Log.i("UDTTCPDataHandler", "Not supported packet type");
        handled = false;
        break;
      }
    }
    return handled;
  }
}
