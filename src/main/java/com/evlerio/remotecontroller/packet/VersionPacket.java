/*
 * Builds and parses version packets made of an RcHeader of type 5, one code byte, and an optional
 * VersionInfo body. Parsing skips the first 3 bytes as RcHeader, reads the code, treats every
 * remaining byte as the body, and keeps the parsed VersionInfo for getVersion.
 */
package com.evlerio.remotecontroller.packet;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.photo.PacketBuilder;
import com.evlerio.quasanix.photo.PhotoCtrlBase;
import com.evlerio.quasanix.photo.VersionInfo;

public class VersionPacket extends PhotoCtrlBase {
	private String tag = "VersionPacket";
	private VersionInfo version = null;

	public int makeVersionPacket(VersionInfo info) {
		int ret = -1;

		ret = buildVersionPacket(info, (byte) 1);
		Logger.d(tag, "make version packet success");
		return ret;
	}

	private int buildVersionPacket(VersionInfo data, byte code) {

		int ret = 0;
		byte[] bodyData = null;
		short bodyLength = 0;

		if (data != null) {
			bodyData = data.getBytes();
			if (bodyData == null) {
				Logger.e(tag, "data is null");
				return -1;
			}
			bodyLength = (short) bodyData.length;
		}

		byte[] codeData = new byte[1];
		codeData[0] = code;
		int codeLength = codeData.length;

		// The length counts the code byte and the body; with no body it is 1.
		short pktLen = (short) (bodyLength + codeLength);

		// version event
		RcHeader rcHeader = new RcHeader((byte) 5, pktLen);
		byte[] rcHeaderBytes = rcHeader.getBytes();
		if (null == rcHeaderBytes) {
			Logger.e(tag, "rc header is null");
			return -1;
		}

		if (bodyLength == 0) {
			this.data = PacketBuilder.build(rcHeaderBytes, codeData);
		} else {
			this.data = PacketBuilder.build(rcHeaderBytes, codeData, bodyData);
		}

		Logger.d(tag, "make version packet success");

		return ret;
	}

	/**
	 * Returns 1 for a parsed request, 2 for a parsed response and -1 for a short array, an unknown
	 * code or a rejected body.
	 */
	public int parseVersionPacket(byte[] bytes) {
		int ret = -1;
		int dataLength = 0;

		// Four bytes are the minimum: the 3-byte RcHeader plus the code byte.
		if (bytes == null || bytes.length < 3 + 1) {
			Logger.w(tag, "invalid packet");
			return ret;
		}

		// skip RcHeader, then get version data
		int index = 3;
		byte[] codeData = new byte[1];
		System.arraycopy(bytes, 3, codeData, 0, 1);
		byte code = codeData[0];
		index += 1;
		// The body length is not read from the packet but taken as everything after the code, so a
		// 10-byte array yields a 6-byte body and a 4-byte array an empty one.
		dataLength = bytes.length - 3 - 1;

		switch (code) {
			case 0x1:// version request
				{
					Logger.d(tag, "to parse ver");
					byte[] bodyBytes = new byte[dataLength];
					System.arraycopy(bytes, index, bodyBytes, 0, dataLength);

					// 解析数据
					version = new VersionInfo();
					if (version.parseVersion(bodyBytes) < 0) {
						Logger.d(tag, "parse version data failed.");
					} else {
						ret = 1;
					}
				}
				break;
			case 0x2:// version response
				{
					Logger.d(tag, "to parse ver res");
					byte[] bodyBytes = new byte[dataLength];
					System.arraycopy(bytes, index, bodyBytes, 0, dataLength);

					// 解析数据
					version = new VersionInfo();
					if (version.parseVersionResponse(bodyBytes) < 0) {
						Logger.d(tag, "parse version res failed.");
					} else {
						ret = 2;
					}
				}

				break;
			default:
				Logger.e(tag, "invalid code");
				break;
		}
		return ret;
	}

	public VersionInfo getVersion() {
		return version;
	}
}
