package com.ixvivex.feature.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanmera.baseutil.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 网络状态监控器
 * 1. 单例
 * 2. 网络状态改变时通知
 */
public class NetworkStatusMonitor {
	
	private Context context;
	
	public static NetworkStatusMonitor instance;
	
	public NetworkState currentState;
	
	public NetworkState lastState;
	
	public NetworkState lastConnectedState;
	
	private NetworkChangeReceiver receiver;
	
	/**
	 * Weak references let a listener that nothing else holds drop out without removeListener.
	 */
	private ArrayList<WeakReference<NetworkChangeListener>> listeners;
	
	private NetworkStatusMonitor(Context context) {
		this.context = context;
		initialize();
	}
	
	/**
	 * Synchronized so concurrent first calls create one instance; later calls ignore the context
	 * passed and return the existing monitor.
	 */
	public static synchronized NetworkStatusMonitor getInstance(Context context) {
		if(instance == null) {
			instance = new NetworkStatusMonitor(context);
		}
		return instance;
	}
	
	private void initialize() {
		// Reads the state once so currentState is non-null before any broadcast arrives.
		refreshState();
		listeners = new ArrayList<>();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		receiver = new NetworkChangeReceiver();
		// From here on every connectivity broadcast runs dispatchStateChange.
		context.registerReceiver(receiver, intentFilter);
	}
	
	public void addListener(NetworkChangeListener listener) {
		listeners.add(new WeakReference<>(listener));
	}
	
	public void removeListener(NetworkChangeListener listener) {
		if(CollectionUtils.isEmpty(listeners)) {
			return;
		}
		
		Iterator<WeakReference<NetworkChangeListener>> iterator = listeners.iterator();
		while (iterator.hasNext()) {
			WeakReference<NetworkChangeListener> next = iterator.next();
			// Matches by identity and removes only the first match; cleared references stay in the
			// list.
			if(next != null && next.get() == listener) {
				iterator.remove();
				break;
			}
		}
	}
	
	private void dispatchStateChange() {
		if(currentState == null || currentState.state == null) {
			return;
		}
		
		// Order matters: the old current state becomes lastState, and lastConnectedState if
		// connected, before refreshState overwrites currentState.
		if(currentState.state == NetworkInfo.State.CONNECTED) {
			lastConnectedState = currentState;
		}
		
		lastState = currentState;
		
		refreshState();

		for (int i = 0; i < listeners.size(); i++) {
			WeakReference<NetworkChangeListener> next = listeners.get(i);
			// Cleared or null entries are skipped, not removed.
			if (next == null) {
				continue;
			}

			NetworkChangeListener listener = next.get();
			if (listener == null) {
				continue;
			}
			
			listener.onNetworkChanged(currentState, lastState, lastConnectedState);
		}
	}
	
	private void refreshState() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
		if(activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
			currentState = new NetworkState(activeNetworkInfo.getType(), activeNetworkInfo.getState());
		}else {
			// -1: 无可用网络
			currentState = new NetworkState(-1, NetworkInfo.State.DISCONNECTED);
		}
	}
	
	public interface NetworkChangeListener {
		void onNetworkChanged(NetworkState currState, NetworkState lastState, NetworkState lastConnectedState);
	}
	
	public class NetworkChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			dispatchStateChange();
		}

	}
	
	public class NetworkState {
		public int type;

		public NetworkInfo.State state;
		
		public long timestamp;
		
		public NetworkState(int type, NetworkInfo.State state) {
			this.type = type;
			this.state = state;
			// Time the state was read, not when the network actually changed.
			this.timestamp = System.currentTimeMillis();
		}
		
	}
}
