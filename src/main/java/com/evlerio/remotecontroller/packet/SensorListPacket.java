/*
 * Serializes sensor snapshots into the inherited data field as one payload: a hash code, the
 * sensor count, then each sensor's serialized bytes after their length.
 */
package com.evlerio.remotecontroller.packet;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import com.evlerio.quasanix.common.SensorSnapshot;
import com.evlerio.quasanix.protocol.BasePacket;
import com.evlerio.quasanix.protocol.SensorPacket;

public final class SensorListPacket extends BasePacket {
	public ArrayList<SensorPacket> sensors;
	
	public SensorListPacket() {
		sensors = new ArrayList<SensorPacket>();
	}
	
	public final int buildPacket(int hashCode, ArrayList<SensorSnapshot> sensorList) {
		int ret = 0;
		
		// The payload must fit in 1024 bytes, or ByteBuffer throws BufferOverflowException.
		ByteBuffer sendBuf = ByteBuffer.allocate(1024);
		((Buffer) sendBuf).clear();
		
		sendBuf.putInt(hashCode);
		sendBuf.putInt(sensorList.size());
		for (SensorSnapshot item : sensorList) {
			SensorPacket sensorPkt = new SensorPacket(item);
			sensorPkt.serialize();
			
			sendBuf.putInt(sensorPkt.getData().length);
			sendBuf.put(sensorPkt.getData());
		}
		
		((Buffer) sendBuf).flip();
		// Copies only the bytes written: two sensors of 10 and 6 bytes give 4+4+(4+10)+(4+6) = 32.
		this.data = new byte[sendBuf.limit()];
		sendBuf.get(this.data, 0, sendBuf.limit());
		
		return ret;
	}
}
