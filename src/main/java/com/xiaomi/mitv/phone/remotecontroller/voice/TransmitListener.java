package com.xiaomi.mitv.phone.remotecontroller.voice;

import android.util.Log;

import com.xiaomi.milink.udt.api.Endpoint;
import com.xiaomi.milink.udt.api.TransmitManagerListener;

/**
 * Receives TransmitManager callbacks for VoiceManager. Only two of them act.
 * onTransmitManagerReady sets transmitReady, which ConnectTask checks before connecting, and
 * onConnectionCreated sends a 4-byte marker to manager.address. The other callbacks only log.
 */
class TransmitListener implements TransmitManagerListener {
    final VoiceManager manager;
    TransmitListener(VoiceManager manager) { this.manager = manager; }

    @Override
    public void onConnectionCreated(Endpoint endpoint, boolean flag) {
        Log.i("VoiceManager", "Function onConnectionCreated() called");

        byte[] data = new byte[] {0x11,0x22,0x33,0x00};
        // Skipped if the transmitter has been cleared, as release does.
        if (manager.transmitter != null)
            manager.transmitter.sendData(manager.address, data);
    }

    @Override
    public void onConnectionRemoved(Endpoint endpoint, boolean flag) {
        Log.i("VoiceManager", "Function onConnectionRemoved() called");
    }

    @Override
    public void onRecvCtrlByTCP(Endpoint endpoint, byte[] bytes, int i) {
        Log.i("VoiceManager", "Function onRecvCtrlByTCP() called");
    }

    @Override
    public void onRecvDataByTCP(Endpoint endpoint, byte[] bytes, int i) {
        Log.i("VoiceManager", "Function onRecvDataByTCP() called");
    }

    @Override
    public void onRecvDataByUDP(Endpoint endpoint, byte[] bytes, int i) {
        Log.i("VoiceManager", "Function onRecvDataByUDP() called");
    }

    @Override
    public void onRecvDone(Endpoint endpoint) {
        Log.i("VoiceManager", "Function onRecvDone() called");
    }

    @Override
    public void onSendDone(Endpoint endpoint) {
        Log.i("VoiceManager", "Function onSendDone() called");
    }

    @Override
    public void onTransmitManagerReady() {
        Log.i("VoiceManager", "Function onTransmitManagerReady() called");
        // ConnectTask and release clear this flag again.
        manager.transmitReady.set(true);
    }
}
