/*
 * Listens to a set of device sensors and stores each reading as a PacketEntry. Once a batch is
 * full, it serializes the batch and sends it as one UDP datagram to a configured host and port.
 * loadDefaults and the setters stage settings in plain fields, and start copies them into the
 * active fields, so changes made while running apply only after stop and start. needRotate is the
 * exception, because it is read on every event. start creates a SensorThread that owns a Looper, a
 * Handler and the DatagramSocket. Every send and the final close are posted to that handler, and
 * stop unregisters the sensors before posting the close.
 */
package app.mirror4;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.common.PacketEntry;
import com.evlerio.quasanix.common.ProtocolVersion;
import app.packet.EntryListPacket;

public class SensorMappingManager implements SensorEventListener
{
    private SensorMappingManager.SensorThread sensorThread = null;
    private Handler handler = null;
    private SensorManager sensorManager = null;
    /**
     * Gates sending in onSensorChanged, and lets the sensor thread skip its loop when stop came
     * first.
     */
    private volatile AtomicBoolean running = new AtomicBoolean(false);
    private DatagramSocket socket = null;
    private byte[] payload = null;
    /**
     * Readings waiting to fill a batch. Access is guarded by the monitor that onSensorChanged
     * holds.
     */
    private ArrayList<PacketEntry> pendingEntries = new ArrayList<>();
    private String host = null;
    private int[] sensorTypes = null;
    private String activeHost = null;
    private int[] activeSensorTypes = null;
    private int sensorDelay;
    private int activeDelay;
    private int batchSize;
    private boolean needRotate;
    private int activeBatchSize;
    private boolean withTimestamps;
    private boolean activeWithTimestamps;
    private int port;
    private int activePort;
    private static ProtocolVersion protocolVersion = new ProtocolVersion(16777216,
            "Sensor Mapping Protocol Version 1.0");
    private InetAddress address = null;

    /**
     * A null context leaves sensorManager null. Registering and unregistering then do nothing, but
     * start still creates the thread and the socket.
     */
    public SensorMappingManager(Context context) {
        this.loadDefaults();
        if (context != null) {
            this.sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        } else {
            Log.e("SensorMappingManager", "Init sensor manager failed!");
        }

    }

    /**
     * Called only by start, so the snapshot lasts one start-stop cycle. unregisterSensors relies
     * on it to remove the same sensor types that were registered.
     */
    private void applyConfig() {
        this.activeDelay = this.sensorDelay;
        this.activeBatchSize = this.batchSize;
        this.activeWithTimestamps = this.withTimestamps;
        this.activePort = this.port;
        this.activeHost = this.host;
        this.activeSensorTypes = this.sensorTypes;
    }

