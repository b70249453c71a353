/*
 * Reads framed packets from one blocking channel on its own thread and feeds them to a
 * DataHandler. Each round reads a 16-byte fixed header, extends it to the length in byte 7, lets
 * the handler parse it, then reads exactly the body length the handler asks for. The loop ends on
 * end of stream, a bad header, an oversized body, a handler refusal or an exception. After that
 * the owner Connection removes the pair, or the receiver closes itself when it has no owner.
 */
package com.xiaomi.milink.transmit.core;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 数据接收者
 * 
 */
public class Receiver implements Runnable {
	private static final String TAG = "com.xiaomi.milink.transmit.core.f";

	// 拥有者Connection
	private Connection owner;

	// 接收器运行状态
	private volatile AtomicBoolean running;

	// 是否主动关闭
	private volatile AtomicBoolean closed;

	// 数据缓存
	private ByteBuffer buffer;

	// 底层通道
	private SocketChannel channel;

	// 处理器
	private DataHandler handler;

	/**
	 * Without the flag the handler starts as a data handler; an init packet may switch it.
	 */
	public Receiver(SocketChannel sc, MethodControl l) {
		owner = null;
		running = new AtomicBoolean(false);
		closed = new AtomicBoolean(false);
		channel = sc;
		handler = new DataHandler(l, channel, this);
		// 102432 bytes is 32 more than the 102400-byte jumbo chunk, so the largest chunk fits; a
		// larger body length stops the loop.
		buffer = ByteBuffer.allocate(102432);
	}

	public Receiver(SocketChannel sc, MethodControl l, boolean c) {
		owner = null;
		running = new AtomicBoolean(false);
		closed = new AtomicBoolean(false);
		channel = sc;
		handler = new DataHandler(l, channel, this);
		handler.setControl(c);
		buffer = ByteBuffer.allocate(102432);
	}

	@Override
	public void run() {
		Log.i(TAG, "UDTTCPDataRecver started");
		// The loop does not run if the channel is already null.
		running.set(channel != null);
		try {
			while (running.get()) {
				byte[] headbyte;
				byte[] bodybyte;
				int n = 0;
				buffer.clear();
				// Blocking reads fill the buffer up to the limit. read returns 0 only once the
				// limit is reached, and -1 at end of stream, which leaves the loop.
				buffer.limit(16);
				// 读取头部固定部分
				while (running.get() && (n = channel.read(buffer)) > 0)
					;
				if (n < 0)
					break;
				// 获取头部长度
				int headLength = (buffer.array()[7 + buffer.arrayOffset()] & 0x1f);
				buffer.limit(headLength);
				// 读取头部数据
				while (running.get() && (n = channel.read(buffer)) > 0)
					;
				if (n < 0)
					break;
				buffer.flip();
				headbyte = new byte[headLength];
				// Bytes are copied from the start of the array, since the header was read from
				// position 0.
				System.arraycopy(buffer.array(), buffer.arrayOffset(),
						headbyte, 0, headLength);
				// 处理头部数据
				if (!running.get() || !handler.parseHead(headbyte))
					break;
				buffer.clear();
				// Comes from the handler's parser: the smaller of the bytes still owed for the
				// current packet and the chunk size.
				int bodyLength = handler.getPendingLength();
				if (bodyLength < 0 || bodyLength > buffer.capacity())
					break;
				buffer.limit(bodyLength);
				// 读取net数据
				while (running.get() && ((n = channel.read(buffer)) > 0))
					;
				if (n < 0)
					break;
				buffer.flip();
				bodybyte = new byte[bodyLength];
				System.arraycopy(buffer.array(), buffer.arrayOffset(),
						bodybyte, 0, bodyLength);
				// 处理数据
				if (!running.get() || !handler.handlePacket(bodybyte))
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i(TAG, "UDTTCPDataRecver stopped");
		// Skipped once close has run, so an explicit close does not trigger removal through the
		// owner.
		if (!closed.get() && !closed.get()) {
			// 销毁并移除Receiver
			Connection conn = owner;
			if (conn == null) {
				close();
			} else {
				conn.removeReceiver(this);
			}
		}
	}

	public void setOwner(Connection conn) {
		owner = conn;
	}

	public synchronized void close() {
		// Closing the channel also breaks a blocking read in run, which then ends through its
		// catch; closed is already true, so no removal follows.
		if (closed.compareAndSet(false, true)) {
			Log.i(TAG, "Try to close UDTTCPDataRecver");
			running.set(false);
			try {
				channel.close();
			} catch (Exception e) {
				Log.e(TAG, "Exception: " + e.toString());
			}
			handler = null;
			channel = null;
			buffer = null;
			owner = null;
			Log.i(TAG, "Close UDTTCPDataRecver success");
		} else {
			Log.i(TAG, "UDTTCPDataRecver already stopped!");
		}
	}
}
