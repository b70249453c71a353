/*
 * Connection events from the bound control reach onConnectChanged through OperationStatusListener.
 * That method posts a ConnectionCheckRunnable, which updates rcConnected on the handler's thread.
 * Callers must call init first. Until OperationServiceConnection delivers the control,
 * quasanixManager and udtManager stay null, so sendRequest and subscribe do nothing. finalize
 * undoes the registrations and unbinds.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.evlerio.quasanix.common.QuasanixSettings;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixControl;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService;
import com.evlerio.phone.remotecontroller.quasanix.DeviceCallback;
import com.evlerio.phone.remotecontroller.quasanix.DeviceChangeCallback;
import com.evlerio.phone.remotecontroller.quasanix.DeviceListCallback;
import com.evlerio.phone.remotecontroller.quasanix.StateCallback;
import com.evlerio.remotecontroller.phone.connection.VideoEventListener;
import com.xiaomi.milink.udt.api.UdtClient;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl.UdtConnectListener;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTOperationClientManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds QuasanixService and registers the stored callbacks on its control once bound. It also relays
 * operation messages through a UDT manager for appId.
 */
public class MilinkOperationManager {
	/**
	 * A single instance is kept, so the same object added in onServiceReady can be removed in
	 * finalize.
	 */
	private VideoEventListener statusListener = 
			new OperationStatusListener(this);
	private ServiceConnection serviceConnection = 
			new OperationServiceConnection(this);
	/**
	 * Set true by OperationServiceConnection on connect and false on disconnect or in finalize.
	 * init skips binding while it is true.
	 */
	volatile AtomicBoolean bound = new AtomicBoolean(false);
	QuasanixControl quasanixManager;

	boolean rcConnected = false;

