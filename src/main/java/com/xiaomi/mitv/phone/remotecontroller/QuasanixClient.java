/*
 * Binds to the in-process QuasanixService and relays its callbacks to listeners the caller
 * supplies. The caller invokes connect with a context, a ready listener and an operation listener,
 * and connect starts the binding. When the binding completes, attachToQuasanixService registers
 * each listener that is set and at once sends it the service's current state. It also fetches a
 * UDT operation manager for appId, and sendRequest and subscribe then go through that manager.
 * Until then, those two methods do nothing. The quasanixService, connected, udtOperationManager
 * and milinkManagerId fields are shared across these steps, and finalize reverses the
 * registrations and unbinds.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import app.remote2.ConnectError;
import app.remote2.RemoteControlManager;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService2;
import com.xiaomi.milink.udt.api.ConnectionId;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTOperationClientManager;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTOperationClientManagerImpl;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import device.DeviceDetails;

/**
 * Binds to QuasanixService and relays its device, progress, UDT and operation callbacks to listeners
 * supplied by the caller.
 */
public class QuasanixClient {
    /**
     * Last known remote-control connection state, written only inside the runnable that
     * checkConnectionStatus posts.
     */
    private boolean currentRcConnected;
    private QuasanixService2 quasanixService;
    private QuasanixService2.ProgressCallback statusListener;
    private QuasanixService2.DeviceListListener dataListener;
    private QuasanixService2.DeviceListener controlListener;
    private UDTClientManagerImpl.UdtConnectListener udtConnectListener;
    private QuasanixService2.ConnectListener quasanixCallback;
    private DeviceDetails session;

