/*
 * Frames a SendTouchData body as an RcHeader of type 6, then a SendTouchHeader carrying code and
 * body length, then the body, all stored in the inherited data.
 */
package com.evlerio.remotecontroller.packet;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.photo.PacketBuilder;
import com.evlerio.quasanix.photo.PhotoCtrlBase;

public class SendTouchPacket extends PhotoCtrlBase {
	private String tag = "SendTouchPacket";
	private SendTouchHeader header = null;
	private SendTouchData touchData = null;

	public int makeSendPacket(SendTouchData request) {
		int ret = -1;

		// Code 1 is the only code this class sends.
		ret = buildSendTouchPacket(request, (byte) 1);
		Logger.d(tag, "make send packet success");
		return ret;
	}

	private int buildSendTouchPacket(SendTouchData data, byte code) {

		int ret = 0;
		byte[] bodyData = null;
		short length = 0;

		// A null body gives a header-only packet with length 0, while a body whose bytes are null
		// aborts with -1.
		if (data != null) {
			bodyData = data.getBytes();
			if (bodyData == null) {
				Logger.e(tag, "data is null");
				return -1;
			}
			length = (short) bodyData.length;
		}

		header = new SendTouchHeader(code, length);
		byte[] headerBytes = header.getBytes();
		if (headerBytes == null) {
			Logger.e(tag, "send touch header is null");
			return -1;
		}

		// The RcHeader length counts the touch header plus the body; a 100-byte body gives 107, as
		// the touch header is 7 bytes.
		short pktLen = (short) (headerBytes.length + length);

		// touch event
		RcHeader rcHeader = new RcHeader((byte) 6, pktLen);
		byte[] rcHeaderBytes = rcHeader.getBytes();
		if (null == rcHeaderBytes) {
			Logger.e(tag, "rc header is null");
			return -1;
		}

		if (length == 0) {
			this.data = PacketBuilder.build(rcHeaderBytes, headerBytes);
		} else {
			this.data = PacketBuilder.build(rcHeaderBytes, headerBytes, bodyData);
		}
		Logger.d(tag, "make send touch packet success, len=" + this.data.length);

		return ret;
	}

}
