/*
 * Passes each device id string it is given straight to GamePadMilinkActivity.setConnectedDevice.
 */
package com.xiaomi.mitv.phone.remotecontroller;

class GamePadStringCallback implements StringCallback {
	final GamePadMilinkActivity activity;

	GamePadStringCallback(GamePadMilinkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onString(String deviceID) {
		this.activity.setConnectedDevice(deviceID);
	}
}
