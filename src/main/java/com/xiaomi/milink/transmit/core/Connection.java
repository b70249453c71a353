/*
 * Owns one control pair and one data pair of sender and receiver for a single remote address, port
 * and pair of app ids, and keeps the listener informed. A pair comes either from connect2, which
 * dials the peer and builds the pair on a new blocking channel, or from
 * setControlPair/setDataPair, which install a pair that arrived on an accepted channel. Senders
 * and receivers hold this object as their owner and call removeCtrlSender, removeDataSender or
 * removeReceiver when their channel fails. Each of these calls, like disconnect, closes both
 * halves of the pair and reports onDisconnected. The four pair fields are volatile because sender,
 * receiver and caller threads read and clear them.
 */
package com.xiaomi.milink.transmit.core;

import android.util.Log;

import com.xiaomi.milink.udt.util.NetUtil;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

/**
 * 一个连接
 * 
 */
public class Connection {
	private static final String TAG = "com.xiaomi.milink.transmit.core.a";

	/**
	 * Fixed identity of this connection, passed unchanged to every listener callback; remoteIp is
	 * an int form of the address that connect2 turns back into an InetAddress through NetUtil.
	 */
	private final int srcAppId;
	private final int remoteIp;
	private final int remotePort;
	private final int dstAppId;

	// UDTTCP控制/数据发送/接收器
	private volatile CtrlSender ctrlSender = null;
	private volatile Receiver ctrlReceiver = null;
	private volatile Sender dataSender = null;
	private volatile Receiver dataReceiver = null;

	// 控制/数据锁
	private byte[] ctrlLock = new byte[1];
	/**
	 * ctrlLock and dataLock serialize only setControlPair and setDataPair; the connect, disconnect
	 * and remove paths do not take them.
	 */
	private byte[] dataLock = new byte[1];

	// UDT引擎赋值
	private MethodControl listener;

	public Connection(int srcAppId, int remoteIp, int remotePort, int dstAppId,
			MethodControl l) {
		this.srcAppId = srcAppId;
		this.remoteIp = remoteIp;
		this.remotePort = remotePort;
		this.dstAppId = dstAppId;
		this.listener = l;
	}

	/**
	 * 连接
	 */
	public int connect2(boolean ctrl) {
		// 建立通道并连接到服务器
		InetAddress addr = NetUtil.intToInetAddress(remoteIp);
		// Returns null when connecting throws or times out, so the null check below covers both
		// cases.
		SocketChannel channel = openChannel(addr, remotePort);
		// 判断是否连接成功
		if (channel == null || !channel.isConnected()) {
			// 连接失败
			if (ctrl)
				Log.i(TAG, "Create ctrl connection with " + addr.getHostName()
						+ " failed!");
			else
				Log.i(TAG, "Create data connection with " + addr.getHostName()
						+ " failed!");
			// On failure no pair is created and no listener call is made.
			return -1;
		}
		// A control pair has no sender thread: CtrlSender writes on the caller's thread, and its
		// constructor sends the init packet to the peer during this call.
		if (ctrl) {
			// 连接成功
			Log.i(TAG,
					"Create ctrl connection with " + addr.getHostName()
							+ " success");
			// 构造CtrlSender
			ctrlSender = new CtrlSender(channel, srcAppId, dstAppId);
			// 创建CtrlRecver
			ctrlReceiver = new Receiver(channel, listener, ctrl);
			// 启动CtrlRecver
			Thread ctrlRecvThread = new Thread(ctrlReceiver);
			ctrlRecvThread.start();
			// 本对象给ctrlSender和ctrlRecver作结束后调用removeCtrl的参数
			ctrlSender.setOwner(this);
			ctrlReceiver.setOwner(this);
			// 通知外部连接已建立
			listener.onConnected(srcAppId, remoteIp, remotePort, dstAppId, ctrl);
			return 0;
		} else {
			// 连接成功
			Log.i(TAG,
					"Create data connection with " + addr.getHostName()
							+ " success");
			// 构造DataSender
			dataSender = new Sender(channel, srcAppId, dstAppId);
			// 启动DataSender线程
			Thread dataSendThread = new Thread(dataSender);
			// The data Sender runs its own looper thread, and its init packet is queued once that
			// thread starts rather than here.
			dataSendThread.start();
			// 创建DataRecver
			dataReceiver = new Receiver(channel, listener, ctrl);
			// 启动DataRecver
			Thread ctrlRecvThread = new Thread(dataReceiver);
			ctrlRecvThread.start();
			// 本对象给dataSender和dataRecver作结束后调用remove的参数
			dataSender.setOwner(this);
			dataReceiver.setOwner(this);
			// 通知外部连接已建立
			listener.onConnected(srcAppId, remoteIp, remotePort, dstAppId, ctrl);
			return 0;
		}
	}