    private void registerSensors() {
        if (this.sensorManager == null) {
            return;
        }
        int[] types = this.activeSensorTypes;
        int count = types.length;

        for (int i = 0; i < count; ++i) {
            int sensorType = types[i];
            this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(sensorType), this.activeDelay);
        }

    }

    private void unregisterSensors() {
        if (this.sensorManager == null) {
            return;
        }
        int[] array = this.activeSensorTypes;
        int size = array.length;

        for (int i = 0; i < size; ++i) {
            int type = array[i];
            this.sensorManager.unregisterListener(this, this.sensorManager.getDefaultSensor(type));
        }
    }

    /**
     * Unregistering first stops new readings before running is cleared. The socket close and the
     * looper quit are queued behind any sends already posted, so those datagrams go out first, and
     * SensorThread.run returns once the looper quits. Clearing sensorThread allows a later start.
     */
    public void stop() {
        if (this.sensorThread != null) {
            unregisterSensors();
            this.running.set(false);
            Handler threadHandler = this.handler;
            if (threadHandler != null) threadHandler.post(new Runnable() {
                @Override
                public void run() {
                    SensorMappingManager.this.socket.close();
                    SensorMappingManager.this.socket = null;
                    SensorMappingManager.this.handler.getLooper().quit();
                }
            });
            this.sensorThread = null;
        }
    }

    /**
     * Resets only the staged values: batches of 4 readings with timestamps, sent to port 6092 on
     * the loopback address, taken from five motion sensors. The active values change only at the
     * next start.
     */
    public void loadDefaults() {
        this.sensorDelay = 1;
        this.batchSize = 4;
        this.withTimestamps = true;
        this.port = 6092;
        this.host = "127.0.0.1";
        this.sensorTypes = new int[]{
                Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_LINEAR_ACCELERATION,
                Sensor.TYPE_ROTATION_VECTOR, Sensor.TYPE_GRAVITY,
                Sensor.TYPE_GYROSCOPE};
    }

    public void setWithTimestamps(boolean appsTimeStamp) {
        this.withTimestamps = appsTimeStamp;
    }

    /**
     * For a device whose natural orientation is landscape: x and y are turned a quarter so the TV
     * gets portrait axes.
     */
    public void setNeedRotate(boolean needRotate) {
        this.needRotate = needRotate;
    }

    public void setHost(String remoteIp) {
        this.host = remoteIp;
    }

    public void start() {
        if (this.sensorThread == null) {
            this.applyConfig();
            this.sensorThread = new SensorMappingManager.SensorThread();
            this.running.set(true);
            this.sensorThread.start();
            this.registerSensors();
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        new StringBuilder().append("Sensor ").append(sensor.getType()).append("'s accuracy changed");
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        // When needRotate is set, x and y are turned in place: readings x=1, y=2 become x=-2, y=1.
        // Events with fewer than two values are left as they are.
        if (this.needRotate && event.values.length >= 2) {
            float x = event.values[0];
            event.values[0] = -event.values[1];
            event.values[1] = x;
        }
        this.pendingEntries.add(new PacketEntry(event, this.activeWithTimestamps));
        if (this.running.get()) {
            // Send the collected readings as one datagram once a full batch is pending.
            if (this.pendingEntries.size() >= this.activeBatchSize) {
                // With a batch size of 4, the fourth pending reading triggers a send of all four,
                // and then the list is cleared. The packet is built on the callback thread, but
                // the send is posted to the sensor thread, which keeps network I/O off the thread
                // that delivers sensor events.
                EntryListPacket entryPacket = new EntryListPacket();
                entryPacket.serializeEntries(protocolVersion.getVersion(), this.pendingEntries);
                this.payload = entryPacket.getData();
                // Uses the address that SensorThread resolved and the port that start snapshotted.
                DatagramPacket packet = new DatagramPacket(this.payload, this.payload.length, this.address, this.activePort);
                if (this.handler != null) {
                    this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                SensorMappingManager.this.socket.send(packet);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }

                this.payload = null;
                this.pendingEntries.clear();
            }
        }

    }

    public class SensorThread extends Thread {
        @Override
        public void run() {
            // The handler is published before the socket exists, but queued sends run only inside
            // Looper.loop, which begins after the socket and address are set.
            Looper.prepare();
            SensorMappingManager.this.handler = new Handler(Looper.myLooper());

            try {
                SensorMappingManager.this.socket = new DatagramSocket();
            } catch (SocketException e) {
                e.printStackTrace();
                return;
            }

            try {
                SensorMappingManager.this.address = InetAddress.getByName(SensorMappingManager.this.activeHost);
            } catch (UnknownHostException e) {
                e.printStackTrace();
                SensorMappingManager.this.socket.close();
                SensorMappingManager.this.socket = null;
                return;
            }

            // If stop ran during setup, the socket is closed here and the thread ends without
            // looping.
            if (!SensorMappingManager.this.running.get()) {
                SensorMappingManager.this.socket.close();
                SensorMappingManager.this.socket = null;
                return;
            }

            Looper.loop();
        }
    }
}
