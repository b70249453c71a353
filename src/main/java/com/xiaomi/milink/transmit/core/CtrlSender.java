/*
 * Writes control packets straight onto a blocking channel from the caller's thread, one header
 * plus one chunk each, with no queue. The three-argument constructor first sends an init packet
 * carrying the local ids. The one-argument form is used for a channel that has already received an
 * init. On a write failure it hands teardown to its owner Connection, or closes itself when it has
 * none.
 */
package com.xiaomi.milink.transmit.core;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * UDT控制包发送者
 * 
 */
public class CtrlSender {
	private static final String TAG = "com.xiaomi.milink.transmit.core.d";

	// 通道对象
	private SocketChannel channel;

	// 拥有者Connection
	private Connection owner;

	// Sender运行状态
	private volatile AtomicBoolean running;

	// 是否主动关闭
	private volatile AtomicBoolean closed;

	public CtrlSender(SocketChannel sc) {
		running = new AtomicBoolean(false);
		closed = new AtomicBoolean(false);
		channel = sc;
		running.set(true);
		Log.i(TAG, "UDTTCPCtrlSender started");

	}

	public CtrlSender(SocketChannel sc, int srcId, int dstId) {
		running = new AtomicBoolean(false);
		closed = new AtomicBoolean(false);
		channel = sc;
		running.set(true);
		Log.i(TAG, "UDTTCPCtrlSender started");
		ControlData initData = new ControlData();
		initData.buildHeader(srcId, dstId, true);
		// Sent with both UDT app ids 0, which is how DataHandler on the other end recognizes an
		// init packet.
		sendPacket(0, 0, initData.getBytes());
	}

	public synchronized int sendPacket(int srcId, int dstId, byte[] data) {
		UdtPacket packet = new UdtPacket(true);
		// The 100 KiB cap equals the jumbo chunk size, so nextChunk yields the whole payload as
		// one chunk and the header's length field carries its full size.
		if (!running.get() || data == null || data.length > 100 * 1024) {
			return -1;
		}
		packet.setPayload(srcId, dstId, data);
		// Fails for an empty array, since nextChunk needs data remaining.
		if (!packet.nextChunk()) {
			return -1;
		}
		int result = 0;
		try {
			// 先发送数据包头部
			channel.write(ByteBuffer.wrap(packet.getHeader()));
			// 再发送实际数据Payload
			channel.write(ByteBuffer.wrap(packet.getPayload(),
					packet.getOffset(), packet.getChunkLength()));
		} catch (Exception e) {
			e.printStackTrace();
			running.set(false);
			result = -1;
		}
		// A write failure tears down through the owner, so the paired receiver closes too, and
		// returns -1.
		if (!running.get() && !closed.get()) {
			if (owner == null) {
				close();
			} else {
				owner.removeCtrlSender(this);
			}
		}
		return result;
	}

	public void setOwner(Connection ow) {
		owner = ow;
	}

	public synchronized void close() {
		// compareAndSet makes the body run once, and later calls only log. Afterwards sendPacket
		// returns -1 because running is false.
		if (closed.compareAndSet(false, true)) {
			Log.i(TAG, "Try to close UDTTCPCtrlSender");
			running.set(false);
			try {
				channel.close();
			} catch (Exception e) {
				Log.e(TAG, "Exception: " + e.toString());
			}
			channel = null;
			owner = null;
			Log.i(TAG, "Close UDTTCPCtrlSender success");
		} else {
			Log.i(TAG, "UDTTCPCtrlSender already stopped!");
		}
	}
}
