/*
 * Plain holder for a group, session and connection id. The one-argument constructor sets only the
 * connection id and leaves the others at 0, and the empty constructor leaves all three at 0.
 */
package com.xiaomi.milink.udt.api;

public class ConnectionId {
	
	private int groupId;
	private int sessionId;
	private int connectionId;
	
	public ConnectionId() {
	}
	
	
	/**
	 * 获取分组ID
	 */
	public int getGroupId() {
		return groupId;
	}

	/**
	 * 获取会话ID
	 */
	public int getSessionId() {
		return sessionId;
	}

	/**
	 * 获取连接ID
	 */
	public int getConnectionId() {
		return connectionId;
	}
	

	
	public ConnectionId(int connId) {
		this.connectionId = connId;
	}
	

	public ConnectionId(int group, int session, int conn) {
		this.groupId = group;
		this.sessionId = session;
		this.connectionId = conn;
	}
}
