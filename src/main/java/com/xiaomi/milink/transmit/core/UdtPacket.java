/*
 * Holds one packet's header and payload and splits it into chunks for sending, or tracks the
 * chunks while receiving. A sender calls setPayload once, then nextChunk before each write, and
 * sends getHeader followed by the slice getOffset/getChunkLength of getPayload. A receiver calls
 * parseHead on each header, getNextChunkLength to size the body read, and appendBody with that
 * body; total and remaining carry across the chunks of one packet. The 16-byte header holds the
 * magic in byte 0, the version in the high nibble of byte 1 with bit 3 as the later-chunk flag,
 * the header length in the low 5 bits of byte 7, a big-endian length in bytes 8-11 and two 16-bit
 * app ids in bytes 12-15.
 */
package com.xiaomi.milink.transmit.core;

import android.util.Log;

/**
 * Udt包
 * 
 */
public class UdtPacket {
	private static final String TAG = "com.xiaomi.milink.transmit.core.c";

	// Udt包头部长度
	private final int headerCapacity;

	// 每分片最大长度：Default -> 1440; Jumbo -> 102400(100K)
	private final int maxChunkSize;

	// 头部最大长度
	private final int maxHeaderSize;

	// 成员变量
	private byte[] header = null;
	private byte[] payload = null;
	private byte magic = 0x00;
	private byte version = 0x00;
	private byte headLength = 0x00;
	private int totalLength = 0x00;
	private byte flag = 0x00;
	private int srcAppId = 0x00;
	private int dstAppId = 0x00;
	private int total = 0x00;
	private int remaining = 0x00;
	private int offset = 0x00;
	private int chunkLength = 0x00;
	private int currentChunk = 0x00;
	private int headerSize = 0x00;

	/**
	 * jumbo selects 102400-byte chunks and otherwise 1440; every caller shown passes true.
	 */
	public UdtPacket(boolean jumbo) {
		headerCapacity = 16;
		maxHeaderSize = 31;
		maxChunkSize = jumbo ? 100 * 1024 : 1440;
	}

	/**
	 * 设置分包的数据(Packet -> Chunk)
	 */
	public boolean setPayload(int srcId, int dstId, byte[] data) {
		// 验证包数据
		if (data == null) {
			payload = null;
			header = null;
			total = 0;
			remaining = 0;
			Log.i(TAG, "Load UDT data failed!");
			return false;
		}
		// ==================== 头部 ====================
		headerSize = headerCapacity;
		// A fresh array each time, so any byte not set below stays 0.
		header = new byte[headerSize];
		// - 魔幻字节
		header[0] = (byte) 0x55;
		// - 版本
		header[1] &= 0x0F;
		header[1] |= 1 << 4;
		// - 头部长度
		header[7] &= 0xE0;
		// The header length of 16 fits in the 5-bit field.
		header[7] |= (byte) (headerSize & 0x1F);
		// - 应用ID(高 -> 低)
		header[12] = (byte) ((srcId >> 8) & 0xFF);
		header[13] = (byte) (srcId & 0xFF);
		header[14] = (byte) ((dstId >> 8) & 0xFF);
		header[15] = (byte) (dstId & 0xFF);
		// ==================== 数据 ====================
		// - 包数据
		payload = data;
		// - 包数据总长度
		total = data.length;
		// - 剩余数据大小
		remaining = data.length;
		return true;
	}

