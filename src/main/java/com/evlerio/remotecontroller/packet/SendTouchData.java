/*
 * Serializes an Android MotionEvent into a flat run of tagged fields, each a one-byte tag followed
 * by the value's bytes from ByteCodec. The two-argument constructor stores the event and at once
 * calls buildData, which appends event-wide fields, then one block per pointer, then the remaining
 * state, into the inherited data; the no-argument constructor builds nothing. The static encoders
 * are public and can be used on their own.
 */
package com.evlerio.remotecontroller.packet;

import android.view.MotionEvent;
import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.photo.ByteCodec;
import com.evlerio.quasanix.photo.PacketBuilder;
import com.evlerio.quasanix.photo.PhotoCtrlBase;

public class SendTouchData extends PhotoCtrlBase {
	private String tag = "SendTouchData";
	private byte code = 0;
	private String name = null;
	private MotionEvent event = null;
	private String sourceName;

	public SendTouchData() {
	}

	public SendTouchData(MotionEvent event, String sourceName) {
		setEvent(event);
		this.sourceName = sourceName;
		buildData();
	}

	private void setEvent(MotionEvent event) {
		this.event = event;
	}

	// one type byte followed by the 4-byte value
	public static byte[] encodeFloat(byte code, float val) {
		// ByteCodec must return at least four bytes here, since exactly four are copied after the
		// tag.
		byte[] valData = ByteCodec.toBytes(val);

		byte[] result = new byte[5];
		result[0] = code;
		System.arraycopy(valData, 0, result, 1, 4);
		return result;
	}

	// one type byte followed by the 4-byte value
	public static byte[] encodeInt(byte code, int val) {
		byte[] valData = ByteCodec.toBytes(val);

		byte[] result = new byte[5];
		result[0] = code;
		System.arraycopy(valData, 0, result, 1, 4);
		return result;
	}

	// one type byte followed by the 8-byte value
	public static byte[] encodeLong(byte code, long val) {
		// Here eight bytes are copied, so a field from this encoder takes 9 bytes rather than 5.
		byte[] valData = ByteCodec.toBytes(val);

		byte[] result = new byte[9];
		result[0] = code;
		System.arraycopy(valData, 0, result, 1, 8);
		return result;
	}

	/**
	 * Requires a non-null event; the down and event times take 9 bytes each and every other field
	 * 5.
	 */
	private byte[] buildData() {
		byte[] downTime = encodeLong((byte) 0x04, event.getDownTime());
		byte[] eventTime = encodeLong((byte) 0x05, event.getEventTime());
		byte[] action = encodeInt((byte) 0x02, event.getAction());
		byte[] pointerCount = encodeInt((byte) 0x10, event.getPointerCount());

		data = PacketBuilder.build(downTime, eventTime, action, pointerCount);

		// One PointerProperties and one PointerCoords are reused for every pointer, each call
		// overwriting them with pointer i's values.
		MotionEvent.PointerProperties prop = new MotionEvent.PointerProperties();
		MotionEvent.PointerCoords coord = new MotionEvent.PointerCoords();
		for (int i = 0; i < event.getPointerCount(); ++i) {
			// Each pointer block starts with its index i under tag 0x11, so a two-pointer event
			// carries blocks tagged with 0 and then 1.
			byte[] poindex = encodeInt((byte) 0x11, i);
			event.getPointerProperties(i, prop);
			byte[] id = encodeInt((byte) 0x12, prop.id);
			byte[] toolType = encodeInt((byte) 0x13, prop.toolType);
			data = PacketBuilder.build(data, poindex, id, toolType);

			byte[] orientation = null;
			byte[] pressure = null;
			byte[] size = null;
			byte[] toolMajor = null;
			byte[] toolMinor = null;
			byte[] touchMajor = null;
			byte[] touchMinor = null;
			byte[] x = null;
			byte[] y = null;

			// The nine coordinate floats are tagged 0x14 to 0x1c in the order they are appended.
			event.getPointerCoords(i, coord);

			orientation = encodeFloat((byte) 0x14, coord.orientation);
			pressure = encodeFloat((byte) 0x15, coord.pressure);
			size = encodeFloat((byte) 0x16, coord.size);
			toolMajor = encodeFloat((byte) 0x17, coord.toolMajor);
			toolMinor = encodeFloat((byte) 0x18, coord.toolMinor);
			touchMajor = encodeFloat((byte) 0x19, coord.touchMajor);
			touchMinor = encodeFloat((byte) 0x1a, coord.touchMinor);
			x = encodeFloat((byte) 0x1b, coord.x);
			y = encodeFloat((byte) 0x1c, coord.y);

			data = PacketBuilder.build(data, orientation, pressure, size, toolMajor, toolMinor);
			data = PacketBuilder.build(data, touchMajor, touchMinor, x, y);

		}

		// These event-wide fields come after all pointer blocks, not with the four leading fields.
		byte[] metaState = encodeInt((byte) 0x01, event.getMetaState());
		byte[] buttonState = encodeInt((byte) 0x08, event.getButtonState());
		byte[] xPrecision = encodeFloat((byte) 0x09, event.getXPrecision());
		byte[] yPrecision = encodeFloat((byte) 0x0a, event.getYPrecision());
		data = PacketBuilder.build(data, metaState, buttonState, xPrecision, yPrecision);

		byte[] deviceId = encodeInt((byte) 0x06, event.getDeviceId());
		byte[] edgeFlags = encodeInt((byte) 0x0b, event.getEdgeFlags());
		byte[] source = encodeInt((byte) 0x07, event.getSource());
		byte[] flags = encodeInt((byte) 0x03, event.getFlags());
		data = PacketBuilder.build(data, deviceId, edgeFlags, source, flags);

		Logger.d(tag, "make send data success. len:" + data.length);
		return data;
	}
}
