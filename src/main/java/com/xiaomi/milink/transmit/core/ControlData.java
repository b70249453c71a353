/*
 * Builds and parses the 10-byte init body that opens a channel: a one-byte type, a four-byte
 * big-endian length, a one-byte flag and two 16-bit app ids. Senders call buildHeader and send
 * getBytes as the payload of a packet whose UDT app ids are both 0. DataHandler calls parseHeader
 * on such a payload and then reads the flag and the ids.
 */
package com.xiaomi.milink.transmit.core;

import android.util.Log;

/**
 * 控制数据包
 * 
 */
public class ControlData {

	// 类型
	private int type;

	// 说明段长度
	private int length;

	// 初始化 - 标记位
	private int flag;

	// 初始化 - 源应用ID
	private int srcAppId;

	// 初始化 - 目的应用ID
	private int dstAppId;

	// 数据缓存
	private byte buffer[];

	public ControlData() {
	}

	// ==================== 构造校验相关 ====================

	// 构造
	public void buildHeader(int srcId, int dstId, boolean b) {
		// Layout by index: 0 type, 1-4 length (5, the bytes after it), 5 flag (0 when b is true, a
		// control pair; 1 for data), 6-7 source id, 8-9 destination id. Ids keep only their low 16
		// bits, so 70000 is written as 4464.
		buffer = new byte[10];

		// 类型为0
		buffer[0] = 0x00;

		// 说明段长度(高 -> 低)
		buffer[1] = 0x00;
		buffer[2] = 0x00;
		buffer[3] = 0x00;
		buffer[4] = 0x05;

		// 初始化 - 标记位
		buffer[5] = b ? (byte) 0 : (byte) 1;

		// 初始化 - 源应用ID(高 -> 低)
		buffer[6] = (byte) ((srcId >> 8) & 0xFF);
		buffer[7] = (byte) (srcId & 0xFF);

		// 初始化 - 目的应用ID(高 -> 低)
		buffer[8] = (byte) ((dstId >> 8) & 0xFF);
		buffer[9] = (byte) (dstId & 0xFF);
	}

	// 检验
	private int parseInitData(byte[] data) {
		// Needs all 10 bytes; the flag and ids are read as unsigned bytes, so each id ranges
		// 0-65535.
		if (data == null || data.length < 10) {
			return -1;
		}
		flag &= 0;
		flag |= data[5] & 0xFF;
		srcAppId &= 0;
		srcAppId |= (data[6] & 0xFF) << 8;
		srcAppId |= data[7] & 0xFF;
		dstAppId &= 0;
		dstAppId |= (data[8] & 0xFF) << 8;
		dstAppId |= data[9] & 0xFF;
		Log.i("UDTControlData", "SrcAppID: " + srcAppId);
		Log.i("UDTControlData", "DstAppID: " + dstAppId);
		return 0;
	}

	// ==================== 解析相关 ====================

	// 解析头
	public int parseHeader(byte[] head) {
		// Only type 0 is accepted, and the declared length must fit in the bytes after the 5-byte
		// prefix. For the 10-byte body built above, length 5 passes because 10 - 5 = 5.
		if (head.length < 5) {
			return -1;
		}
		// ==================== 解析控制类型 ====================
		type &= 0;
		type |= head[0] & 0xFF;
		// ==================== 解析说明段长度 ====================
		length &= 0;
		// The length is big endian; a top byte of 0x80 or more gives a negative int, which the
		// check below rejects.
		length |= (head[1] & 0xFF) << 24;
		length |= (head[2] & 0xFF) << 16;
		length |= (head[3] & 0xFF) << 8;
		length |= head[4] & 0xFF;
		// ==================== 检验头完整性 ====================
		if (length < 0 || length > head.length - 5) {
			return -1;
		}
		// ==================== 检验控制类型 ====================
		if (type == 0) {
			// 对端请求初始化，初始化对端
			if (parseInitData(head) < 0) {
				Log.i("UDTControlData", "Prase init data failed!");
				return -1;
			} else {
				Log.i("UDTControlData", "Prase init data success");
				return 0;
			}
		}
		// 不支持该控制类型
		Log.e("UDTControlData", "Not supported control type");
		return -1;
	}

	// ==================== 访问控制相关 ====================

	public int getSrcAppId() {
		return srcAppId;
	}

	public int getDstAppId() {
		return dstAppId;
	}

	public int getFlag() {
		return flag;
	}

	public byte[] getBytes() {
		return buffer;
	}
}
