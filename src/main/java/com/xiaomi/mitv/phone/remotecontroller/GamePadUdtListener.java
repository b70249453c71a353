/*
 * Logs each UDT client callback for the game pad screen. Only onTransmitManagerReady has an
 * effect: it sets the activity's connecting flag to true. Received TCP and UDP data, connection
 * creation and removal, and send or receive completion are only logged. Any handling of incoming
 * bytes therefore has to be added in these methods.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.util.Log;

import com.xiaomi.milink.udt.api.UdtClient;
import com.xiaomi.milink.udt.api.UdtClientListener;

class GamePadUdtListener implements UdtClientListener {
	final GamePadMilinkActivity activity;

	GamePadUdtListener(GamePadMilinkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConnectionCreated(UdtClient client, boolean status) {
		Log.i("GamePadMilinkActivity", "Function onConnectionCreated() called");
	}

	@Override
	public void onConnectionRemoved(UdtClient client, boolean mStatus) {
		Log.i("GamePadMilinkActivity", "Function onConnectionRemoved() called");
	}

	@Override
	public void onRecvCtrlByTCP(UdtClient client, byte[] data, int offset) {
		Log.i("GamePadMilinkActivity", "Function onRecvCtrlByTCP() called");
	}

	@Override
	public void onRecvDataByTCP(UdtClient client, byte[] data, int offset) {
		Log.i("GamePadMilinkActivity", "Function onRecvDataByTCP() called");
	}

	@Override
	public void onRecvDataByUDP(UdtClient client, byte[] data, int offset) {
		Log.i("GamePadMilinkActivity", "Function onRecvDataByUDP() called");
	}

	@Override
	public void onRecvDone(UdtClient client) {
		Log.i("GamePadMilinkActivity", "Function onRecvDone() called");
	}

	@Override
	public void onSendDone(UdtClient client) {
		Log.i("GamePadMilinkActivity", "Function onSendDone() called");
	}

	@Override
	public void onTransmitManagerReady() {
		Log.i("GamePadMilinkActivity", "Function onTransmitManagerReady() called");
		// This listener only ever sets the flag to true; nothing here resets it.
		activity.connecting.set(true);
	}

}