	/**
	 * 获取下一分片
	 */
	public boolean nextChunk() {
		// 验证包数据
		if (payload == null || remaining == 0) {
			Log.i(TAG, "Make UDT data packet failed!");
			return false;
		}
		// Chunk在Packet中的偏移
		offset = total - remaining;
		// 获取最大分片长度
		chunkLength = (remaining > maxChunkSize ? maxChunkSize : remaining);
		// 当前应发
		currentChunk = (total == remaining ? total : chunkLength);
		// ==================== 头部 ====================
		// - 标记位
		header[1] &= 0xF7;
		// For a 250000-byte payload with 102400-byte chunks, the first call gives offset 0, length
		// 102400, flag clear and a length field of 250000. The second gives offset 102400, length
		// 102400, flag set and a field of 102400. The third gives offset 204800, length 45200 and
		// a field of 45200. The first chunk's field thus holds the whole packet size, which the
		// receiver takes as its total.
		header[1] |= (total != remaining ? 8 : 0);
		// - 包长度(高 -> 低)
		header[8] = (byte) (currentChunk >> 24);
		header[9] = (byte) (currentChunk >> 16);
		header[10] = (byte) (currentChunk >> 8);
		header[11] = (byte) (currentChunk);
		// ==================== 数据 ====================
		remaining -= chunkLength;
		return true;
	}

	/**
	 * 处理包头部
	 */
	public boolean parseHead(byte[] head) {
		// Accepts 16 to 31 bytes, and only the first 16 are read.
		if (head.length < headerCapacity
				|| head.length > maxHeaderSize) {
			Log.i(TAG, "Handle UDT packet head failed!");
			return false;
		}
		magic = head[0];
		version = (byte) ((head[1] >> 4) & 0x0F);
		headLength = (byte) (head[7] & 0x1f);
		totalLength &= 0;
		totalLength |= (head[8] & 0xFF) << 24;
		totalLength |= (head[9] & 0xFF) << 16;
		totalLength |= (head[10] & 0xFF) << 8;
		totalLength |= (head[11] & 0xFF);
		// Rejects a length field with the top bit set.
		if (totalLength < 0) {
			Log.i(TAG, "Handle UDT packet head failed!");
			return false;
		}
		flag = ((head[1] & 8) == 0 ? (byte) 0 : (byte) 1);
		srcAppId &= 0;
		srcAppId |= (head[12] & 0xFF) << 8;
		srcAppId |= head[13] & 0xFF;
		dstAppId &= 0;
		dstAppId |= (head[14] & 0xFF) << 8;
		dstAppId |= head[15] & 0xFF;
		// Only a first chunk resets total and remaining; later chunks keep counting down from the
		// first chunk's size.
		if (0 == flag) {
			total = totalLength;
			remaining = total;
		}

		// The fields are updated even when the magic byte is not 0x55; only the return value
		// reports it.
		return (0x55 == magic);
	}

	/**
	 * 追加包体数据
	 */
	public boolean appendBody(byte[] data) {
		// Each body is subtracted from remaining, and a body larger than what is still owed drives
		// it negative and returns false.
		if (data == null || ((remaining -= data.length) < 0)) {
			Log.i(TAG, "Handle UDT packet data failed!");
			return false;
		}
		// Only the latest chunk is kept; earlier chunks are not joined.
		payload = data;
		return true;
	}

	/**
	 * 获取说明数据段
	 */
	public byte[] getHeader() {
		return header;
	}

	/**
	 * 获取承载数据段
	 */
	public byte[] getPayload() {
		return payload;
	}

	/**
	 * 获取标记位
	 */
	public int getFlag() {
		return flag;
	}

	/**
	 * 获取源应用ID
	 */
	public int getSrcAppId() {
		return srcAppId;
	}

	/**
	 * 获取目的应用ID
	 */
	public int getDstAppId() {
		return dstAppId;
	}

	/**
	 * 获取当前分片偏移
	 */
	public int getOffset() {
		return offset;
	}

	/**
	 * 获取总长度
	 */
	public int getTotalLength() {
		return total;
	}

	/**
	 * 获取当前分片总长度
	 */
	public int getChunkLength() {
		return chunkLength;
	}

	// 获取下一数据包的长度
	public int getNextChunkLength() {
		// Returns min(remaining, maxChunkSize): 102400 with 147600 bytes owed, 45200 with 45200
		// owed, and 0 once the packet is complete.
		return (remaining - maxChunkSize) > 0 ? maxChunkSize : remaining;
	}
}
