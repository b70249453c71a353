/*
 * Drives a remote device from the phone. connect and connectDevice register a VideoSessionCallback
 * with the service before handing off to DeviceConnector, and disconnect removes that callback
 * before the base disconnect. Sends go through sendHandler as task objects that read the current
 * handle when they run. connectedPending marks a connect in progress, so onConnected tells the
 * VideoEventListener once per attempt. Errors and network drops also go to that listener, and
 * incoming IME controls go to the ImeControlListener.
 */
package com.evlerio.remotecontroller.phone.connection;

import android.os.Handler;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evlerio.quasanix.common.QuasanixException;
import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.video.MediaInfo;
import com.evlerio.quasanix.common.video.MediaStats;
import com.evlerio.remotecontroller.phone.ipc.RCClientService;

/**
 * Adds key, touch, IME, playback and reverse-projection sends to DeviceConnector. Each send only
 * queues a task on sendHandler; callers get QuasanixException only for a null manager, a null event or
 * an unbound service, never for a failing remote call.
 */
public class RemoteControlManager extends DeviceConnector {
	/**
	 * Bound to the creating thread's looper like DeviceConnector.handler, and send tasks run there
	 * in the order they are posted.
	 */
	private Handler sendHandler = new Handler();
	private VideoEventListener videoListener = null;
	/**
	 * Set by connect and connectDevice just before the base call and cleared by onConnected and
	 * disconnect, so only a connect still pending reaches the listener.
	 */
	private boolean connectedPending = false;
	/**
	 * Guards registerCallback and removeCallback so repeated connects or disconnects reach the
	 * service only once.
	 */
	private boolean callbackRegistered = false;
	private VideoSessionCallback videoCallback = new VideoSessionCallback();
	private NullAuthListener authListener = new NullAuthListener(this);
	private ImeControlListener imeListener = null;
	private RemoteControlTag mediaListener = null;

	public RemoteControlManager(String address, String deviceId, DeviceManager owner) {
		super(address, deviceId, owner);
		// owner must be non-null because it is used directly here, unlike in the super
		// constructor.
		owner.setOpenCallback(this.authListener);
		this.initLogging();
	}

	/**
	 * Queues a SendReverseProjectionTask; sendCommand uses type 1 with the command as param1, and
	 * sendBack uses type 2 with zeros.
	 */
	private void sendReverseProjectionControl(int type, int param1, int param2) throws QuasanixException {
		if (deviceManager != null) {
			final RCClientService service = deviceManager.getService();
			if (service == null) {
				Logger.error("RCManager", "Service not start!");
				throw new QuasanixException("Send Reverse Projection control failed!");
			} else {
				this.sendHandler.post(
						new SendReverseProjectionTask(this, service, type, param1, param2));
			}
		} else {
			throw new QuasanixException("Device manager is null");
		}
	}

	private void sendImeControl(int type, String params) throws QuasanixException {
		if (deviceManager != null) {
			final RCClientService service = deviceManager.getService();
			if (service == null) {
				Logger.error("RCManager", "Service not start!");
				throw new QuasanixException("Send IME control failed!");
			} else {
				this.sendHandler.post(new SendImeTask(this, service, type, params));
			}
		} else {
			throw new QuasanixException("Device manager is null");
		}
	}

	private void initLogging() {
		// Resets the shared Logger level each time a manager is built.
		Logger.setLevel(4);
	}

	/**
	 * The flag is set only once the service takes the listener, so a failed attempt is tried again
	 * on the next call.
	 */
	private void registerCallback() throws QuasanixException {
		Logger.debug("RCManager", "registerRCCallback enter");
		if (this.callbackRegistered) {
			Logger.info("RCManager", "already registered");
		} else {
			// The callback is linked to this manager before the service checks, so after a failed
			// attempt it stays linked while callbackRegistered remains false.
			this.videoCallback.setRemoteControl(this);
			if (this.deviceManager == null) {
				throw new QuasanixException("device manager is null");
			} else {
				RCClientService service = this.deviceManager.getService();
				if (service == null) {
					Logger.error("RCManager", "service is not available yet");
					throw new QuasanixException("service is not available yet");
				} else {
					try {
						Logger.info("RCManager", "register callback to service");
						service.registerListener(this.videoCallback);
						this.callbackRegistered = true;
					} catch (RemoteException e) {
						Logger.error("RCManager",
								"register callback to service error" + e.toString());
						throw new QuasanixException("register callback to service error"
								+ e.toString());
					} catch (Exception e) {
						Logger.error("RCManager",
								"register callback to service error" + e.toString());
						throw new QuasanixException("register callback to service error"
								+ e.toString());
					}
				}
			}
		}
	}

