/*
 * Turns a MotionEvent into a flat sequence of records, each a one-byte code followed by its value.
 * Construction builds the data at once, so getData is ready when the constructor returns. The
 * event must be non-null. The record order runs from event timing and action to the pointer count,
 * then a block per pointer, then meta, button, precision, device and flag fields.
 */
package app.packet;

import com.evlerio.quasanix.common.Logger;
import quasanix.packet.BasePacket;
import quasanix.packet.ByteArrayUtils;
import quasanix.packet.ByteCodec;
import android.view.MotionEvent;

public class TouchEventData extends BasePacket {

    private String tag = "SendTouchData";
    private byte flag = (byte) 0;
    private String label;
    private String errorText = null;
    private MotionEvent motionEvent = null;

    public TouchEventData(MotionEvent event, String label) {
        setEvent(event);
        this.label = label;
        buildData();
    }

    private void setEvent(MotionEvent event) {
        this.motionEvent = event;
    }

    /**
     * Each int or float record is 5 bytes and each long is 9. The size is 28 bytes before the
     * pointers, 60 per pointer and 40 after, so 68 + 60 × count. A one-pointer event gives 128
     * bytes. The same PointerProperties and PointerCoords objects are refilled for each pointer
     * rather than reallocated.
     */
    private byte[] buildData() {
        MotionEvent.PointerProperties pp = new MotionEvent.PointerProperties();
        MotionEvent.PointerCoords pc = new MotionEvent.PointerCoords();
        int count = this.motionEvent.getPointerCount();
        int i = 0;
        this.data = ByteArrayUtils.concatFour(encodeLong((byte) 4, this.motionEvent.getDownTime()), encodeLong((byte) 5, this.motionEvent.getEventTime()), encodeInt((byte) 2, this.motionEvent.getAction()), encodeInt((byte) 16, count));
        // The loop appends one pointer block per pass. When the index reaches the pointer count it
        // appends the trailing fields and returns, so this branch is the only exit.
        while (true) {
            int pointerIndex = i;
            if (pointerIndex < count) {
                this.motionEvent.getPointerProperties(pointerIndex, pp);
                this.data = ByteArrayUtils.concatFour(this.data, encodeInt((byte) 17, pointerIndex), encodeInt((byte) 18, pp.id), encodeInt((byte) 19, pp.toolType));
                this.motionEvent.getPointerCoords(pointerIndex, pc);
                // The nine coordinate floats of codes 20 to 28 follow the pointer's index, id and
                // tool type, in this fixed order.
                this.data = ByteArrayUtils.concatFive(ByteArrayUtils.concatSix(this.data, encodeFloat((byte) 20, pc.orientation), encodeFloat((byte) 21, pc.pressure), encodeFloat((byte) 22, pc.size), encodeFloat((byte) 23, pc.toolMajor), encodeFloat((byte) 24, pc.toolMinor)), encodeFloat((byte) 25, pc.touchMajor), encodeFloat((byte) 26, pc.touchMinor), encodeFloat((byte) 27, pc.x), encodeFloat((byte) 28, pc.y));
                i = pointerIndex + 1;
            } else {
                this.data = ByteArrayUtils.concatFive(this.data, encodeInt((byte) 1, this.motionEvent.getMetaState()), encodeInt((byte) 8, this.motionEvent.getButtonState()), encodeFloat((byte) 9, this.motionEvent.getXPrecision()), encodeFloat((byte) 10, this.motionEvent.getYPrecision()));
                this.data = ByteArrayUtils.concatFive(this.data, encodeInt((byte) 6, this.motionEvent.getDeviceId()), encodeInt((byte) 11, this.motionEvent.getEdgeFlags()), encodeInt((byte) 7, this.motionEvent.getSource()), encodeInt((byte) 3, this.motionEvent.getFlags()));
                Logger.debug(this.tag, "make send data success. len:" + this.data.length);
                return this.data;
            }
        }
    }

    // Each field is encoded as a one-byte code followed by the value bytes.
    public static byte[] encodeFloat(byte code, float value) {
        byte[] packed = new byte[5];
        byte[] valueb = ByteCodec.floatToBytes(value);
        packed[0] = code;
        System.arraycopy(valueb, 0, packed, 1, 4);
        return packed;
    }

    public static byte[] encodeInt(byte code, int value) {
        byte[] packed = new byte[5];
        byte[] valueb = ByteCodec.intToBytes(value);
        packed[0] = code;
        System.arraycopy(valueb, 0, packed, 1, 4);
        return packed;
    }

    /**
     * A long takes eight value bytes, so this record is 9 bytes against 5 for int and float.
     */
    public static byte[] encodeLong(byte code, long value) {
        byte[] packed = new byte[9];
        byte[] valueb = ByteCodec.longToBytes(value);
        packed[0] = code;
        System.arraycopy(valueb, 0, packed, 1, 8);
        return packed;
    }
}
