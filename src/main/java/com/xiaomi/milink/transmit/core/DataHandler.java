/*
 * Interprets packets that a Receiver has framed off one channel. Receiver passes each header to
 * parseHead, asks getPendingLength how many body bytes to read, then passes the body to
 * handlePacket. A packet whose UDT destination id is 0 carries an init body: it fixes whether this
 * channel is control or data, and dispatch then builds the matching sender and hands the pair to
 * the listener. Other packets are forwarded chunk by chunk to the listener's control or data
 * callbacks.
 */
package com.xiaomi.milink.transmit.core;

import android.util.Log;

import com.xiaomi.milink.udt.util.NetUtil;

import java.net.InetAddress;
import java.nio.channels.SocketChannel;

/**
 * 数据处理器
 * 
 */
public class DataHandler {

	// 拥有者Receiver
	private Receiver receiver;

	// 相关Channel
	private SocketChannel channel;

	// 引擎赋值
	private MethodControl listener;

	// 远程IP地址,远程端口号
	private int remoteIp;
	private int remotePort;

	// Packet缓冲
	private UdtPacket packetParser;

	// 初始化包解析类
	private ControlData initParser;

	// 控制或数据连接
	private boolean control;

	public DataHandler(MethodControl l, SocketChannel sc, Receiver rv) {
		listener = l;
		channel = sc;
		receiver = rv;
		// One parser per channel, kept across packets so that total and remaining carry over from
		// a packet's first chunk to its later ones.
		packetParser = new UdtPacket(true);
		initParser = new ControlData();
		// getInetAddress is null for an unconnected socket, and remoteIp then stays 0.
		InetAddress addr = channel.socket().getInetAddress();
		remoteIp = 0;
		if (addr != null) {
			remoteIp = NetUtil.inetAddressToInt(addr);
		}
		remotePort = channel.socket().getPort();
	}

	// 设置控制或数据连接
	public void setControl(boolean c) {
		control = c;
	}

	// 处理头部
	public boolean parseHead(byte[] head) {
		return packetParser.parseHead(head);
	}

	// 处理数据包
	public boolean handlePacket(byte[] data) {
		if (packetParser.getDstAppId() == 0) {
			// 是否为初始化包
			return handleInit(data);
		} else {
			// 不是初始化包
			return handleData(data);
		}
	}

	// 处理初始化数据包
	private boolean handleInit(byte[] initData) {
		int parseHeaderResult = initParser.parseHeader(initData);
		switch (parseHeaderResult) {
		// 创建连接/设置Controller(Sender/Recver)
		case 0:
			// Flag 0 selects control, matching ControlData.buildHeader(..., true) on the peer.
			control = (initParser.getFlag() == 0 ? true : false);
			dispatch(initParser.getSrcAppId(), initParser.getDstAppId());
			break;
		case 1:
			break;
		// 其他错误
		default:
			Log.i("UDTTCPDataHandler", "Not supported packet type");
			break;
		}
		// Returns true in every case, so a bad init body does not stop the Receiver.
		return true;
	}

	// 处理一般的数据包
	private boolean handleData(byte[] data) {
		packetParser.appendBody(data);
		// Flag 0 is the first chunk of a packet and 1 a later chunk. Each chunk is delivered on
		// its own together with getTotalLength, the whole packet's size. A 250000-byte data packet
		// therefore arrives as three onDataReceived calls of 102400, 102400 and 45200 bytes, with
		// onDataPacketStart only before the first.
		switch (packetParser.getFlag()) {
		// 首个分片
		case 0:
			// 数据和控制有不同的分发
			if (control) {
				listener.onControlReceived(remoteIp, remotePort,
						packetParser.getSrcAppId(), packetParser.getDstAppId(),
						packetParser.getPayload(), packetParser.getTotalLength());
			} else {
				listener.onDataPacketStart(remoteIp, remotePort, packetParser.getSrcAppId(),
						packetParser.getDstAppId());
				listener.onDataReceived(remoteIp, remotePort, packetParser.getSrcAppId(),
						packetParser.getDstAppId(), packetParser.getPayload(),
						packetParser.getTotalLength());
			}
			break;
		// 后续分片
		case 1:
			// 数据和控制有不同的分发
			if (control) {
				listener.onControlReceived(remoteIp, remotePort,
						packetParser.getSrcAppId(), packetParser.getDstAppId(),
						packetParser.getPayload(), packetParser.getTotalLength());
			} else {
				listener.onDataReceived(remoteIp, remotePort,
						packetParser.getSrcAppId(), packetParser.getDstAppId(),
						packetParser.getPayload(), packetParser.getTotalLength());
			}
			break;
		// 其他错误
		default:
			Log.i("UDTTCPDataHandler", "Not supported packet type");
			return false;
		}
		// 处理完指令后保持原连接，否则Receiver会被关闭
		return true;
	}

	// 下一Packet包长度
	public int getPendingLength() {
		return packetParser.getNextChunkLength();
	}

	// 分发连接
	public void dispatch(int srcAppId, int dstAppId) {
		// The new sender wraps the same channel as this handler's Receiver, so replies go back on
		// the connection the init came in on. The ids are swapped: the peer's destination id is
		// passed first and its source id last.
		boolean ctrl = control;
		// 创建Receiver对应的Sender
		if (ctrl) {
			CtrlSender sender = new CtrlSender(channel);
			listener.addControlConnection(dstAppId, remoteIp, remotePort, srcAppId, sender,
					receiver);
		} else {
			// The data sender needs its looper thread running before sendPacket accepts anything,
			// while the control sender writes directly.
			Sender sender = new Sender(channel);
			Thread sendThread = new Thread(sender);
			sendThread.start();
			listener.addDataConnection(dstAppId, remoteIp, remotePort, srcAppId, sender,
					receiver);
		}

	}
}
