/*
 * Keeps a multicast DNS service record and a set of service-type subscriptions alive across
 * network changes by driving a JmDnsThread from one dedicated looper thread. start builds the
 * local record, registers broadcast receivers and starts that looper. Each start, reset and close
 * of the JmDNS thread is posted to its handler, so they run one at a time and in order. Wi-Fi,
 * Ethernet and screen-on events, plus a periodic timer check, trigger resets, after which the
 * local record, registered services and subscriptions are applied again. Discovery events come
 * back through onServiceFound and onServiceRemoved and go to the listener stored for the service
 * type.
 */
package com.xiaomi.milink.discover.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evlerio.quasanix.common.ServiceInfo2;
import com.evlerio.quasanix.common.ServiceList;
import com.xiaomi.milink.discover.aidl.IUDTDiscoverCallback;
import com.xiaomi.milink.udt.util.UdtConfig;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

public class JmDnsServiceManager {
	private static final String TAG = "com.xiaomi.milink.discover.core.a";

	private final Context context;

	/** 用于加锁实现同步 */
	private byte[] lock = new byte[0];

	/** 用于维护回调接口的 Hashtable */
	private Map<Integer, IUDTDiscoverCallback> callbacks = new Hashtable<Integer, IUDTDiscoverCallback>();
	/** 用于保存Feature的 Hashtable */
	private Map<Integer, String> features = new Hashtable<Integer, String>();

	/** 要注册的 MiLink Service 的信息 */
	private ServiceInfo2 localServiceInfo = new ServiceInfo2();
	/**
	 * Record handed to registerService. localServiceInfo keeps a separate copy of the last
	 * registered record so the next refresh can remove exactly that record before registering
	 * again.
	 */
	private ServiceInfo2 serviceInfo = new ServiceInfo2();

	/** 维护一个订阅列表，按服务类型保存着侦听的服务 */
	private Map<String, UdtListenManager> listeners = new Hashtable<String, UdtListenManager>();
	/** 维护一个注册列表，保存着已经注册的服务 */
	private ServiceList registeredServices = new ServiceList();

	/** JmDNS 线程 */
	private JmDnsThread jmDnsThread = null;

	/**
	 * DNS TXT style data: each entry is preceded by one char whose code is the entry length. It is
	 * built once in initServiceInfo and reused by every refresh.
	 */
	private String txtRecord = "";

	/**
	 * Set only while a screen-on network check is scheduled; cancelNetworkCheck uses a null
	 * checkTimer to mean nothing is scheduled.
	 */
	private TimerTask checkTask = null;
	private Timer checkTimer = null;

	/**
	 * Volatile because it is written on the looper thread and read from the caller, receiver and
	 * timer threads.
	 */
	private volatile Handler handler = null;


	public JmDnsServiceManager(Context context) {
		this.context = context;
	}

