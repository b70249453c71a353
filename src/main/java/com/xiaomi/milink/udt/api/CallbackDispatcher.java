/*
 * Turns per-connection events, keyed by group, session and connection ids, into TransmitListener
 * calls, building a ConnectionId for each. Most events are forwarded directly when a listener is
 * set. TCP data is reassembled across chunks in two maps keyed by the text group:session:conn, one
 * holding a buffer of the full size and one the bytes received so far.
 */
package com.xiaomi.milink.udt.api;

import java.util.HashMap;
import java.util.Map;

public class CallbackDispatcher {
	
	private UdtTransmitter.TransmitListener listener;
	private Map<String, byte[]> bufferedData = new HashMap<String, byte[]>();
	private Map<String, Integer> receivedLengths = new HashMap<String, Integer>();
	
	public CallbackDispatcher(UdtTransmitter.TransmitListener listener) {
		this.listener = listener;
	}

	public void notifyConnectionCreated(int groupId, int sessionId, int connId, boolean isTcp) {
		if (this.listener != null) {
			this.listener.onConnectionCreated(new ConnectionId(groupId, sessionId, connId), isTcp);
		}
	}
	
	public void notifyConnectionRemoved(int groupId, int sessionId, int connId, boolean isTcp) {
		if (this.listener != null) {
			this.listener.onConnectionRemoved(new ConnectionId(groupId, sessionId, connId), isTcp);
		}
	}
	
	public void notifyCtrlReceived(int groupId, int sessionId, int connId, byte[] data, int length) {
		if (this.listener != null) {
			this.listener.onRecvCtrlByTCP(new ConnectionId(groupId, sessionId, connId), data, length);
		}
	}
	
	
	/**
	 * The first chunk for a key allocates a buffer of the announced total length, and later chunks
	 * resume at the stored offset. Example: with length 10, chunks of 4 and then 6 are copied at
	 * offsets 0 and 4, and the buffer is delivered when the total reaches 10.
	 */
	public void notifyDataReceived(int groupId, int sessionId, int connId, byte[] data, int length) {
		String connection = groupId + ":" + sessionId + ":" + connId;
		
		int offset = 0;
		
		byte[] buffered = this.bufferedData.get(connection);
		if (null == buffered) {
			if (length < 0) {
				return;
			}
			buffered = new byte[length];
			this.bufferedData.put(connection, buffered);
		} else {
			// The offset is taken out here and stored again only if the buffer stays incomplete.
			offset = this.receivedLengths.remove(connection);
		}
		
		// Null data, or a chunk that would run past the buffer's end, drops the whole partial
		// message for this key.
		if (null == data || offset < 0 || data.length > buffered.length - offset) {
			this.bufferedData.remove(connection);
			this.receivedLengths.remove(connection);
			return;
		}
		
		System.arraycopy(data, 0, buffered, offset, data.length);
		
		// On delivery both map entries are cleared, so the next chunk for this key starts a new
		// message.
		if (length == offset + data.length && this.listener != null) {
			this.listener.onRecvDataByTCP(new ConnectionId(groupId, sessionId, connId), buffered, length);
			this.listener.onRecvDone(new ConnectionId(groupId, sessionId, connId));
			this.bufferedData.remove(connection);
			this.receivedLengths.remove(connection);
			return;
		}
		
		offset += data.length;
		this.receivedLengths.put(connection, offset);
	}
	
	public void notifyUdpDataReceived(int groupId, int sessionId, int connId, byte[] data, int length) {
		if (this.listener != null) {
			this.listener.onRecvDataByUDP(new ConnectionId(groupId, sessionId, connId), data, length);
		}
	}

	public void flushBuffered(int groupId, int sessionId, int connId) {
		String connection = groupId + ":" + sessionId + ":" + connId;

		byte[] buffered = this.bufferedData.remove(connection);
		if (buffered != null && this.listener != null) {
			// Passes the received byte count rather than the buffer size, so a partial message is
			// reported with only the bytes filled so far.
			int length = this.receivedLengths.remove(connection);
			this.listener.onRecvDataByTCP(new ConnectionId(groupId, sessionId, connId), buffered, length);
			this.listener.onRecvDone(new ConnectionId(groupId, sessionId, connId));
		}
	}

	public void notifySendDone(int groupId, int sessionId, int connId) {
		if (this.listener != null) {
			this.listener.onSendDone(new ConnectionId(groupId, sessionId, connId));
		}
	}
}