	/**
	 * 断开
	 */
	public int disconnect(boolean ctrl) {
		if (ctrl) {
			// 结束发送器
			CtrlSender ctrlSend = ctrlSender;
			// The field is cleared before close, so a remove call from the closing sender or
			// receiver no longer matches it and cannot report a second disconnect.
			ctrlSender = null;
			if (ctrlSend != null)
				ctrlSend.close();
			// 结束接收器
			Receiver ctrlRecv = ctrlReceiver;
			ctrlReceiver = null;
			if (ctrlRecv != null)
				ctrlRecv.close();
			// 通知外部断开连接
			listener.onDisconnected(srcAppId, remoteIp, remotePort, dstAppId, ctrl);
		} else {
			// 结束发送器
			Sender dataSend = dataSender;
			dataSender = null;
			if (dataSend != null)
				dataSend.close();
			// 结束接收器
			Receiver dataRecv = dataReceiver;
			dataReceiver = null;
			if (dataRecv != null)
				dataRecv.close();
			// 通知外部断开连接
			listener.onDisconnected(srcAppId, remoteIp, remotePort, dstAppId, ctrl);
		}
		// Returns 0 even when no pair was open, and onDisconnected is still sent.
		return 0;
	}

	/**
	 * 创建一个阻塞通道并连接
	 */
	private SocketChannel openChannel(InetAddress addr, int port) {
		SocketChannel channel = null;
		try {
			// 打开通道
			channel = SocketChannel.open();
			// 设置为阻塞
			channel.configureBlocking(true);
			// 连接
			InetSocketAddress remote = new InetSocketAddress(addr, port);
			// Uses a 20000 ms connect timeout; a timeout throws and ends in the catch block below.
			channel.socket().connect(remote, 20000);
			// For a blocking channel connected above, finishConnect returns true.
			return (channel.finishConnect() ? channel : null);
		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e.toString());
			if (channel != null) {
				try {
					// Close failures are ignored, and the method returns null either way.
					channel.close();
				} catch (Exception ignored) {
				}
			}
		}
		return null;
	}

	/**
	 * 发送控制包
	 */
	public int sendControl(int srcAppId, int dstAppId, byte[] data) {
		// Returns whatever CtrlSender.sendPacket gives, or -1 when no control pair is open.
		if (ctrlSender != null)
			return ctrlSender.sendPacket(srcAppId, dstAppId, data);
		else
			Log.i(TAG, "No UDTTCPCtrlSender!");
		return -1;
	}

	/**
	 * 发送数据包
	 */
	public int sendData(int srcAppId, int dstAppId, byte[] data) {
		if (dataSender != null)
			return dataSender.sendPacket(srcAppId, dstAppId, data);
		else
			Log.i(TAG, "No UDTTCPDataSender!");
		return -1;
	}

	/**
	 * 通知外部一次数据发送结束
	 */
	public int notifyConnected() {
		// Sender calls this after each queued packet has been written or its writing has stopped;
		// it reports onDataSent, not a connection event.
		MethodControl l = listener;
		if (l != null) {
			l.onDataSent(srcAppId, remoteIp, remotePort, dstAppId);
			return 0;
		}
		return -1;
	}

	public CtrlSender getCtrlSender() {
		return ctrlSender;
	}

	public Sender getDataSender() {
		return dataSender;
	}

	public void setControlPair(CtrlSender cs, Receiver cr) {
		// Any existing sender or receiver is closed before it is replaced, so only one control
		// pair stays open. onConnected(..., true) fires even when a pair was replaced.
		synchronized (ctrlLock) {
			if (ctrlSender == null) {
				ctrlSender = cs;
				ctrlSender.setOwner(this);
			} else {
				ctrlSender.close();
				ctrlSender = cs;
				ctrlSender.setOwner(this);
			}
			if (ctrlReceiver == null) {
				ctrlReceiver = cr;
				ctrlReceiver.setOwner(this);
			} else {
				ctrlReceiver.close();
				ctrlReceiver = cr;
				ctrlReceiver.setOwner(this);
			}
			listener.onConnected(srcAppId, remoteIp, remotePort, dstAppId, true);
		}
	}

	// 设置数据发送接收器
	public void setDataPair(Sender ds, Receiver dr) {
		// Same replacement rule as setControlPair, for the data pair, ending with onConnected(...,
		// false).
		synchronized (dataLock) {
			if (dataSender == null) {
				dataSender = ds;
				dataSender.setOwner(this);
			} else {
				dataSender.close();
				dataSender = ds;
				dataSender.setOwner(this);
			}
			if (dataReceiver == null) {
				dataReceiver = dr;
				dataReceiver.setOwner(this);
			} else {
				dataReceiver.close();
				dataReceiver = dr;
				dataReceiver.setOwner(this);
			}
			listener.onConnected(srcAppId, remoteIp, remotePort, dstAppId, false);
		}
	}

	// 移除控制发送器
	public void removeCtrlSender(CtrlSender ctrl) {
		// Closing the receiver and the disconnect notice happen only when ctrl was the current
		// sender.
		CtrlSender sender = ctrlSender;
		// Only the current sender triggers teardown; a stale sender that was already replaced, or
		// a null, is ignored.
		if (ctrl == sender && sender != null) {
			ctrlSender = null;
			sender.close();
			// 结束接收器
			Receiver ctrlRecv = ctrlReceiver;
			ctrlReceiver = null;
			if (ctrlRecv != null)
				ctrlRecv.close();
			Log.i(TAG, "Remove UDTTCPCtrlSender success");
			// 通知外部断开连接
			listener.onDisconnected(srcAppId, remoteIp, remotePort, dstAppId, true);
		}
	}

	// 移除数据发送器
	public void removeDataSender(Sender data) {
		Sender sender = dataSender;
		if (data == sender && sender != null) {
			dataSender = null;
			sender.close();
			// 结束接收器
			Receiver dataRecv = dataReceiver;
			dataReceiver = null;
			if (dataRecv != null)
				dataRecv.close();
			Log.i(TAG, "Remove UDTTCPDataSender success");
			// 通知外部断开连接
			listener.onDisconnected(srcAppId, remoteIp, remotePort, dstAppId, false);
		}
	}

	// 移除接收器
	public void removeReceiver(Receiver rec) {
		// 控制接收器
		Receiver recver = ctrlReceiver;
		// Matches the control receiver first, then the data receiver; a match tears down the whole
		// pair, sender included.
		if (rec == recver) {
			ctrlReceiver = null;
			if (recver != null) {
				recver.close();
			}
			CtrlSender sender = ctrlSender;
			ctrlSender = null;
			if (sender != null) {
				sender.close();
			}
			Log.i(TAG, "Remove UDTTCPCtrlRecver success");
			// 通知外部断开连接
			listener.onDisconnected(srcAppId, remoteIp, remotePort, dstAppId, true);
		}
		// 数据接收器
		recver = dataReceiver;
		if (rec == recver) {
			dataReceiver = null;
			if (recver != null)
				recver.close();
			Sender sender = dataSender;
			dataSender = null;
			if (sender != null) {
				sender.close();
			}
			Log.i(TAG, "Remove UDTTCPDataRecver success");
			// 通知外部断开连接
			listener.onDisconnected(srcAppId, remoteIp, remotePort, dstAppId, false);
		}
	}
}