	/**
	 * 启动 UDTJmDns
	 *
	 */
	public void start() {
		initServiceInfo();
		registerReceivers();

		// Lets start block until the looper thread has created the handler, so stop and the
		// receivers never see it unset after a normal start.
		final CountDownLatch handlerReady = new CountDownLatch(1);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();

				handler = new Handler();
				handlerReady.countDown();

				// Only posts to the handler, so the JmDNS startup actually runs once Looper.loop
				// begins processing messages.
				startJmDns();

				Looper.loop();
			}
		}).start();

		try {
			handlerReady.await();
		} catch (InterruptedException e) {
			Log.e(TAG, "Exception: " + e.toString());
			// Restores the interrupt flag; in that case start returns before the handler may
			// exist.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * 关闭JmDnsService
	 *
	 */
	public void stop() {

		unregisterReceivers();
		cancelNetworkCheck();

		closeJmDns();

		// Posted after the close runnable on the same queue, so the looper quits only once the
		// JmDNS thread has been stopped and joined.
		handler.post(new Runnable() {
			@Override
			public void run() {
				handler.getLooper().quit();
			}
		});
	}

	/**
	 * 通知接口  发现一个新的设备
	 */
	public void onServiceFound(ServiceInfo2 service) {
		// A result for a type with no listener means the subscription is stale, so the type is
		// unsubscribed instead of being delivered.
		UdtListenManager listener = listeners.get(service.serviceType);
		if (listener != null) {
			listener.addService(service);
		} else {
			Log.e(TAG, service.serviceType
					+ " not in listen list, try to remove!");
			listeners.remove(service.serviceType);
			if (jmDnsThread != null) {
				jmDnsThread.unsubscribeType(service.serviceType);
			} else {
				Log.e(TAG,
						"UDTJmDNSThread not available, no need post regist subscibed service");
			}
		}
	}

	/**
	 * 通知接口  删除一个已有的设备
	 */
	public void onServiceRemoved(ServiceInfo2 service) {
		UdtListenManager listener = listeners.get(service.serviceType);
		if (listener != null) {
			listener.removeService(service);
		} else {
			Log.e(TAG, service.serviceType
					+ " not in listen list, try to remove!");
			listeners.remove(service.serviceType);
			if (jmDnsThread != null) {
				jmDnsThread.unsubscribeType(service.serviceType);
			} else {
				Log.e(TAG,
						"UDTJmDNSThread not available, no need post remove subscibed service");
			}
		}
	}

	/**
	 * Runs startJmDnsThread on the looper thread; if start has not created the handler yet, the
	 * request is only logged and dropped.
	 */
	private void startJmDns() {
		if (handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Log.i(TAG, "Start JmDNS service");
					startJmDnsThread();
					Log.i(TAG, "Start JmDNS service done");
				}
			});
		} else {
			Log.e(TAG, "Handler not ready, start JmDNS service failed!");
		}
	}

	private void resetJmDns() {
		if (handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Log.i(TAG, "Reset JmDNS service");
					resetJmDnsThread();
					Log.i(TAG, "Reset JmDNS service done");
				}
			});

		} else {
			Log.e(TAG, "Handler not ready, reset JmDNS service failed!");
		}
	}

	private void closeJmDns() {
		if (handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Log.i(TAG, "Close JmDNS service");
					stopJmDnsThread();
					Log.i(TAG, "Close JmDNS service done");
				}
            });
		} else {
			Log.e(TAG, "Handler not ready, close JmDNS service failed!");
		}
	}

	/**
	 * Creates the JmDNS thread if none exists, otherwise restarts it. Either way the local record,
	 * registered services and subscriptions are then applied again, because they live only in this
	 * class. The work holds lock, so it cannot interleave with a device-name refresh.
	 */
	private void startJmDnsThread() {
		synchronized (lock) {
			if (jmDnsThread == null) {
				jmDnsThread = new JmDnsThread(context,JmDnsServiceManager.this);
				jmDnsThread.start();

				// On timeout the new thread stays assigned but nothing is registered or
				// subscribed; a later reset or network check takes the restartService branch.
				if (!waitForJmDnsReady()) {
					Log.e(TAG, "Timeout and JmDNS not initiated");
					return;
				}
				Log.i(TAG, "JmDNS service started");

				// 刷新已注册的和已订阅的服务信息
				refreshMilinkService();
				refreshRegistServices();
				refreshListenServices();
			} else {
				jmDnsThread.restartService();

				// 刷新已注册的和已订阅的服务信息
				refreshMilinkService();
				refreshRegistServices();
				refreshListenServices();
			}
		}
	}

	/**
	 * Follows the same steps as startJmDnsThread; it is reached from network events rather than
	 * from start.
	 */
	private void resetJmDnsThread() {
		synchronized (lock) {
			if (jmDnsThread == null) {
				jmDnsThread = new JmDnsThread(context, JmDnsServiceManager.this);
				jmDnsThread.start();

				if (!waitForJmDnsReady()) {
					Log.e(TAG, "Timeout and JmDNS not initiated");
					return;
				}
				Log.i(TAG, "JmDNS service started");

				// 刷新已注册的和已订阅的服务信息
				refreshMilinkService();
				refreshRegistServices();
				refreshListenServices();
			} else {
				jmDnsThread.restartService();

				// 刷新已注册的和已订阅的服务信息
				refreshMilinkService();
				refreshRegistServices();
				refreshListenServices();
			}
		}
	}

	private void stopJmDnsThread() {
		synchronized (lock) {
			if (jmDnsThread != null) {
				jmDnsThread.stopService();
				try {
					// Waits for the JmDNS thread to finish before clearing the field, so a later
					// start cannot overlap it.
					jmDnsThread.join();
				} catch (Exception e) {
					Log.e(TAG, "Exception: " + e.toString());
				}
				jmDnsThread = null;

				Log.d(TAG, "JmDNS service stopped");
			} else {
				Log.d(TAG, "JmDNS service already stopped");
			}
		}
	}

	/**
	 * Polls every 100 ms. count runs from 1 to 21, so it gives up after 21 sleeps, about 2.1 s. It
	 * returns true at once if the thread is already started or the field is null.
	 */
	private boolean waitForJmDnsReady() {
		int count = 1;
		while (jmDnsThread != null && !jmDnsThread.isStarted()) {
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				Log.e(TAG, "Exception: " + e.toString());
			}

			if (count > 20) {
				return false;
			}

			++count;
		}

		return true;
	}

	private void initServiceInfo() {
		// 获取设备名称
		serviceInfo.name = UdtConfig.getDeviceName(context);
		serviceInfo.serviceType = "_milink._tcp.local.";
		serviceInfo.port = 6093;
		serviceInfo.addresses = new String[]{"127.0.0.1"};

		localServiceInfo.name = UdtConfig.getDeviceName(context);
		localServiceInfo.serviceType = "_milink._tcp.local.";
		localServiceInfo.port = 6093;
		localServiceInfo.addresses = new String[]{"127.0.0.1"};

		// mac address
		String mac = "mac=" + UdtConfig.getMacAddress();
		// tcp port
		String tcp = "tcp=6093";
		// udp port
		String udp = "udp=6094";

        // Example: "tcp=6093" is 8 chars, so it is stored as the char with code 8 followed by
        // "tcp=6093". The same is done for the mac and udp entries.
        txtRecord = String.format("%c%s%c%s%c%s", mac.length(), mac, tcp.length(), tcp,
                udp.length(), udp);
	}

	private void refreshMilinkService() {
		if (jmDnsThread != null) {
			// Drops the previously registered copy first so the name and features are not
			// advertised twice. If no features are present, the record simply stays unregistered.
			jmDnsThread.removeService(localServiceInfo);

			if (features.isEmpty()) {
				Log.i(TAG, "No feature regist in MiLink service!");
				return;
			}

			serviceInfo.extraInfo = txtRecord;

			String featureRecord = "feature=";
			// Values are appended with no separator in Hashtable iteration order, which is
			// unspecified. For example, features "a" and "b" give "feature=ab" or "feature=ba",
			// length 10.
			Iterator<String> it = features.values().iterator();
			while (it.hasNext()) {
				String feature = it.next();
				featureRecord += feature;
			}
			serviceInfo.extraInfo += String.format("%c%s", featureRecord.length(), featureRecord);

			// Fresh copies, so later edits to serviceInfo, such as a new device name, do not
			// change the record that the next refresh removes.
			localServiceInfo = new ServiceInfo2();
			localServiceInfo.name = new String(serviceInfo.name);
			localServiceInfo.serviceType = new String(serviceInfo.serviceType);
			localServiceInfo.port = serviceInfo.port;
			localServiceInfo.addresses = new String[]{"127.0.0.1"};
			localServiceInfo.extraInfo = new String(serviceInfo.extraInfo);

			jmDnsThread.registerService(serviceInfo);
		} else {
			Log.e(TAG, "UDTJmDNSThread not available, refresh milink service failed!");
		}
	}

	private void refreshRegistServices() {
		if (jmDnsThread != null) {
			// Registered services and subscriptions are kept here and replayed on every (re)start,
			// since a restarted JmDNS thread begins without them.
			for (ServiceInfo2 info : registeredServices.getServices()) {
				jmDnsThread.registerService(info);
			}
		} else {
			Log.e(TAG, "UDTJmDNSThread not available, refresh regist service failed!");
		}
	}

	private void refreshListenServices() {
		if (jmDnsThread != null) {
			for (UdtListenManager listener : listeners.values()) {
				jmDnsThread.subscribeType(listener.getName());
			}
		} else {
			Log.e(TAG,
					"UDTJmDNSThread not available, refresh listen service failed!");
		}
	}

	private BroadcastReceiver ethReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context mContext, Intent mIntent) {
			Log.i(TAG, "Receive eth broadcast");
			// The extra defaults to -1 when missing; only state 1 triggers a reset.
			int state = mIntent.getIntExtra("eth_state", -1);
			if (1 == state) {
				Log.w(TAG, "Eth network connected, reset JmDNS");
				resetJmDns();
			} else {
				Log.w(TAG,
						"State is not EVENT_INTERFACE_CONFIGURATION_SUCCEEDED, ignore!");
			}
		}
	};

	private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context mContext, Intent mIntent) {
			Log.d(TAG, "Receive wifi broadcast");

			NetworkInfo networkInfo = (NetworkInfo) mIntent
					.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			// Any connected Wi-Fi state triggers a reset, so repeated connect broadcasts cause
			// repeated resets.
			if (networkInfo != null && networkInfo.isConnected()) {
				Log.w(TAG, "Wifi network connected, reset JmDNS");
				resetJmDns();
			} else {
				Log.w(TAG, "No network info in extra data, ignore!");
			}
		}
	};

	private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context mContext, Intent mIntent) {
			Log.i(TAG, "Receive screen on broadcast");

			String action = mIntent.getAction();
			// Screen-on does not reset directly; it starts the periodic check that first runs 20 s
			// later.
			if (action.equals(Intent.ACTION_SCREEN_ON)) {
				Log.i(TAG, "SCREEN ON, schedule the network check");
				scheduleNetworkCheck();
			} else {
				Log.w(TAG, "State is not ACTION_SCREEN_ON, ignore!");
			}
		}
	};

	private BroadcastReceiver deviceNameReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context mContext, Intent mIntent) {
			Log.i(TAG, "Receive device name changed broadcast");

			String action = mIntent.getAction();
			if (action.equals("com.evlerio.duokantv.DEVICE_NAME_CHANGED")) {
				Log.i(TAG, "Device name changed, refresh service");
				// Runs on the receiver's thread rather than the looper, so it takes lock to avoid
				// overlapping a start, reset or stop of the JmDNS thread.
				synchronized (lock) {
					serviceInfo.name = UdtConfig.getDeviceName(context);
					refreshMilinkService();
				}
			} else {
				Log.i(TAG, "Not device name chenged action, ignore!");
			}
		}
	};

	private void scheduleNetworkCheck() {
		cancelNetworkCheck();
		checkTask = new TimerTask() {
			@Override
			public void run() {
				checkNetwork();
			}
		};

		try {
			checkTimer = new Timer();
			// First check after 20 s, then every 60 s on the Timer's own thread until
			// cancelNetworkCheck or the next screen-on replaces it.
			checkTimer.schedule(checkTask, 20 * 1000, 60 * 1000);
		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e.toString());
		}
	}

	private void checkNetwork() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
			// Reads the field once so the null check and later use see the same thread even if the
			// looper thread replaces it meanwhile.
			JmDnsThread thread = jmDnsThread;
			if (thread == null) {
				Log.i(TAG, "UDTJmDNSThread not available, try to start");
				startJmDns();
			} else {
				if (!thread.isAddressConsistent()) {
					Log.i(TAG, "UDTJmDNSThread not available, try to reset");
					resetJmDns();
				} else {
					Log.i(TAG,
							"UDTJmDNSThread now available, no operation");
				}
			}
		} else {
			Log.i(TAG, "No active network connect");
		}
	}

	private void cancelNetworkCheck() {
		if (checkTimer == null) {
			Log.i(TAG, "No JmDNSCheckTimer, no need close");
		} else {
			// Cancels both task and timer and purges the queue, so a rescheduled check starts from
			// a new Timer.
			checkTask.cancel();
			checkTimer.cancel();
			checkTimer.purge();
			checkTimer = null;
			checkTask = null;
		}
	}

	private void registerReceivers() {
		if (context != null) {
			registerEthReceiver();
			registerWifiReceiver();
			registerScreenReceiver();
			registerDeviceNameReceiver();
			Log.d(TAG, "Regist BroadcastReceiver success");
		} else {
			Log.e(TAG, "Regist BroadcastReceiver faield!");
		}
	}

	private void unregisterReceivers() {
		if (context != null) {
			// Assumes start registered all four receivers; Android throws IllegalArgumentException
			// when unregistering a receiver that is not registered.
			context.unregisterReceiver(ethReceiver);
			context.unregisterReceiver(wifiReceiver);
			context.unregisterReceiver(screenReceiver);
			context.unregisterReceiver(deviceNameReceiver);
			Log.d(TAG, "Remove BroadcastReceiver success");
		} else {
			Log.e(TAG, "Remove BroadcastReceiver faield!");
		}
	}

	private void registerEthReceiver() {
		IntentFilter ethFilter = new IntentFilter();
		ethFilter.addAction("android.net.ethernet.ETH_STATE_CHANGED");
		context.registerReceiver(ethReceiver, ethFilter);

		Log.d(TAG, "Register eth BCR success");
	}

	private void registerWifiReceiver() {
		IntentFilter wifiFilter = new IntentFilter();
		wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		context.registerReceiver(wifiReceiver, wifiFilter);

		Log.d(TAG, "Register wifi BCR success");
	}

	private void registerScreenReceiver() {
		IntentFilter screenFilter = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		context.registerReceiver(screenReceiver, screenFilter);

		Log.d(TAG, "Register screen on BCR success");
	}

	private void registerDeviceNameReceiver() {
		IntentFilter deviceNameFilter = new IntentFilter();
		deviceNameFilter.addAction("com.evlerio.duokantv.DEVICE_NAME_CHANGED");
		// Highest priority, so among ordered deliveries of this broadcast this receiver gets it
		// first.
		deviceNameFilter.setPriority(Integer.MAX_VALUE);
		context.registerReceiver(deviceNameReceiver, deviceNameFilter);

		Log.d(TAG, "Register device name changed BCR success");
	}

}
