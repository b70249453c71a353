/*
 * Queues data packets onto a looper thread that it creates in run, and writes them there chunk by
 * chunk onto a blocking channel. run must execute on its own thread before sendPacket works; until
 * then running is false and sendPacket returns -1. When ids are given, run first queues an init
 * packet. After each queued packet it tells the owner Connection through notifyConnected. On a
 * write failure it hands teardown to the owner, or closes itself.
 */
package com.xiaomi.milink.transmit.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 数据包发送者
 * 
 */
public class Sender implements Runnable {
	private static final String TAG = "com.xiaomi.milink.transmit.core.g";

	private SocketChannel channel;

	// 拥有者Connection
	private Connection owner;

	// Sender是否正常运行
	private volatile AtomicBoolean running;

	// 写锁：为true时不可写
	private volatile AtomicBoolean writing;

	// 是否调用过close
	private volatile AtomicBoolean closed;

	// 初始化数据
	private ControlData initData;

	// 处理器
	private Handler handler;

	public Sender(SocketChannel channel) {
		owner = null;
		running = new AtomicBoolean(false);
		writing = new AtomicBoolean(false);
		closed = new AtomicBoolean(false);
		this.channel = channel;
	}

	public Sender(SocketChannel channel, int srcId, int dstId) {
		owner = null;
		running = new AtomicBoolean(false);
		writing = new AtomicBoolean(false);
		closed = new AtomicBoolean(false);
		this.channel = channel;
		initData = new ControlData();
		initData.buildHeader(srcId, dstId, false);
	}

	/**
	 * Returns 0 once the packet is queued, and write errors surface later on the looper thread.
	 * Payloads up to 1 MiB are split into chunks of at most 102400 bytes, so a 1048576-byte
	 * payload goes out as 11 chunks: ten full ones and one of 24576 bytes.
	 */
	public synchronized int sendPacket(int srcId, int dstId, final byte[] data) {
		final UdtPacket packet = new UdtPacket(true);
		// 没运行或没有内容，返回错误
		if (!running.get() || data == null || data.length > 1024 * 1024) {
			return -1;
		}
		packet.setPayload(srcId, dstId, data);
		handler.post(new Runnable() {
			@Override
			public void run() {
				writing.set(false);
				// running is rechecked before every chunk, so close stops a packet between chunks.
				while (running.get() && !writing.get() && packet.nextChunk()) {
					try {
						// 先发送数据包头部
						channel.write(ByteBuffer.wrap(packet.getHeader()));
						// 再发送实际数据Payload
						channel.write(ByteBuffer.wrap(packet.getPayload(),
								packet.getOffset(), packet.getChunkLength()));
					} catch (Exception e) {
						e.printStackTrace();
						// Clearing running ends the chunk loop after the failed write.
						running.set(false);
					}
				}
				if (owner != null)
					owner.notifyConnected();
				if (!running.get() && !closed.get()) {
					// 销毁并移除Sender
					if (owner == null) {
						close();
					} else {
						owner.removeDataSender(Sender.this);
					}
				}
			}
		});
		return 0;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new Handler(Looper.myLooper());
		// running is set only after handler exists, so sendPacket's running check keeps it from
		// posting to a missing handler.
		running.set(true);
		if (initData == null) {
			Log.i(TAG, "No need init connection");
		} else {
			sendPacket(0, 0, initData.getBytes());
			initData = null;
		}
		Log.i(TAG, "UDTTCPDataSender started");
		// Blocks here until close posts the quit.
		Looper.loop();
		Log.i(TAG, "UDTTCPDataSender stopped");
	}

	public void setOwner(Connection conn) {
		owner = conn;
	}

	public synchronized void close() {
		if (closed.compareAndSet(false, true)) {
			Log.i(TAG, "Try to close UDTTCPDataSender");
			running.set(false);
			writing.set(false);
			try {
				channel.close();
			} catch (Exception e) {
				Log.e(TAG, "Exception: " + e.toString());
			}
			channel = null;
			try {
				// The quit runs on the looper thread after tasks already queued; their running
				// check now fails, so they write nothing further.
				handler.post(new Runnable() {
					@Override
					public void run() {
						owner = null;
						handler.getLooper().quit();
						handler = null;
					}
				});
			} catch (Exception e) {
				Log.e(TAG, "Exception: " + e.toString());
			}
			Log.i(TAG, "Close UDTTCPDataSender success");
		} else {
			Log.i(TAG, "UDTTCPDataSender already stopped!");
		}
	}
}
