/*
 * Streams phone sensor readings over UDP in batches. Settings are kept twice: the setters and
 * initDefaults change the pending copy, and start copies it into the active copy. Sensor
 * registration, packet building and the send thread read only the active copy, so a change takes
 * effect on the next start. start launches a SensorSendThread, whose handler and resolved address
 * must exist before any batch is posted. onSensorChanged encodes each full batch and posts it to
 * that handler, and stop unregisters the sensors and posts the socket close behind any pending
 * sends.
 */
package com.evlerio.remotecontroller.phone;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.util.Log;

import com.evlerio.quasanix.common.RemoteVersion;
import com.evlerio.quasanix.common.SensorData;
import com.evlerio.remotecontroller.packet.EncodedListPacket;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class SensorMappingManager implements SensorEventListener {
    private static RemoteVersion PROTOCOL_HEADER = new RemoteVersion(0x01000000, "Sensor Mapping Protocol Version 1.0");
    // pending parameters
    private int mode;
    /**
     * The pending values are read only by applyPendingSettings, so writing them while running
     * changes nothing until the next start.
     */
    private int batchCount;
    private boolean rawMode;
    private int serverPort;
    private String serverIp;
    private int[] sensorTypes;
    // in-use parameters
    private int sensorDelay;
    /**
     * This is the number of events collected before a send; with the default of 4, the fourth
     * buffered event triggers a packet.
     */
    private int batchSize;
    private boolean activeRawMode;
    private int activeServerPort;
    String activeServerIp;
    private int[] activeSensorTypes;

    private SensorManager sensorManager = null;
    private volatile AtomicBoolean running = new AtomicBoolean(false);
    private ArrayList<SensorData> pendingEvents = null;
    DatagramSocket socket = null;
    private byte[] packetBuffer = null;
    /**
     * This is non-null from start until stop. start refuses to launch a second thread while it is
     * set, and SensorSendThread compares itself to it to detect a stop during setup.
     */
    SensorSendThread sendThread = null;
    /**
     * The send thread writes these fields: the handler as soon as its looper is prepared, and
     * serverAddress only after the socket has opened and the name has resolved. During setup, a
     * set address therefore means the socket exists.
     */
    Handler handler = null;
    InetAddress serverAddress = null;

    public SensorMappingManager(Context context) {
        sendThread = null;
        handler = null;
        sensorManager = null;
        running = new AtomicBoolean(false);
        socket = null;
        packetBuffer = null;
        pendingEvents = new ArrayList<SensorData>();
        serverIp = null;
        sensorTypes = null;
        activeServerIp = null;
        activeSensorTypes = null;
        serverAddress = null;
        initDefaults();

        // With a null context, sensorManager stays null, so start still launches the send thread
        // but registers no sensors and receives no events.
        if (context != null) {
            sensorManager = (SensorManager) context.getSystemService(context.SENSOR_SERVICE);
        }
        else {
            Log.e("SensorMappingManager", "Init sensor manager failed!");
        }
    }

    private void applyPendingSettings() {
        sensorDelay = mode;
        batchSize = batchCount;
        activeRawMode = rawMode;
        activeServerPort = serverPort;
        activeServerIp = serverIp;
        activeSensorTypes = sensorTypes;
    }

    private void registerSensors() {
        if (sensorManager == null) {
            Log.i("SensorMappingManager", "Regist Sensor failed, SensorManager is null!");
            return;
        }

        Sensor sensor;
        for (int type : activeSensorTypes) {
            sensor = sensorManager.getDefaultSensor(type);
            sensorManager.registerListener(this, sensor, sensorDelay);
        }

        Log.i("SensorMappingManager", "Regist Sensors success!");
    }

    private void unregisterSensors() {
        if (sensorManager == null) {
            Log.i("SensorMappingManager", "Unregist Sensor failed, SensorManager is null!");
            return;
        }

        Sensor sensor;
        // This walks the active types, which only start changes, so it matches the set registered
        // by the last start.
        for (int type : activeSensorTypes) {
            sensor = sensorManager.getDefaultSensor(type);
            sensorManager.unregisterListener(this, sensor);
        }

        Log.i("SensorMappingManager", "Unregist Sensors success!");
    }

    public void start() {
        if (sendThread == null) {
            applyPendingSettings();
            sendThread = new SensorSendThread(this);
            // Setup on the new thread runs concurrently with the lines below, so the first full
            // batches may come before it is ready.
            sendThread.start();
            running.set(true);
            registerSensors();
            Log.i("SensorMappingManager", "SensorSendThread start!");
        }
        else {
            Log.i("SensorMappingManager", "SensorSendThread already start!");
        }
    }

    public void setServerIp(final String ip) {
        serverIp = ip;
    }

    public void setRawMode(final boolean flag) {
        rawMode = flag;
    }

    /**
     * Sensors are unregistered first so no new batches are produced. Closing is posted behind any
     * queued sends, so they run before the socket closes; a send thread that has no handler yet
     * closes the socket itself once it finds it is no longer sendThread.
     */
    public void stop() {
        if (sendThread != null) {
            unregisterSensors();
            running.set(false);
            if (handler != null) {
                handler.post(new SensorStopTask(this));
            }
            sendThread = null;
            Log.i("SensorMappingManager", "SensorSendThread stopped!");
        }
        else {
            Log.i("SensorMappingManager", "SensorSendThread already stopped!");
        }
    }

    public void initDefaults() {
        mode = SensorManager.SENSOR_DELAY_GAME;
        batchCount = 4;
        rawMode = true;
        serverPort = 6092;
        serverIp = "127.0.0.1";
        sensorTypes = new int[] { Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_LINEAR_ACCELERATION,
                Sensor.TYPE_ROTATION_VECTOR, Sensor.TYPE_GRAVITY, Sensor.TYPE_GYROSCOPE };
    }

    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
        Log.i("SensorMappingManager", "Sensor " + sensor.getType() + "'s accuracy changed");
    }

    @Override
    public synchronized void onSensorChanged(final SensorEvent event) {
        // Events are appended even while running is false. They stay pending and go out with the
        // first full batch after the next start, which may then hold more than batchSize events.
        pendingEvents.add(new SensorData(event, activeRawMode));

        if (running.get() == false || pendingEvents.size() < batchSize) {
            return;
        }

        final EncodedListPacket packet = new EncodedListPacket();
        packet.encode(PROTOCOL_HEADER.getVersion(), pendingEvents);
        // packetBuffer is only a scratch reference; the DatagramPacket keeps the array itself, so
        // nulling the field afterwards does not affect the posted send.
        packetBuffer = packet.getBytes();
        DatagramPacket sendPkt = new DatagramPacket(packetBuffer, packetBuffer.length, serverAddress, activeServerPort);
        // With no handler or address yet, the batch is still cleared and so is lost.
        if (handler != null && serverAddress != null) {
            handler.post(new SensorPacketSendTask(this, sendPkt));
        }
        packetBuffer = null;
        pendingEvents.clear();
    }
}
