/*
 * Wraps a key event for the remote-control link and reads one back. Sending builds a SendKeyHeader
 * with the code and body length, then an RcHeader of type 4 whose length covers that header plus
 * the body, and stores RcHeader, key header and body in the inherited data. Parsing skips the
 * first 3 bytes as RcHeader, reads the 7-byte key header, then hands the body to ResponseBody and
 * keeps both for the getters.
 */
package com.evlerio.remotecontroller.packet;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.photo.PacketBuilder;
import com.evlerio.quasanix.photo.PhotoCtrlBase;

public class SendKeyPacket extends PhotoCtrlBase {
	private String tag = "SendKeyPacket";
	private SendKeyHeader sendKeyHeader = null;
	private ResponseBody keyData = null;

	public int makeSendPacket(ResponseBody request) {
		int ret = -1;

		// Code 1 marks the packet as a key request, matching case 0x1 in parseSendKeyPacket.
		ret = buildSendKeyPacket(request, (byte) 1);
		Logger.d(tag, "make send packet success");
		return ret;
	}

	private int buildSendKeyPacket(ResponseBody data, byte code) {

		int ret = 0;
		byte[] bodyData = null;
		short length = 0;

		// A null body is allowed and yields a header-only packet with length 0.
		if (data != null) {
			bodyData = data.getBytes();
			if (bodyData == null) {
				Logger.e(tag, "data is null");
				return -1;
			}
			// The length is carried as a short, so it holds bodies only up to 32767 bytes.
			length = (short) bodyData.length;
		}

		sendKeyHeader = new SendKeyHeader(code, length);
		byte[] sendKeyHeaderBytes = sendKeyHeader.getBytes();
		if (sendKeyHeaderBytes == null) {
			Logger.e(tag, "send key header is null");
			return -1;
		}

		short pktLen = (short) (sendKeyHeaderBytes.length + length);

		// key event
		RcHeader rcHeader = new RcHeader((byte) 4, pktLen);
		byte[] rcHeaderBytes = rcHeader.getBytes();
		if (null == rcHeaderBytes) {
			Logger.e(tag, "rc header is null");
			return -1;
		}

		if (length == 0) {
			this.data = PacketBuilder.build(rcHeaderBytes, sendKeyHeaderBytes);
		} else {
			this.data = PacketBuilder.build(rcHeaderBytes, sendKeyHeaderBytes, bodyData);
		}
		Logger.d(tag, "make send key packet success");

		return ret;
	}

	/**
	 * Returns 1 for a parsed request, 2 for a parsed response, and -1 for a short array, a bad
	 * length, an unknown code or a body ResponseBody rejects.
	 */
	public int parseSendKeyPacket(byte[] bytes) {
		int ret = -1;
		short dataLength = 0;

		// 为了避免破坏原数据，这里从拷贝开始解析
		// 跳过RcHeader

		// get send key header
		int index = 3;
		// Ten bytes are the minimum: 3 for the skipped RcHeader and 7 for the key header.
		if (bytes == null || bytes.length < index + 7) {
			Logger.d(tag, "send key packet length is not correct");
			return ret;
		}
		byte[] keyHeaderBytes = new byte[7];
		System.arraycopy(bytes, index, keyHeaderBytes, 0, 7);
		index += 7;
		sendKeyHeader = new SendKeyHeader(keyHeaderBytes);
		Logger.d(tag, "send key header parsed");
		dataLength = sendKeyHeader.getLength();
		Logger.d(tag, "data length:" + dataLength);

		// check if length is correct
		if (dataLength < 0 || index + dataLength > bytes.length) {
			Logger.d(tag, "send key data length is not correct");
			return ret;
		}

		// get key data
		switch (sendKeyHeader.getCode()) {
			case 0x1:// key request
				{
					Logger.d(tag, "to parse send");
					byte[] bodyBytes = new byte[dataLength];
					System.arraycopy(bytes, index, bodyBytes, 0, dataLength);

					// 解析数据
					keyData = new ResponseBody();
					if (keyData.parseRequest(bodyBytes) < 0) {
						Logger.d(tag, "parse send key data control data failed.");
					} else {
						ret = 1;
					}
				}
				break;
			case 0x2:// key response
				{
					Logger.d(tag, "to parse send key response");
					byte[] bodyBytes = new byte[dataLength];
					System.arraycopy(bytes, index, bodyBytes, 0, dataLength);

					// 解析数据
					keyData = new ResponseBody();
					if (keyData.parseResponse(bodyBytes) < 0) {
						Logger.d(tag, "parse send key response data control data failed.");
					} else {
						ret = 2;
					}
				}

				break;
			default:
				Logger.d(tag, "invalid code");
				break;
		}
		return ret;
	}

	public ResponseBody getKeyData() {
		return keyData;
	}

	public SendKeyHeader getSendKeyHeader() {
		return sendKeyHeader;
	}
}