	private DeviceChangeCallback transportCallback;
	private DeviceListCallback dataCallback;
	private StateCallback controlCallback;
	private DeviceCallback stateCallback;
	private UdtConnectListener udtListener;
	private QuasanixSettings bindHelper;
	/**
	 * Created on the thread that constructs the manager. That thread needs a Looper, and
	 * ConnectionCheckRunnable runs there.
	 */
	private Handler handler = new Handler();
	/**
	 * Lets the first disconnected check after creation record false once.
	 */
	boolean firstCheck = true;
	private static int STATE_NONE = 0;
	private static int STATE_INVALID = STATE_NONE - 1;
	private static int STATE_READY = STATE_NONE + 1;
	private static int STATE_CONNECTING = STATE_NONE + 2;
	private static int STATE_CONNECTED = STATE_NONE + 3;
	private static int STATE_PAUSED = STATE_NONE + 4;
	private static int STATE_ERROR = STATE_NONE + 5;
	private static int STATE_CLOSED = STATE_NONE + 6;
	private static int STATE_RETRY = STATE_NONE + 7;
	private static int STATE_LAST = STATE_NONE + 8;
	private static int STATE_DEFAULT = STATE_NONE + 0;
	String logTag = "MilinkOperationManager";
	private Context context = null;
	/**
	 * Told onReady after a bind completes, once onServiceReady has finished.
	 */
	ReadyCallback connectListener = null;
	/**
	 * OperationCallbackAdapter is registered to forward operation messages here only if this is
	 * non-null at bind time.
	 */
	OperationCallback operationCallback = null;
	/**
	 * The same value goes into the bind bundle as appID and to getUdtOperationManager.
	 */
	private int appId = 1027;
	private UDTOperationClientManager udtManager = null;
	private int managerId = -1;
	/**
	 * Called after quasanixManager is set. Each non-null callback is added and at once given the
	 * current port or device list, so it need not wait for a change.
	 */
	final void onServiceReady(){
		Log.d(logTag, "onServiceReady");
		
		if(controlCallback != null){
			quasanixManager.addStateCallback(this.controlCallback);
			// A port of -1 is skipped, so the callback is primed only with other values.
			if(quasanixManager.getDevicePort() != -1)
		    	this.controlCallback.onStateChanged(quasanixManager.getDevicePort());
		}
		
		if(dataCallback != null){
			quasanixManager.addDeviceListCallback(this.dataCallback);
		    this.dataCallback.onDevicesQueried(quasanixManager.getDevices());
		}
		
		if(transportCallback != null){
			quasanixManager.addDeviceChangeCallback(this.transportCallback);
		    this.transportCallback.onDeviceListChanged(quasanixManager.getDevices());
		}
		
		
		if(udtListener != null)
			quasanixManager.addUdtOperationListener(this.udtListener);
		
		if(stateCallback != null)
			quasanixManager.addDeviceCallback(this.stateCallback);

		quasanixManager.addConnectListener(this.statusListener);
		
		// If this returns null, managerId stays -1 and subscribe and sendRequest become no-ops.
		udtManager = quasanixManager.getUdtOperationManager(appId);
		
		if(udtManager != null){
			managerId = udtManager.getMilinkOperationManagerID();
			Log.d(logTag, "mMgrID = " + managerId);
			// The adapter dereferences operationCallback, so it is registered only when init was
			// given one.
			if(this.operationCallback != null){
				udtManager.registerCallback(managerId, new OperationCallbackAdapter(this));
			}
		}
		
		// Reports already-connected data clients, then control clients, to udtListener as
		// connected, covering clients that existed before the listener was added.
		notifyDataClients();
		notifyControlClients();
	}
	private void notifyControlClients(){
		if(quasanixManager == null || quasanixManager.getUdtClientManager() == null)
			return;
		for (UdtClient client : quasanixManager.getUdtClientManager()
				.getConnectCtrlUdtClients()) {
			if(client == null)
				continue;
			if(udtListener != null)
				udtListener.onStatusChanged(true, true, client.getClientInfo());
		}
	}
	private void notifyDataClients(){
		if(quasanixManager == null || quasanixManager.getUdtClientManager() == null)
			return;
		for (UdtClient client : quasanixManager.getUdtClientManager()
				.getConnectDataUdtClients()) {
			if(client == null)
				continue;
			if(udtListener != null)
				udtListener.onStatusChanged(true, true, client.getClientInfo());
		}
	}
	/**
	 * Posting moves the rcConnected update off the caller's thread onto the handler's thread.
	 */
	final void onConnectChanged(){
		Log.d(logTag, "onConnectChanged");
		this.handler.post(new ConnectionCheckRunnable(this));
	}
	/**
	 * Stops the control if bound; the binding and the registered callbacks remain until finalize.
	 */
	public void disconnect(){
        if (quasanixManager != null) {
            quasanixManager.stop();
        }
	}
	/**
	 * Stores the listeners and binds with BIND_AUTO_CREATE unless already bound. The control
	 * arrives later through OperationServiceConnection, not by the time this returns.
	 */
	public void init(Context context, ReadyCallback connectListener,
			OperationCallback operationCallback) {
		this.context = context;
		this.connectListener = connectListener;
		this.operationCallback = operationCallback;
		this.bindHelper = new QuasanixSettings();
		if (!bound.get()) {
			Intent localIntent = new Intent();
			if (supportsBinder())
				localIntent.setClass(this.context, QuasanixService.class);
			else
				localIntent
						.setClass(this.context, QuasanixService.class);
			Bundle localBundle = new Bundle();

			// The bundle carries support_binder (false here), appID, and an extra JSON string
			// holding clientid.
			localBundle.putBoolean("support_binder", supportsBinder());

			localBundle.putInt("appID", appId);

			JSONObject localJSONObject = new JSONObject();
			try {
				localJSONObject.put("clientid",
						"YOUR_CLIENT_ID");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			localBundle.putString("extra", localJSONObject.toString());

			localIntent.putExtras(localBundle);
			Log.i(logTag, "start bind quasanix service,  "
					+ System.currentTimeMillis());
			MilinkOperationManager.this.context.bindService(localIntent, this.serviceConnection,
					Context.BIND_AUTO_CREATE);
		}
	}
	/**
	 * Attaches the listener at once if already bound, otherwise onServiceReady attaches it later.
	 * A second call does not remove the earlier listener from the control.
	 */
	public void setUdtConnectListener(UdtConnectListener listener){
		this.udtListener = listener;
		if(quasanixManager != null && listener != null)
			quasanixManager.addUdtOperationListener(udtListener);
	}
	public void subscribe(String source){
		if(udtManager!= null)
			this.udtManager.subscribe(managerId, source);
	}

	/**
	 * Sends request to destination as a control message under managerId; while udtManager is null
	 * it is dropped after the log line.
	 */
	public void sendRequest(String destination, byte[] request) {
		Log.i(logTag, "sendRequest " + request + " topic=" + destination);
		if(udtManager != null)
			udtManager.sendControl(managerId, destination, request);
	}
	public boolean supportsBinder(){
		return false;
	}

	/**
	 * Runs when the garbage collector finalizes the manager. It removes each registered listener
	 * and callback, unregisters the operation callback, and unbinds if still bound.
	 */
	@Override
	public void finalize() {
		Log.i(logTag, "onDestroy");
		if (this.quasanixManager != null) {
			this.quasanixManager.removeConnectListener(this.statusListener);

			if (this.controlCallback != null) {
				this.quasanixManager
						.removeStateCallback(this.controlCallback);
			}
			if (this.dataCallback != null) {
				this.quasanixManager
						.removeDeviceListCallback(this.dataCallback);
			}
			if (this.transportCallback != null) {
				this.quasanixManager
						.removeDeviceChangeCallback(this.transportCallback);
			}
			if (this.udtListener != null) {
				this.quasanixManager.removeUdtOperationListener(this.udtListener);
			}
			if(this.stateCallback != null){
				quasanixManager.removeDeviceCallback(this.stateCallback);
			}
		}
		if(this.udtManager != null){
			this.udtManager.unregisterMilinkOperationCallback(managerId);
		}
		// The flag is reset after unbinding, so a later pass does not unbind again.
		if (this.bound.get()) {
			this.context.unbindService(this.serviceConnection);
			this.bound.set(false);
			this.quasanixManager = null;
			Log.i(logTag, "unbindServices");
		}

	}

}
