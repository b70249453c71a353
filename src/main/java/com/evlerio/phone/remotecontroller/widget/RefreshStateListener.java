/*
 * Single-method callback that receives a boolean refreshing state.
 */
package com.evlerio.phone.remotecontroller.widget;

public interface RefreshStateListener {
	public void onStateChanged(boolean beRefreshing);
}