    /**
     * Always registered with the service in attachToQuasanixService and removed in finalize,
     * whichever other listeners are set.
     */
    private RemoteControlManager.VideoEventListener quasanixListener = new RemoteControlManager.VideoEventListener() {
       @Override
       public void onPreConnectionCanceled(ConnectError error,boolean initiatively,ParcelDeviceData device)
       {
           
       }
       @Override
       public void onDisconnected(ConnectError error,ParcelDeviceData device)
       {
           // These callbacks only refresh currentRcConnected; onPreConnectionCanceled and onConnecting leave it
           // unchanged.
           checkConnectionStatus();
       }
       @Override
       public void onReady()
       {
           checkConnectionStatus();
       }
       @Override
       public void onConnecting()
       {
           
       }
       @Override
       public void onError(ConnectError error)
       {
           checkConnectionStatus();
       }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
			// The cast requires the service to return an QuasanixService2.LocalBinder, so binding
			// works only with an in-process service.
			quasanixService = ((QuasanixService2.LocalBinder)service).getService();
			connected.set(true);
            // Must run after quasanixService is assigned, because attaching dereferences it.
            attachToQuasanixService();
			// The ready listener runs only after attaching, so udtOperationManager is already set
			// and sendRequest or subscribe can be called from onServiceReady.
			if(readyListener != null)
			{
				readyListener.onServiceReady();
			}
		}
        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Clearing the reference makes disconnect, setConnectListener and the posted
            // connection check do nothing until a new binding arrives.
            connected.set(false);
			quasanixService = null;
        }
    };

	// Tracks on the main thread whether the remote-control connection is up.
	private void checkConnectionStatus()
	{
		// The handler was built with the no-argument Handler constructor, so this runnable runs on
		// the looper of the thread that constructed this client.
		handler.post(new Runnable()
		{
			public void run()
			{
                // Nothing is tracked while unbound or before connect has supplied a ready
                // listener.
                if(quasanixService == null || readyListener == null)
                {
                    return;
                }
				if(quasanixService.isConnected())
				{
					currentRcConnected = true;
				}
				else if(currentRcConnected || firstConnect)
				{
					firstConnect = false;
					currentRcConnected = false;
				}				
			}
		});	
	}

    /**
     * Set in onServiceConnected and cleared on disconnect or in finalize; connect skips
     * bindService while it is true, and finalize unbinds only then.
     */
    private volatile AtomicBoolean connected = new AtomicBoolean(false);
    private Handler handler = new Handler();
    /**
     * Lets the first disconnected report in checkConnectionStatus record a false state even though
     * nothing was connected before.
     */
    private boolean firstConnect = true;
    
    private void notifyControlClients(){
    	// Each connected control client's group id is reported to udtConnectListener as status
    	// (true, true), so a late listener learns of existing connections.
    	QuasanixService2 aks = quasanixService;
    	if(aks != null && aks.getUdtClientManager() != null){
    		for(ConnectionId id : quasanixService.getUdtClientManager().getConnectCtrlUdtClients()){
    			if(id != null && udtConnectListener != null){
    				udtConnectListener.onStatusChanged(true, true, id.getGroupId());
    			}
    		}
    	}
    }
    
    private void notifyDataClients(){
    	QuasanixService2 aks = quasanixService;
    	if(aks!= null && aks.getUdtClientManager() != null){
    		for(ConnectionId id : quasanixService.getUdtClientManager().getConnectDataUdtClients()){
    			if(id != null && udtConnectListener != null){
    				udtConnectListener.onStatusChanged(true, true, id.getGroupId());
    			}
    		}
    	}
    }
    
    /**
     * Requires quasanixService to be non-null, which onServiceConnected ensures. Each listener
     * that is set is registered and then handed the service's current state, so it does not wait
     * for the next change.
     */
    private void attachToQuasanixService(){
		if(statusListener != null){
			quasanixService.addProgressCallback(statusListener);
			// An error code of -1 is not replayed to the progress listener; any other code is.
			if(quasanixService.getErrorCode() != -1){
				statusListener.onProgress(quasanixService.getErrorCode());
			}
		}
		
        if(dataListener != null){
            quasanixService.addDeviceListListener(dataListener);
            dataListener.onDeviceListChanged(quasanixService.getSavedDevices());
        }
        
        if(controlListener != null){
            quasanixService.addDeviceListener(controlListener);
            controlListener.onDevicesChanged(quasanixService.getSavedDevices());
        }
        
        if(udtConnectListener != null){
            quasanixService.addUdtListener(udtConnectListener);
        }
        
        if(quasanixCallback != null){
        	quasanixService.addConnectListener(quasanixCallback);
        }
		
		quasanixService.addConnectionListener(quasanixListener);
		
        // May return null, and then milinkManagerId stays -1 and sendRequest and subscribe do
        // nothing.
        udtOperationManager = quasanixService.getUdtOperationManager(appId);
        
        if(udtOperationManager != null){
            // This id is passed to every later registerCallback, sendControl, subscribe and
            // unregister call.
            milinkManagerId = udtOperationManager.getMilinkOperationManagerID();
            if(messageListener != null){
                // The adapter reads the messageListener field on each call, so a later connect
                // with a new operation listener redirects messages without re-registering.
                udtOperationManager.registerCallback(milinkManagerId, new UDTOperationClientManagerImpl.MilinkOperationListener(){

                    @Override
                    public void onCommandResult(int cmd, int result) {
                    	messageListener.onCommandResult(cmd, result);
                    }

                    @Override
                    public void onReceiveMessage(String topic, boolean isCtrl, byte[] message) {
                    	messageListener.onReceiveMessage(topic, isCtrl, message);
                    }
                	
                });
            }
        }
        
        // Runs last, after the UDT listener is registered, so UDT clients already connected are
        // reported to it.
        notifyDataClients();
        notifyControlClients();
    }
    
    @Override
    public void finalize(){
        if(quasanixService != null){
        	quasanixService.removeConnectionListener(quasanixListener);
        	if(statusListener != null){
        		quasanixService.removeProgressCallback(statusListener);
        	}
    		if(dataListener != null){
    			quasanixService.removeDeviceListListener(dataListener);
            }
            if(controlListener != null){
            	quasanixService.removeDeviceListener(controlListener);
            }
            if(udtConnectListener != null){
                quasanixService.removeUdtListener(udtConnectListener);
            }
            if(quasanixCallback != null){
                quasanixService.removeConnectListener(quasanixCallback);
            }
        }

        if(udtOperationManager != null){
            udtOperationManager.unregisterMilinkOperationCallback(milinkManagerId);
        }
        if(connected.get()){
            context.unbindService(serviceConnection);
            connected.set(false);
            quasanixService = null;
        }
    }
    
    /**
     * Only asks the bound service to start discovery. It neither unbinds nor clears any field
     * here.
     */
    public void disconnect(){
    	if(quasanixService != null){
    		quasanixService.startDiscovery();
    	}
    }
    
    public interface ServiceReadyListener{
    	void onServiceReady();
    }

    public interface OperationListener{
    	void onCommandResult(int cmd, int result);
    	void onReceiveMessage(String topic, boolean isCtrl, byte[] message);
    }
    
    private String logTag = "MilinkOperationManager";
    private Context context = null;
	private ServiceReadyListener readyListener = null;
	private OperationListener messageListener = null;
    /**
     * Sent as "appID" in the bind extras and used again to look up the UDT operation manager.
     */
    private int appId = 0x403;
    private UDTOperationClientManager udtOperationManager = null;
    /**
     * Stays -1 until an operation manager is obtained.
     */
    private int milinkManagerId = -1;
    
    /**
     * @param localContext
     * @param listener
     * @param operationListener
     */
    public void connect(Context localContext, ServiceReadyListener listener, OperationListener operationListener){
    	// The context and both listeners are replaced on every call, even when already bound. Only
    	// the bindService step is skipped then.
    	context = localContext;
    	this.readyListener = listener;
    	this.messageListener = operationListener;
        session = new DeviceDetails();

        if(!connected.get()){
		    Intent intent = new Intent();
		    if(this.supportsBinder()){
		    	intent.setClass(context, QuasanixService.class);		            
		    }else{
		      intent.setClass(context, QuasanixService.class);
		    }
		    // The bind extras carry the supportsBinder result, appId, and a JSON string holding
		    // "clientid".
		    Bundle bundle = new Bundle();
		    bundle.putBoolean("support_binder", supportsBinder());
		    bundle.putInt("appID", appId);
	        JSONObject extra = new JSONObject();
	        try {
	            extra.put("clientid", "YOUR_CLIENT_ID");
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	        bundle.putString("extra", extra.toString());
		    intent.putExtras(bundle);
		    // BIND_AUTO_CREATE starts the service if it is not running, and onServiceConnected
		    // arrives later through serviceConnection.
		    context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }
    
    /**
     * @param topic
     * @param data
     */
    public void sendRequest(String topic, byte[] data){
        // Requests made before binding completes, or when no manager was obtained, are dropped
        // without notice.
        if(udtOperationManager != null){
        	udtOperationManager.sendControl(milinkManagerId, topic, data);
        }
    }
    
    /**
     * @param listener
     */
    public void setConnectListener(UDTClientManagerImpl.UdtConnectListener listener){
        // Once the service is bound, the listener is registered at once; otherwise
        // attachToQuasanixService registers it when the binding completes.
        udtConnectListener = listener;
        if(quasanixService != null && listener != null){
        	quasanixService.addUdtListener(listener);
        }
    }
    
    /**
     * @param topic
     */
    public void subscribe(String topic){
    	if(udtOperationManager != null){
    		udtOperationManager.subscribe(milinkManagerId, topic);
    	}
    }
    
    /**
     * Always false, so the bind extras always carry support_binder=false.
     */
    public boolean supportsBinder()
    {
        return false;
    }

}