	private void removeCallback() throws QuasanixException {
		Logger.debug("RCManager", "removeVideoCallback enter");
		if (!this.callbackRegistered) {
			Logger.info("RCManager", "callback already removed");
		} else {
			// Cleared before the service calls, so if the manager is null, the service is unbound
			// or disconnect throws, later calls still treat the callback as removed and do not
			// retry.
			this.callbackRegistered = false;
			if (this.deviceManager == null) {
				throw new QuasanixException("device manager is null");
			} else {
				RCClientService service = this.deviceManager.getService();
				if (service == null) {
					Logger.error("RCManager", "service is not available yet");
					throw new QuasanixException("service is not available yet");
				} else {
					try {
						Logger.info("RCManager", "remove callback from service");
						// The callback is unlinked from this manager only after this call returns
						// normally.
						service.disconnect();
					} catch (RemoteException e) {
						Logger.error("RCManager",
								"remove callback from service error" + e.toString());
						throw new QuasanixException("remove callback from service error"
								+ e.toString());
					} catch (Exception e) {
						Logger.error("RCManager",
								"remove callback from service error" + e.toString());
						throw new QuasanixException("remove callback from service error"
								+ e.toString());
					}

					this.videoCallback.setRemoteControl(null);
				}
			}
		}
	}

	/**
	 * Prints and swallows QuasanixException, so the caller gets no sign when nothing was queued.
	 */
	public void sendCommand(int command) {
		try {
			this.sendReverseProjectionControl(1, command, 0);
		} catch (QuasanixException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Type 5 maps to text input, 6 to delete and 7 to composing text, and content is ignored for
	 * 6. Any other type, or a missing listener, is only logged.
	 */
	public void dispatchImeControl(int type, String content) {
		if (this.imeListener != null) {
			switch (type) {
				case 5:
					this.imeListener.onTextInput(content);
					break;
				case 6:
					this.imeListener.onDelete();
					break;
				case 7:
					this.imeListener.onComposingText(content);
					break;
				default:
					Logger.error("RCManager", "Invalid IME Control type!");
			}
		} else {
			Logger.error("RCManager", "mOnIMECtrlListener is null");
		}

	}

	public void sendKey(KeyEvent event, String extra) throws QuasanixException {
		Logger.debug("RCManager", "sendKey enter");
		// Checks run in order: null manager, then null event, then unbound service. The key is
		// queued only when all pass, and the method returns before it is sent.
		if (this.deviceManager == null) {
			throw new QuasanixException("device manager is null");
		} else if (event == null) {
			throw new QuasanixException("key event can not be null");
		} else {
			final RCClientService service = this.deviceManager.getService();
			if (service == null) {
				Logger.error("RCManager",
						"sendKey, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
				throw new QuasanixException(
						"sendKey, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
			} else {
				this.sendHandler.post(new SendKeyTask(this, event, extra, service));
			}
		}
	}

	public void sendTouchEvent(MotionEvent event, String extra) throws QuasanixException {
		Logger.debug("RCManager", "sendTouchEvent enter");
		if (this.deviceManager == null) {
			throw new QuasanixException("device manager is null");
		} else if (event == null) {
			throw new QuasanixException("key event can not be null");
		} else {
			final RCClientService service = this.deviceManager.getService();
			if (service == null) {
				Logger.error("RCManager",
						"sendKey, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
				throw new QuasanixException(
						"sendKey, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
			} else {
				this.sendHandler.post(new SendTouchTask(this, service, event, extra));
			}
		}
	}

	public void setImeListener(ImeControlListener imeCtrlListener) {
		this.imeListener = imeCtrlListener;
	}

	public void setVideoListener(VideoEventListener listener) {
		this.videoListener = listener;
	}

	@Override
	public void connect(String ip, int port) throws QuasanixException {
		Logger.info("RCManager", "New connect with ip coming, ip: " + ip);
		this.registerCallback();
		if (this.deviceManager == null) {
			throw new QuasanixException("device manager is null");
		} else {
			this.connectedPending = true;
			super.connect(ip, port);
		}
	}

	public void play(String title, long mediaID, int ci, int source, String url) throws QuasanixException {
		if (title == null) {
			Logger.error("RCManager", "title is null");
			throw new QuasanixException("title is not valid");
		} else if (this.deviceManager == null) {
			throw new QuasanixException("device manager is null");
		} else {
			// A null url becomes empty, coverUrl is empty, offset is 0, and the description
			// carries the manager's local version.
			final MediaInfo basicInfo = new MediaInfo();
			basicInfo.coverUrl = "";
			basicInfo.title = title;
			basicInfo.offset = 0;
			if (url == null) {
				basicInfo.url = "";
			} else {
				basicInfo.url = url;
			}

			basicInfo.description = this.deviceManager.getLocalVersion();
			final MediaStats videoInfo = new MediaStats();
			videoInfo.timestamp = mediaID;
			videoInfo.count = ci;
			// The cast keeps only the low 8 bits of source; for example 300 becomes 44.
			videoInfo.flags = (byte) source;
			final RCClientService service = this.deviceManager.getService();
			if (service == null) {
				Logger.error("RCManager",
						"play, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
				throw new QuasanixException(
						"play, Service not bounded. call DeviceManager.open() first and wait for onOpened().");
			} else {
				this.sendHandler.post(new PlayVideoTask(this, basicInfo, videoInfo, service));
			}
		}
	}

	@Override
	public void disconnect() throws QuasanixException {
		Logger.info("RCManager", "disconnect enter");
		// If removeCallback throws, connectedPending stays set and the base disconnect is not
		// reached.
		this.removeCallback();
		this.connectedPending = false;
		Logger.info("RCManager", "disconnect tv");
		super.disconnect();
	}

	@Override
	void notifyDisconnected() {
		Logger.info("RCManager", "network disconnected");
		if (this.videoListener == null) {
			Logger.error("RCManager", "video event listener is not available, ignore");
		} else {
			this.videoListener.disconnect();
		}

	}

	@Override
	public void connectDevice(String deviceId) throws QuasanixException {
		Logger.error("RCManager", "connect enter");
		this.registerCallback();
		if (this.deviceManager == null) {
			throw new QuasanixException("device manager is null");
		} else {
			// The display name must equal the service type string ignoring case, so
			// "_RC._TCP.LOCAL." passes; a null name means the id is unknown.
			String device = this.deviceManager.getDeviceDisplayName(deviceId);
			if (device == null) {
				throw new QuasanixException("device not found");
			} else if (!device.equalsIgnoreCase("_rc._tcp.local.")) {
				throw new QuasanixException("device type is not valid");
			} else {
				this.connectedPending = true;
				Logger.error("RCManager", "connect quasanix device:" + deviceId);
				super.connectDevice(deviceId);
			}
		}
	}

	/**
	 * Clears connecting on every call, but notifies the listener only when a pending connect has
	 * not been cleared since.
	 */
	void onConnected() {
		this.connecting = false;
		if (this.connectedPending) {
			this.connectedPending = false;
			if (this.videoListener != null) {
				Logger.info("RCManager", "inform listener on connected");
				this.videoListener.connect();
			}
		}

	}

	/**
	 * The IME sends share sendImeControl with menu 1, home 2, text 3 and search 4; menu and home
	 * send null as text.
	 */
	public void sendImeText(String text) {
		try {
			this.sendImeControl(3, text);
		} catch (QuasanixException e) {
			e.printStackTrace();
		}
	}

	public void sendBack() {
		try {
			this.sendReverseProjectionControl(2, 0, 0);
		} catch (QuasanixException e) {
			e.printStackTrace();
		}
	}

	public void sendImeSearch(String text) {
		try {
			this.sendImeControl(4, text);
		} catch (QuasanixException e) {
			e.printStackTrace();
		}
	}

	public void sendMenu() {
		try {
			this.sendImeControl(1, null);
		} catch (QuasanixException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards error text to the VideoEventListener, or logs it when none is set.
	 */
	void onError(String err) {
		Logger.debug("RCManager", "error enter");
		if (this.videoListener == null) {
			Logger.error("RCManager", "video event listener is not available, ignore");
		} else {
			this.videoListener.onError(err);
		}
	}

	public void sendHome() {
		try {
			this.sendImeControl(2, null);
		} catch (QuasanixException e) {
			e.printStackTrace();
		}
	}
}
