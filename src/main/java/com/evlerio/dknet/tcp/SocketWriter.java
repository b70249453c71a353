/*
 * Writes queued byte arrays to a SocketChannel on one worker thread in enqueue order and reports
 * each packet's written count to the listener. enqueue copies the array and blocks while 128
 * packets wait; sendExit discards pending packets and stops the thread after any write in
 * progress.
 */
package com.evlerio.dknet.tcp;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class SocketWriter implements Runnable {

	private SocketChannel channel = null;
	private WriteListener listener = null;
	private Thread thread = null;
	private BlockingQueue<TcpPacket> queue = null;

	public SocketWriter(SocketChannel socketChannel, WriteListener writeListener) {
		channel = socketChannel;
		listener = writeListener;
		queue = new ArrayBlockingQueue<TcpPacket>(128);
		thread = new Thread(this);
		thread.start();
	}
	
	public void sendExit() {
		synchronized(this) {
			TcpPacket packet = new TcpPacket();
			packet.type = TcpPacket.Type.Exit;
			synchronized(this) {
				try {
					// Clearing first makes exit the next packet taken; unsent packets are dropped.
					queue.clear();
					queue.put(packet);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void enqueue(byte[] data) {
		synchronized(this) {
			TcpPacket packet = new TcpPacket();
			packet.type = TcpPacket.Type.Normal;
			packet.data = data.clone();
			synchronized(this) {
				try {
					queue.put(packet);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}				 
	}
	
	@Override
	public void run() {
		while(true) {
			TcpPacket packet = null;
			try {
				packet = queue.take();
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
			if(packet.type == TcpPacket.Type.Exit) {
				break;
			}
			ByteBuffer buff = ByteBuffer.wrap(packet.data);
			((Buffer) buff).clear();
			int count = 0;

			while(true) {
				try {
					// A write may send only part of the buffer, so count accumulates and the loop
					// retries every 10 ms; 5000 bytes written as 3000 then 2000 reach count 5000.
					count += channel.write(buff);
				}
				catch(IOException e) {
					// A write error ends retrying; count keeps the bytes already sent.
					break;
				}
				if(count >= packet.data.length) {
					break;
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
			// Called once per packet with the bytes actually written, fewer if writing stopped.
			listener.onWritten(this, count);
		}
		queue.clear();
	}
}
