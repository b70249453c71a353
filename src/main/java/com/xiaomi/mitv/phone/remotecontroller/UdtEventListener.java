/*
 * Receives callbacks from the UDT transport used by GamePadMilinkActivityV2. Only
 * onTransmitManagerReady changes state: it sets the activity's started flag, which
 * UdtSetupRunnable checks before connecting. Every other callback only logs its name, so received
 * data, send completion and connection changes are otherwise ignored.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.util.Log;

import com.xiaomi.milink.udt.api.UdtClient;
import com.xiaomi.milink.udt.api.UdtListener;

class UdtEventListener implements UdtListener {
    final GamePadMilinkActivityV2 activityV2;

    UdtEventListener(final GamePadMilinkActivityV2 _activityV2) {
        this.activityV2 = _activityV2;
    }

    @Override
    public void onTransmitManagerReady() {
        Log.i("GamePadMilinkActivityV2", "Function onTransmitManagerReady() called");
        // Until started is set here, UdtSetupRunnable skips its connect call.
        this.activityV2.started.set(true);
    }

    @Override
    public void onRecvCtrlByTCP(UdtClient client, byte[] data, int length) {
        Log.i("GamePadMilinkActivityV2", "Function onRecvCtrlByTCP() called");
    }

    @Override
    public void onSendDone(UdtClient client) {
        Log.i("GamePadMilinkActivityV2", "Function onSendDone() called");
    }

    @Override
    public void onRecvDone(UdtClient client) {
        Log.i("GamePadMilinkActivityV2", "Function onRecvDone() called");
    }

    @Override
    public void onRecvDataByUDP(UdtClient client, byte[] data, int length) {
        Log.i("GamePadMilinkActivityV2", "Function onRecvDataByUDP() called");
    }

    @Override
    public void onRecvDataByTCP(UdtClient client, byte[] data, int length) {
        Log.i("GamePadMilinkActivityV2", "Function onRecvDataByTCP() called");
    }

    @Override
    public void onConnectionRemoved(UdtClient client, boolean state) {
        Log.i("GamePadMilinkActivityV2", "Function onConnectionRemoved() called");
    }

    @Override
    public void onConnectionCreated(UdtClient client, boolean state) {
        Log.i("GamePadMilinkActivityV2", "Function onConnectionCreated() called");
    }
}
