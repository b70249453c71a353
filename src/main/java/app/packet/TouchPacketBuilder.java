/*
 * Assembles an outgoing touch packet from three parts in order: an RCHeader of type 6, a
 * TouchHeader, and the TouchEventData bytes. Each part's length feeds the header before it.
 * Methods return 0 on success and -1 when any part has no data.
 */
package app.packet;

import com.evlerio.quasanix.common.Logger;
import quasanix.packet.BasePacket;
import quasanix.packet.ByteArrayUtils;

public class TouchPacketBuilder extends BasePacket {

    private TouchHeader sendTouchHeader = null;
    private TouchEventData touchData = null;
    private String tag = "SendTouchPacket";

    /**
     * If touchData is null, the length stays 0 and the packet holds only the two headers.
     */
    private int buildSendTouchPacket(TouchEventData touchData, byte code) {
        short length = (short) 0;
        byte[] data2 = null;
        if (touchData != null) {
            data2 = touchData.getData();
            if (data2 == null) {
                Logger.error(this.tag, "data is null");
                return -1;
            }
            length = (short) data2.length;
        }
        this.sendTouchHeader = new TouchHeader(code, length);
        byte[] data1 = this.sendTouchHeader.getData();
        if (data1 == null) {
            Logger.error(this.tag, "send touch header is null");
            return -1;
        }
        // The RCHeader length covers the touch header and the payload. A one-pointer event of 128
        // bytes plus the 7-byte touch header gives 135.
        RCHeader rcHeader = new RCHeader((byte) 6, (short) (((short) data1.length) + length));
        byte[] rcHead = rcHeader.getData();
        if (rcHead == null) {
            Logger.error(this.tag, "rc header is null");
            return -1;
        }
        if (length == 0) {
            this.data = ByteArrayUtils.concatTwo(rcHead, data1);
        } else {
            this.data = ByteArrayUtils.concatThree(rcHead, data1, data2);
        }
        Logger.debug(this.tag, "make send touch packet success, len=" + this.data.length);
        return 0;
    }

    /**
     * The success message is logged whatever ret holds, so callers must check the return value.
     */
    public int makeSendPacket(TouchEventData touchEvent) {
        int ret = buildSendTouchPacket(touchEvent, (byte) 1);
        Logger.debug(this.tag, "make send packet success");
        return ret;
    }
}
