/*
 * Sets up the looper thread that carries all sensor sends. It publishes a handler on the manager,
 * opens the UDP socket, resolves the active server address, then loops until SensorStopTask quits
 * it.
 */
package com.evlerio.remotecontroller.phone;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

// Thread with a looper that opens the DatagramSocket and resolves the server address;
// the caller uses the handler to post packets to the looper in this thread
public class SensorSendThread extends Thread {
    final SensorMappingManager owner;

    public SensorSendThread(final SensorMappingManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        Looper.prepare();
        // The handler is published first so stop can post its close task; onSensorChanged also
        // needs serverAddress, which is set only after the socket opens.
        owner.handler = new Handler(Looper.myLooper());

        try {
            owner.socket = new DatagramSocket();
        } catch (SocketException e) {
            Log.i("SensorMappingManager", "Open socket failed!");
            e.printStackTrace();
            return;
        }

        try {
            owner.serverAddress = InetAddress.getByName(owner.activeServerIp);
        } catch (UnknownHostException e) {
            Log.i("SensorMappingManager", "Get server ip failed!");
            e.printStackTrace();
            owner.socket.close();
            Looper.myLooper().quit();
            return;
        }

        // If stop ran during setup, any close task it posted is never processed because the loop
        // does not start, so this thread closes the socket itself.
        if (owner.sendThread != this) {
            owner.socket.close();
            owner.socket = null;
            return;
        }

        Log.i("SensorMappingManager", "Looper start!");
        Looper.loop();
    }
}
