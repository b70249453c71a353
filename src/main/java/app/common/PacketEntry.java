package app.common;

import android.hardware.SensorEvent;

/**
 * One sensor reading as it is sent to the TV by sensor mapping: the sensor type, the event time
 * (when timestamps are on) and the values.
 */
public class PacketEntry {
    private final int sensorType;
    private final long timestamp;
    private final boolean withTimestamp;
    private final float[] values;

    public PacketEntry(SensorEvent event, boolean withTimestamp) {
        this.sensorType = event.sensor != null ? event.sensor.getType() : 0;
        this.timestamp = event.timestamp;
        this.withTimestamp = withTimestamp;
        this.values = event.values.clone();
    }

    public int getSensorType() {
        return sensorType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isWithTimestamp() {
        return withTimestamp;
    }

    public float[] getValues() {
        return values;
    }
}
