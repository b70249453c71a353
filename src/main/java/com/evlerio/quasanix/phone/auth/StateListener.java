/*
 * Callbacks for a player's disconnect and release events.
 */
package com.evlerio.quasanix.phone.auth;

public interface StateListener {
	public void onDisconnected();
	
	public void onReleased();
}
