/*
 * Facade over a TransmitManager whose callbacks the constructor routes through a
 * CallbackDispatcher to the given listener. Connect, disconnect, sendControl and sendData each
 * pass the local connection id plus the remote group, session and connection ids straight to the
 * manager and return its int result. start() releases the manager and then reports readiness, and
 * close() shuts it down.
 */
package com.xiaomi.milink.udt.api;

import android.content.Context;

import udt.TransmitManager;

/**
 * 传输管理器.
 * 不检查传入的参数是否合法.
 */

public class UdtTransmitter {

	private final TransmitListener listener;
	private final CallbackDispatcher callbacks;
	private final TransmitManager transmitter;
	private final ConnectionId connection;

	/**
	 * Only the connection id of inputServer is used, as the local side of every call.
	 */
	public UdtTransmitter(ConnectionId inputServer, Context context, TransmitListener listener) {
		this.connection = inputServer;
		this.listener = listener;

		this.callbacks = new CallbackDispatcher(this.listener);
		this.transmitter = new TransmitManager(this.callbacks);
		
	}

	/**
	 * 关闭
	 */
	public void close() {
		transmitter.shutdown();
	}

	/**
	 * 连接
	 */
	public int connect(ConnectionId remote, boolean isTcp) {
		return transmitter.open(connection.getConnectionId(), remote.getGroupId(), remote.getSessionId(), remote.getConnectionId(), isTcp);
	}
	
	/**
	 * 断开连接
	 */
	public int disconnect(ConnectionId remote, boolean isTcp) {
		return transmitter.disconnect(connection.getConnectionId(), remote.getGroupId(), remote.getSessionId(), remote.getConnectionId(), isTcp);
	}

	/**
	 * 发送控制
	 */
	public int sendControl(ConnectionId remote, byte[] data) {
		return transmitter.sendCtrl(connection.getConnectionId(), remote.getGroupId(), remote.getSessionId(), remote.getConnectionId(), data);
	}

	/**
	 * 发送数据
	 */
	public int sendData(ConnectionId remote, byte[] data) {
		return transmitter.sendData(connection.getConnectionId(), remote.getGroupId(), remote.getSessionId(), remote.getConnectionId(), data);
	}

	public void start() {
		transmitter.release();
		
		// A null listener is allowed, and the dispatcher also checks for null before each
		// callback.
		if (null != listener) {
			listener.onTransmitManagerReady();
		}
	}



	/**
	 * 传输事件
	 */
	public interface TransmitListener {
		/**
		 * 传输器准备好
		 */
		void onTransmitManagerReady();
		/**
		 * 连接创建
		 */
		void onConnectionCreated(ConnectionId remote, boolean isTcp);
		/**
		 * 连接移除
		 */
		void onConnectionRemoved(ConnectionId remote, boolean isTcp);
		/**
		 * 接收到TCP的控制消息
		 */
		void onRecvCtrlByTCP(ConnectionId remote, byte[] data, int length);
		/**
		 * 接收到UDP的数据消息
		 */
		void onRecvDataByUDP(ConnectionId remote, byte[] data, int length);
		/**
		 * 接收到TCP的数据消息
		 */
		void onRecvDataByTCP(ConnectionId remote, byte[] data, int length);
		/**
		 * 发送完成
		 */
		void onSendDone(ConnectionId remote);
		/**
		 * 接收完成
		 */
		void onRecvDone(ConnectionId remote);
	}
}
