/*
 * Reads a SocketChannel on a selector thread and hands each received chunk to a dispatch thread
 * that calls onData in arrival order. The reader loop stops on a select error, an empty selection
 * or a read yielding no bytes, then closes the selector, sends an exit packet to stop the dispatch
 * thread and calls onClosed.
 */
package com.evlerio.dknet.tcp;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class SocketReader implements Runnable {

	private ReadListener listener = null;
	private Thread thread = null;
	private Selector selector = null;
	private boolean running = false;
	private ReadDispatcher dispatcher = null;

	public SocketReader(SocketChannel socketChannel, ReadListener readListener) {
		try {
			selector = Selector.open();
			// Registration throws on a blocking channel; the catch then leaves the reader without
			// threads.
			socketChannel.register(selector, SelectionKey.OP_READ);
		}catch (Exception e) {
			e.printStackTrace();
			closeSelector();
			return ;
		}

		listener = readListener;
		dispatcher = new ReadDispatcher();
		thread = new Thread(this);
		thread.start();
	}


	public void wakeup() {
		// The woken select returns with no selected keys, which run treats as a stop.
		selector.wakeup();
	}
	
	@Override
	public void run() {
		running = true;
		while (running) {
			try {
				selector.select();
			} catch (IOException e1) {
				break;
			}
			Set<SelectionKey> keys = selector.selectedKeys();
			Iterator<SelectionKey> iterator = keys.iterator();
			// An empty selection, as after wakeup, ends the loop.
			if (!iterator.hasNext()) {
				break;
			}
			while (iterator.hasNext()) {
				SelectionKey key = iterator.next();
				// The selector never clears its selected set, so each key is removed before
				// handling.
				iterator.remove();
				handleKey(key);
			}
		}
		closeSelector();
		dispatcher.sendExit();
		listener.onClosed(this);
	}	

	private void closeSelector() {
		if (selector != null) {
			try {
				selector.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void handleKey(SelectionKey key) {
		if(key.isValid() && key.isReadable()) {
			SocketChannel channel = (SocketChannel) key.channel();
			//内存直接分配内存
			int readlenth = 0;
			// Each readiness event reads at most 1024 bytes; more waiting data triggers another
			// select.
			ByteBuffer buffer = ByteBuffer.allocateDirect(1024);
			try {
				readlenth = channel.read(buffer);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A read of -1 at end of stream, a read of 0, or a failed read that leaves 0 stops the
			// reader.
			if(readlenth > 0) {
				((Buffer) buffer).flip();
				byte[] data = new byte[readlenth];
				buffer.get(data, 0, readlenth);
				dispatcher.enqueue(data);
				((Buffer) buffer).clear();
			} else {
				running = false;
			}
		}
	}

	public class ReadDispatcher implements Runnable {
			private Thread thread = null;
			private BlockingQueue<TcpPacket> queue = null;

			public ReadDispatcher() {
					// With 128 chunks waiting, enqueue blocks the reader thread until onData
					// drains the queue.
					queue = new ArrayBlockingQueue<>(128);
					thread = new Thread(this);
					thread.start();
			}

			public void sendExit() {
					TcpPacket packet = new TcpPacket();
					packet.type = TcpPacket.Type.Exit;
					synchronized (this) {
							// Clearing first lets the exit packet be taken next; undelivered
							// chunks are dropped.
							queue.clear();
							try {
									queue.put(packet);
							} catch (InterruptedException e) {
									e.printStackTrace();
							}
					}
			}

			public void enqueue(byte[] data) {
					TcpPacket packet = new TcpPacket();
					packet.type = TcpPacket.Type.Normal;
					packet.data = data.clone();
					synchronized (this) {
							try {
									queue.put(packet);
							} catch (InterruptedException e) {
									e.printStackTrace();
							}
					}
			}

			@Override
			public void run() {
					while (true) {
							TcpPacket packet = null;
							try {
									packet = queue.take();
							} catch (InterruptedException e) {
									e.printStackTrace();
									break;
							}
							if (packet.type == TcpPacket.Type.Exit) {
									break;
							}
							listener.onData(SocketReader.this, packet.data);
					}
					queue.clear();
			}
	}
	
}
