/*
 * Client-side device registry that binds to an IRCClientService, keeps a local list of devices
 * and, when the listener reports running, drives a BinderManager. Binding starts in connectService
 * or connectServiceByAction. RemoteServiceConnection then fills service and connected, and posts
 * ConnectedNotifier, which fires onStart and registers the event stub. List changes happen under
 * the devices lock and are reported through tasks posted on handler. disconnect undoes the binding
 * and releases the binder manager.
 */
package com.evlerio.remotecontroller.phone.connection;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.RemoteException;

import com.evlerio.quasanix.common.QuasanixException;
import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.remotecontroller.phone.binder.BinderManager;
import com.evlerio.remotecontroller.phone.ipc.RCClientService;
import com.evlerio.remotecontroller.phone.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceManager {

	/**
	 * Entry from devices picked by setConnectDeviceById or setConnectDeviceByAddress; null when
	 * nothing is picked or the lookup missed, and both getters then return null.
	 */
	private ParcelDeviceData connectedDevice;

	/**
	 * May stay null with the one-argument constructor; notify methods then skip posting, and
	 * binder paths cannot run because binderSupported is only set from it.
	 */
	DeviceHandler listener = null;

	/**
	 * Proxy written by RemoteServiceConnection; null before the connection arrives and after
	 * disconnect or onServiceDisconnected.
	 */
	RCClientService service = null;
	
	/**
	 * A no-argument Handler uses the Looper of the constructing thread, so all posted listener
	 * tasks run there; constructing without a Looper throws.
	 */
	Handler handler = new Handler();
	
	boolean connected = false;
	
	private boolean bound = false;
	
	private Context context = null;
	
	private DeviceEventStub callback = new DeviceEventStub();
	
	/**
	 * Holds copies of the records passed in; adds, removes and lookups lock on it, and
	 * findDeviceByMac relocks it inside queryServices, which Java's reentrant monitors allow.
	 */
	List<ParcelDeviceData> devices = new ArrayList<ParcelDeviceData>();

	private DeviceExecutor openCallback = null;
	
	BinderManager binderManager = null;

	boolean binderSupported = false;

	private boolean initialized = false;
	
	private  ServiceConnection serviceConnection = new RemoteServiceConnection(this);
	
	public DeviceManager(Context context) {		
		resetState();
		this.context = context;
	}


	public DeviceManager(Context context, DeviceHandler listener) {
		this(context);
		this.listener = listener;
		// binderSupported is fixed once from isRunning(), and binderManager exists only when it is
		// true, which setBinderKey and queryBinders rely on.
		binderSupported = listener.isRunning();
		if (binderSupported) {
			binderManager = new BinderManager(context, new DeviceRelay(this));
		}
	}

	private void resetState() {
		connected = false;
		bound = false;
		Logger.warn("ADM", "Remote Controller version: " + "2013-2-22");
		DeviceNameResolver.initDeviceTable();
	}

	/**
	 * Called from ConnectedNotifier and from queryServices' finally block; failures are logged and
	 * swallowed.
	 */
	final void registerCallback() {
		try {
			if(service != null) {
				service.registerCallback(callback);				
			} else {
				Logger.error("ADM", "Service not bounded.");
			}
        } catch(Exception e) {
        	
        	Logger.error("ADM", "register callback error. " + e.toString());
        	e.printStackTrace();
        }
	}
	
	final void unregisterCallback() {
		try {
	        if(service != null) {
				service.connect();
			} else {
				Logger.error("ADM", "Service not bounded.");
			}
        } catch(Exception e) {
        	Logger.error("ADM", "Remove callback error. " + e.toString());
        	e.printStackTrace();
        }
	}
	
	final void notifyOpened() {
        Logger.info("ADM", "onOpened");
        if(listener != null) {
        	handler.post(new NotifyOpenedTask(this));
        }
	}
	
	/**
	 * Returns -2 when binders are unsupported or device is null, 1 when its secret is already a
	 * binder (updated and refreshed directly on the calling thread), else 0. An unknown device is
	 * first stored as a copy, and that stored entry is what gets flagged and registered.
	 */
	public int addDevice(ParcelDeviceData device) {
		if (!binderSupported || binderManager == null || device == null) {
			return -2;
		}
		//add device if not exits in local device list
		ParcelDeviceData dev = findDeviceByMac(device.secret);
		if (dev == null) {
			Logger.warn("ADM", "the add device is not in local list, try to add it!");
			dev = new ParcelDeviceData(device);
			synchronized (devices) {
				devices.add(dev);
			}
		}
		//if the device is a binder, just update it.
		if (binderManager.isBinder(device.secret)) {
			Logger.info("ADM", "this mac is already a binder, update it: " + device.secret);
			binderManager.updateBinder(device);
			listener.onRefreshDevice(device);
			return 1;
		}

		if (dev != null) {
			dev.protocolVersion = 1;
			dev.capability = 1;
			dev.mode = 1;
			binderManager.registerBinder(dev);
			handler.post(new BinderOnlineNotifierSecond(this, dev));
		}
		return 0;
	}
	
	/**
	 * Returns -2, 1 or 0 as addDevice does, but checks the binder first; a record built here for
	 * an unknown MAC is registered and announced without being put into devices.
	 */
	public int addDeviceByMac(String btMac, String deviceName, String address) {
		if (!binderSupported || binderManager == null) {
			return -2;
		}
		//if the device is a binder, just update it.
		if (binderManager.isBinder(btMac)) {
			Logger.info("ADM", "this mac is already a binder2: " + btMac);
			return 1;
		}
		//add device if not exits in local device list
		ParcelDeviceData dev = findDeviceByMac(btMac);
		if (dev == null) {
			Logger.warn("ADM", "the add device is not in local list, try to add it!");
			dev = new ParcelDeviceData(address, "_rc._tcp.local.", deviceName,
										"", 602, btMac, "-1", "");
			
		}
		if (dev != null) {
			dev.protocolVersion = 1;
			dev.capability = 1;
			dev.mode = 1;
			binderManager.registerBinder(dev);
			handler.post(new BinderOnlineNotifierRetry(this, dev));
		}
		return 0;
	}

	public String getConnectedDeviceName() {
		return connectedDevice != null ? connectedDevice.deviceName : null;
	}

	/**
	 * Keeps one entry per MAC: a matching entry is removed and a fresh copy appended, which also
	 * moves it to the end. The posted task gets the caller's object, not the stored copy.
	 */
	void addDeviceAndNotify(ParcelDeviceData device, final boolean persist) {
		Logger.info("ADM", "add device, mac: " + device.secret);
			final ParcelDeviceData dev = new ParcelDeviceData(device);
			final ParcelDeviceData olddev = findDeviceByMac(device.secret);
			if (olddev == null) {
				synchronized (devices) {
					devices.add(dev);
				}
			} else {
	        	//update info
	        	synchronized (devices) {
					devices.remove(olddev);
					devices.add(dev);
				}
			}
		
		if(listener != null) {
			handler.post(new AddDeviceTask(this, device, persist));	        
        }
	}
	
	void setOpenCallback(DeviceExecutor deviceExecutor) {
		this.openCallback = deviceExecutor;
	}
	
	public void removeBinder(String btMac) {
		if (!binderSupported || binderManager == null) {
			return;
		}
		binderManager.removeBinder(btMac);
	}
	
	public void addBinder(String btMac, String deviceName) {
		if (!binderSupported || binderManager == null) {
			return;
		}
			binderManager.addBinder(btMac, deviceName);
	}
	
	
    /**
     * Throws QuasanixException when unbound and wraps every other failure the same way.
     * registerCallback runs in finally, so it also runs when the query fails. Only entries with a
     * new secret are copied into devices.
     */
    public void queryServices(List<ParcelDeviceData> results) throws QuasanixException {
    	Logger.debug("ADM", "to query services");
    	if (service == null) {
			Logger.error("ADM", "Service not bounded.");
			throw new QuasanixException("service not bounded");
		}
    	try {
	    	// The service fills the caller's list; every entry, known or new, then gets the binder
	    	// alias, uuid and location stamped on it.
	    	service.setDeviceList(results);	        
	        Logger.info("ADM", "total devices:" + results.size());
	        synchronized (devices) {
				for (ParcelDeviceData dev : results) {
					if (binderSupported && binderManager != null) {
						dev.alias = binderManager.getAlias();
						dev.uuid = binderManager.getUuid();
						dev.location = binderManager.getLocation();
					}
		        	// A result with a null secret never matches, because findDeviceByMac skips
		        	// null secrets and equalsIgnoreCase(null) is false, so each query appends it
		        	// again.
		        	if (findDeviceByMac(dev.secret) == null) {
		        		final ParcelDeviceData device = new ParcelDeviceData(dev);
			        	devices.add(device);
		        	} 
		        }
			}
    	} catch(RemoteException err) {
    		Logger.error("ADM", "queryDevices error:" + err.toString());
            throw new QuasanixException("queryDevices error:" + err.toString());
        } catch(Exception err) {
        	Logger.error("ADM", "queryDevices error:" + err.toString());
        	throw new QuasanixException("queryDevices error:" + err.toString());
        } finally {
            this.registerCallback();
        }
	}

	/**
	 * Needs binderManager, which exists only when binders are supported; false has no effect.
	 */
	public void connectBinder(boolean connected) {
		if (connected) {
			binderManager.connect();
		} else {
			if (service != null) {
			
			}
		}
	}

	public void setBinderKey(boolean auth, String vii, String sign, String expireTime) {
		
		Logger.debug("ADM", "enter setBinderKey, supportBinder:true");
		if (!binderSupported) {
			return;
		}
		// With auth false, both vii and sign must be non-empty: an empty sign returns without
		// reaching the binder manager. With auth true they pass unchecked.
		if (!auth && (vii == null || vii.isEmpty() || sign == null || sign.isEmpty())) {
			Logger.info("ADM", "invalide parameters for MiID");
			return;
		}
		binderManager.setBinderKey(auth, vii, sign, expireTime);

	}

	/**
	 * Returns -2 when unsupported, 1 when already a binder, -1 when no stored entry has that
	 * secret, else 0; unlike addDevice it never adds to the list.
	 */
	public int enableBinder(String btMac) {
		if (!binderSupported || binderManager == null) {
			return -2;
		}
		//if the device is a binder, just update it.
		if (binderManager.isBinder(btMac)) {
			Logger.info("ADM", "this mac is already a binder1: " + btMac);
			return 1;
		}
		//add device if not exits in local device list
		ParcelDeviceData dev = findDeviceByMac(btMac);
		if (dev == null) {
			Logger.error("ADM", "the add device is not in local list, failed!");
			return -1;
		}

		if (dev != null) {
			dev.protocolVersion = 1;
			dev.capability = 1;
			dev.mode = 1;
			binderManager.registerBinder(dev);
			handler.post(new BinderOnlineNotifier(this, dev));
		}
		
		return 0;
	}
	
    /**
     * Returns the connected entry's deviceId, the field setConnectDeviceById matches, or null.
     */
    String getConnectedDeviceAddress() {
    	return connectedDevice != null?connectedDevice.deviceId : null;
    }

    /**
     * Removes by MAC, and posts RemoveDeviceTask with the caller's object even when nothing
     * matched.
     */
    void removeDeviceAndNotify(ParcelDeviceData device) {
    	Logger.info("ADM", "remove device");
    	final ParcelDeviceData dev = findDeviceByMac(device.secret);
    	if (dev != null) {
    		synchronized (devices) {
    			devices.remove(dev);
			}
    	}
    	if(listener != null) {
    		handler.post(new RemoveDeviceTask(this, device));
        }
	}

	/**
	 * Only capability-1 entries change: protocolVersion becomes 1 when devices holds that secret,
	 * else 0. Example: two such binders, one stored, get 1 and 0.
	 */
	public void queryBinders(List<ParcelDeviceData> results) {
		Logger.debug("ADM", "enter queryBinders");
		if (!binderSupported) {
			Logger.warn("ADM", "binder is not supported, queryBinders return");
			return;
		}
		binderManager.queryBinders(results);
		final int size = results.size();
		if (size > 0) {
    		synchronized (devices) {
        		for (int i = 0; i < size; i++) {
    				if (results.get(i).capability == 1) {
    					if (findDeviceByMac(results.get(i).secret) != null) {
    			        	results.get(i).protocolVersion = 1;
    					} else {
    						results.get(i).protocolVersion = 0;
    					}
    				}
    			}
    		}
    	}
		return;
	}


	String getLocalVersion() {
    	return DeviceNameResolver.getDeviceName();
    }

    /**
     * Appends without a duplicate check, unlike addDeviceAndNotify, so repeated calls leave
     * duplicates and lookups return the first.
     */
    void insertDevice(ParcelDeviceData device) {
    	Logger.info("ADM", "add device");
        ParcelDeviceData dev = new ParcelDeviceData(device);
        synchronized (devices) {        	
        	devices.add(dev);
		}
        if(listener != null) {
        	handler.post(new NotifyAddedTask(this, device));
        }
	}

	void setConnectDeviceById(String deviceName) {
		Logger.debug("ADM", "setConnectDevice : " + deviceName);
		connectedDevice = findDeviceByName(deviceName);
	}

	/**
	 * Looks up by deviceId rather than MAC, and notifies even when nothing was removed.
	 */
	void removeDeviceFromList(ParcelDeviceData device) {
		Logger.info("ADM", "remove device");
		final ParcelDeviceData dev = findDeviceByName(device.deviceId);
        if(dev != null) {
        	synchronized (devices) {
        		devices.remove(dev);
			}
        }
        if(listener != null) {
        	handler.post(new NotifyRemovedTask(this, device));
        }
    }
	
	void setConnectDeviceByAddress(String address) {
		Logger.debug("ADM", "setConnectDevice : " + address);
    	connectedDevice = findDeviceByAddress(address);
	}

	/**
	 * Binds only when not connected, else returns the earlier bound value; true means the request
	 * was accepted, while connected is set later by RemoteServiceConnection.
	 */
	public boolean connectService() {
		this.callback.setDeviceHandler(this);		          	
        if (!connected) {
        	Intent intent = IntentUtil.resolveExplicitIntent(context, new Intent("com.evlerio.remotecontroller.phone.aidl.IRCClientService.tvassistant"));
        	bound = intent != null && context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        	
	        if (bound) {
	        	Logger.debug("ADM", "bind IRCClientService.");
	        } else {
	        	Logger.error("ADM", "bind IRCClientService failed.");
	        }
        }
        return bound;
	}
	
	/**
	 * Order: open callback, unregisterCallback while connected, unbind while bound, binder
	 * release; the flags are cleared, so a repeat call skips the middle steps.
	 */
	public void disconnect() {
		if (this.openCallback != null) {
			this.openCallback.execute();
		}
		if (connected) {
			unregisterCallback();			
			connected = false;
			service = null;
		} else {
			Logger.warn("ADM", "IRCClientService not bound.");
		}
		if (bound) {
			context.unbindService(serviceConnection);			
			bound = false;
		}
		if (binderSupported && binderManager != null) {
			binderManager.release();
		}
	}
        
    /**
     * A null or empty action returns false without touching state; otherwise it binds like
     * connectService.
     */
    public boolean connectServiceByAction(String action) {
    	if (action == null || action.isEmpty())
    		return false;
		this.callback.setDeviceHandler(this);		          	
        if (!connected) {
        	Intent intent = IntentUtil.resolveExplicitIntent(context, new Intent(action));
        	bound = intent != null && context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        	
	        if (bound) {
	        	Logger.debug("ADM", "bind IRCClientService.");
	        } else {
	        	Logger.error("ADM", "bind IRCClientService failed.");
	        }
        }
        return bound;
	}
	
	/**
	 * Returns the first case-insensitive deviceId match; an entry with a null deviceId throws, is
	 * printed and skipped.
	 */
	ParcelDeviceData findDeviceByName(String serviceName) {
		
		Logger.debug("ADM", "findDevice " + serviceName);
		synchronized (devices) {
			for (ParcelDeviceData device : devices) {
				try {
					if(device.deviceId.equalsIgnoreCase(serviceName))
						return device;
				} catch(Exception e) {
					e.printStackTrace();
				}			
			}
		}
		Logger.debug("ADM", "findDevice return null");
		return null;
	}

	RCClientService getService() {
		return service;
	}
	
	ParcelDeviceData findDeviceByAddress(String hostAddress) {
		
		Logger.debug("ADM", "findDevice " + hostAddress);
		synchronized (devices) {
			for (ParcelDeviceData device : devices) {
				try {
					if(device.address.equalsIgnoreCase(hostAddress))
						return device;
				} catch(Exception e) {
					e.printStackTrace();
				}			
			}
		}
		Logger.debug("ADM", "findDevice return null");
		return null;
	}

	/**
	 * Null secrets are skipped and matching ignores case, so "ab" finds "AB"; a null btMac matches
	 * nothing.
	 */
	ParcelDeviceData findDeviceByMac(String btMac) {
		synchronized (devices) {
			for (ParcelDeviceData device : devices) {
				try {
					if (device.secret == null) {
						Logger.error("ADM", "find by mac, mac is null: " + device.model + " " + device.deviceId);
						continue;
					}
					if(device.secret.equalsIgnoreCase(btMac))
						return device;
				} catch(Exception e) {
					e.printStackTrace();
				}			
			}
		}
		Logger.debug("ADM", "findDeviceByMac return null: " + btMac + " device list size: " + devices.size());
		return null;
	}
	
	/**
	 * get device display friendly name
	 * @param deviceName device name
	 * @return device display friendly name, or null if the device is unknown
	 */
	String getDeviceDisplayName(String deviceName) {
		ParcelDeviceData dev = findDeviceByName(deviceName);
		if (dev != null) {
			return dev.deviceName;
		}
		return null;
	}
	
}
