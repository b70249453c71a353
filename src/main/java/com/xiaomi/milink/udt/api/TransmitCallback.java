/*
 * Turns low-level transport events, given as separate source, target and channel numbers, into
 * TransmitListener calls that each carry a fresh ConnectionInfo. Most events are forwarded at
 * once, or only logged when no listener was given. TCP data is collected per connection in
 * writeCache, with the filled byte count kept in writeCacheCount, until the expected length is
 * reached. recvDone can flush a partial buffer before then.
 */
package com.xiaomi.milink.udt.api;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class TransmitCallback {
	private TransmitManager.TransmitListener listener;	
	
	public TransmitCallback(TransmitManager.TransmitListener listener) {
		super();
		this.listener = listener;
	}

	public void connectionCreated(int sourceId, int targetId, int channel, boolean isSuccess) {
		if(listener != null) {
			listener.onConnectionCreated(new ConnectionInfo(sourceId, targetId, channel), isSuccess);
		} else {
			Log.i("UDTTransmitCallback", "OnTransmitListener is null!");
		}
	}
		
	public void connectionRemoved(int sourceId, int targetId, int channel, boolean isSuccess) {
		if(listener != null) {
			listener.onConnectionRemoved(new ConnectionInfo(sourceId, targetId, channel), isSuccess);
		} else {
			Log.i("UDTTransmitCallback", "OnTransmitListener is null!");
		}
	}
		
	public void sendDone(int sourceId, int targetId, int channel) {
		if(listener != null) {
			listener.onSendDone(new ConnectionInfo(sourceId, targetId, channel));
		} else {
			Log.i("UDTTransmitCallback", "OnTransmitListener is null!");
		}
	}
		
	// Partially received TCP data and the number of bytes received so far, keyed by "source:target:channel"
	private Map<String, byte []> writeCache = new HashMap<String, byte []>();
	/**
	 * Has no entry for a key whose first chunk has not arrived yet. Between calls it holds the
	 * number of bytes already copied into the matching writeCache buffer.
	 */
	private Map<String, Integer> writeCacheCount = new HashMap<String, Integer>();
	
	public void recvDone(int sourceId, int targetId, int channel) {
		// Takes the cached buffer and its byte count and hands them over even if the buffer is not
		// full, so the listener sees the bytes gathered so far as the length. With nothing cached,
		// no data or done callback fires.
		String key = String.valueOf(sourceId) + ":" + String.valueOf(targetId) + ":" + String.valueOf(channel);
		byte [] buf = writeCache.remove(key);
		if(buf != null && listener != null) {
			int offset = writeCacheCount.remove(key);
			listener.onRecvDataByTCP(new ConnectionInfo(sourceId, targetId, channel), buf, offset);
			listener.onRecvDone(new ConnectionInfo(sourceId, targetId, channel));
		} else {
			if(listener == null) {
				Log.i("UDTTransmitCallback", "OnTransmitListener is null!");
			}
		}
	}
	
	public void recvCtrlByTCP(int sourceId, int targetId, int channel, byte[] data, int length) {
		if(listener != null) {
			listener.onRecvCtrlByTCP(new ConnectionInfo(sourceId, targetId, channel), data, length);
		} else {
			Log.i("UDTTransmitCallback", "OnTransmitListener is null!");
		}
	}
	
	public void recvDataByTCP(int sourceId, int targetId, int channel, byte[] data, int length) {
		String key = String.valueOf(sourceId) + ":" + String.valueOf(targetId) + ":" + String.valueOf(channel);
		if(data == null || length < 0) {
			Log.e("UDTTransmitCallback", "Invalid TCP data, length: " + length);
			return;
		}
		byte [] buf = writeCache.get(key);
		int offset = 0;
		// The first chunk for a key fixes the buffer size at this call's length. Later calls reuse
		// that buffer and resume writing at the stored count.
		if(buf == null) {
			buf = new byte[length];
			writeCache.put(key, buf);
		} else {
			offset = writeCacheCount.remove(key);
		}
		// A chunk larger than the room left drops the whole partial message, so the next call for
		// this key starts a new buffer.
		if(data.length > buf.length - offset) {
			Log.e("UDTTransmitCallback", "TCP data exceeds expected length: " + buf.length);
			writeCache.remove(key);
			writeCacheCount.remove(key);
			return;
		}
		System.arraycopy(data, 0, buf, offset, data.length);
		
		int count = offset + data.length;
		// Example: with length 10 and chunks of 4 and 6 bytes, the first call stores count 4. The
		// second resumes at offset 4, reaches 10, and delivers the full buffer followed by
		// onRecvDone.
		if(count == length && listener != null) {
			listener.onRecvDataByTCP(new ConnectionInfo(sourceId, targetId, channel), buf, length);
			listener.onRecvDone(new ConnectionInfo(sourceId, targetId, channel));
			writeCache.remove(key);
			writeCacheCount.remove(key);
		} else {
			writeCacheCount.put(key, count);
		}		
	}
		
	public void recvDataByUDP(int sourceId, int targetId, int channel, byte[] data, int size) {
		if(listener != null) {
			listener.onRecvDataByUDP(new ConnectionInfo(sourceId, targetId, channel), data, size);
		} else {
			Log.i("UDTTransmitCallback", "OnTransmitListener is null!");
		}
	}
}
