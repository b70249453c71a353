/*
 * Holds a source id, target id and channel that can only be read back. The one-argument
 * constructor sets only the channel, and the no-argument one leaves all three at zero.
 */
package com.xiaomi.milink.udt.api;

public class ConnectionInfo{
	private int sourceId;
	private int targetId;
	private int channel;
	
	public ConnectionInfo(int sourceId, int targetId, int channel) {
		super();
		this.sourceId = sourceId;
		this.targetId = targetId;
		this.channel = channel;
	}
	
	public ConnectionInfo(int channel) {
		super();
		this.channel = channel;
	}
	
	public ConnectionInfo() {
		super();
	}

	public int getSourceId() {
		return sourceId;
	}	
	
	public int getTargetId() {
		return targetId;
	}
	
	public int getChannel() {
		return channel;
	}
}
