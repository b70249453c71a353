/*
 * Holds a message's raw data bytes; getBytes returns an empty array when they are null.
 */
package com.xiaomi.mitv.social.request.core.udt;

/**
 * data区域为byte 数组
 *
 */
final class DataBlock{
	private byte[] bytes;
	
	DataBlock(byte[] bytes) {
		this.bytes = bytes;
	}
	
	byte[] getBytes(){
		return bytes == null?new byte[0]:bytes;
	}
	
	static DataBlock empty(){
		return new DataBlock(new byte[0]);
	}
}
