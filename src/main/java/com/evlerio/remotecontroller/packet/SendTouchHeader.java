/*
 * Builds the 7-byte header placed before a touch event body, numbering each header from a counter
 * shared by every instance.
 */
package com.evlerio.remotecontroller.packet;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.photo.PhotoCtrlBase;

public class SendTouchHeader extends PhotoCtrlBase {
	private static int sequenceNumber = 0;

	private String tag = "SendTouchHeader";
	private byte code = 0;
	private short length = 0;
	private int sequence = 0;

	public SendTouchHeader(byte code, short length) {
		Logger.d(tag, "code:" + code + " length:" + length);
		this.code = code;
		this.length = length;
		// The static counter is bumped per construction, so headers get 1, 2, 3 and so on;
		// sequence 258 is written as 0, 0, 1, 2.
		sequenceNumber++;
		sequence = sequenceNumber;
		// code, 4-byte sequence, 2-byte length
		data = new byte[7];
		data[0] = this.code;
		data[1] = ((byte) ((sequence >> 24) & 0x000000ff));
		data[2] = ((byte) ((sequence >> 16) & 0x000000ff));
		data[3] = ((byte) ((sequence >> 8) & 0x000000ff));
		data[4] = ((byte) (sequence & 0x000000ff));
		data[5] = ((byte) ((this.length >> 8) & 0xff));
		data[6] = ((byte) (this.length & 0xff));
	}

}
