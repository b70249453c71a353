package com.evlerio.quasanix.phone;

import quasanix.core.MessageQueue;
import com.evlerio.quasanix.common.Logger;

public class HeartbeatHandler {

	private static String tag = "HeartbeatHdl";

	/**
	 * Always returns 0, because queueHeartbeat only returns once the packet is queued.
	 */
	public static int sendHeartbeat(byte[] data) {
		HeartbeatHandler.queueHeartbeat((byte) 2, data);
		return 0;
	}

	/**
	 * A heartbeat from the TV needs no answer: the sender sends its own while the queue is idle.
	 */
	public static int handle(byte[] packet) {
		return packet != null && packet.length >= 3 ? 0 : -1;
	}

	public static int queueHeartbeat(byte packageType, byte[] data) {
		MessageQueue dataQueue = ClientThread.sendQueue;

		// retry until the packet is queued
		while (dataQueue.offer(packageType, data, 1) != 0) {
			Logger.warn(tag, "add to queue failed, try again");
		}
		
		return 0;
	}
}
