/*
 * Connects a TransmitListener to MethodControl. The listener is wrapped in a TransmitCallback,
 * which is handed to MethodControl so that transport events come back to the listener. start runs
 * control.start and then reports readiness, while stop only stops the control. Each connection and
 * send call forwards to the control and returns its integer result. The channel of the manager's
 * own ConnectionInfo goes first, ahead of the argument's source, target and channel.
 */
package com.xiaomi.milink.udt.api;

import android.content.Context;
import android.util.Log;

import com.xiaomi.milink.transmit.core.MethodControl;

public class TransmitManager {
	public interface TransmitListener {
		public void onTransmitManagerReady();
		public void onConnectionCreated(ConnectionInfo connectInfo, boolean success);
		public void onConnectionRemoved(ConnectionInfo connectInfo, boolean success);		
		public void onSendDone(ConnectionInfo connectInfo);
		public void onRecvDone(ConnectionInfo connectInfo);		
		public void onRecvDataByTCP(ConnectionInfo connectInfo, byte[] data, int length);
		public void onRecvDataByUDP(ConnectionInfo connectInfo, byte[] data, int length);
		public void onRecvCtrlByTCP(ConnectionInfo connectInfo, byte[] data, int length);
	}
	
	private final ConnectionInfo connectionInfo;
	private final TransmitListener listener;
	private final TransmitCallback callback;
	private final MethodControl control;

	/**
	 * The context argument is accepted but never stored or used.
	 */
	public TransmitManager(ConnectionInfo connectionInfo,  Context context, TransmitListener listener) {
		super();
		this.connectionInfo = connectionInfo;		
		this.listener = listener;
		this.callback = new TransmitCallback(listener);
		this.control = new MethodControl(callback);
	}

	public void start() {
		control.start();
		if(listener != null) {
			// Readiness is reported on the calling thread once control.start returns. Without a
			// listener, only a log line is written.
			listener.onTransmitManagerReady();
			Log.i("TransmitManager", "TransmitManager is ready!");
		} else {
			Log.i("TransmitManager", "mTransmitListener is null" );
		}
	}

	public void stop() {
		control.stop();
	}
	
	public int createConnection(ConnectionInfo connectionInfo, boolean ssl) {
		// The first channel comes from the ConnectionInfo given at construction, the second from
		// the argument, and the two may differ.
		return control.createConnection(this.connectionInfo.getChannel(), connectionInfo.getSourceId(), connectionInfo.getTargetId(), connectionInfo.getChannel(), ssl);
	}
	
	public int removeConnection(ConnectionInfo connectionInfo, boolean ssl) {
		return control.removeConnection(this.connectionInfo.getChannel(), connectionInfo.getSourceId(), connectionInfo.getTargetId(), connectionInfo.getChannel(), ssl);
	}
	
	public int sendControl(ConnectionInfo connectionInfo, byte []data) {
		return control.sendControl(this.connectionInfo.getChannel(), connectionInfo.getSourceId(), connectionInfo.getTargetId(), connectionInfo.getChannel(), data);
	}
	
	public int sendData(ConnectionInfo connectionInfo, byte []data) {
		return control.sendData(this.connectionInfo.getChannel(), connectionInfo.getSourceId(), connectionInfo.getTargetId(), connectionInfo.getChannel(), data);
	}
}
