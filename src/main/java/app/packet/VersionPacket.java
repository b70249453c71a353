/*
 * Builds version request packets and parses version packets that come back. An outgoing packet is
 * an RCHeader of type 5, then one code byte, then the VersionMessage bytes. Parsing reads the code
 * at offset 3 and hands the rest to VersionMessage. The result is kept in versionData for
 * getVersionData to return.
 */
package app.packet;

import com.evlerio.quasanix.common.Logger;
import quasanix.packet.BasePacket;
import quasanix.packet.ByteArrayUtils;
import quasanix.packet.VersionMessage;

public class VersionPacket extends BasePacket {

    private String tag = "VersionPacket";
    private VersionMessage versionData = null;

    public int makeVersionPacket(VersionMessage versionData) {
        int ret = buildVersionPacket(versionData, (byte) 1);
        Logger.debug(this.tag, "make version packet success");
        return ret;
    }

    private int buildVersionPacket(VersionMessage versionData, byte code) {
        short length = (short) 0;
        byte[] data2 = null;
        if (versionData != null) {
            data2 = versionData.getData();
            if (data2 == null) {
                Logger.error(this.tag, "data is null");
                return -1;
            }
            length = (short) data2.length;
        }
        byte[] data1 = new byte[]{code};
        // The length covers the one-byte code plus the payload, so a 10-byte message gives 11.
        RCHeader rcHeader = new RCHeader((byte) 5, (short) (((short) data1.length) + length));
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
        Logger.debug(this.tag, "make version packet success");
        return 0;
    }

    /**
     * The method returns 1 after a code 1 message parses, 2 after a code 2 response parses, and -1
     * otherwise. A 4-byte packet passes the check with an empty payload.
     */
    public int parseVersionResponse(byte[] packet) {
        if (packet == null || packet.length < 4) {
            Logger.warn(this.tag, "invalid packet");
            return -1;
        }
        byte[] code = new byte[1];
        System.arraycopy(packet, 3, code, 0, 1);
        // The payload is everything after the code byte, so a 20-byte packet yields 16 bytes.
        byte[] data = new byte[((packet.length - 3) - 1)];
        switch (code[0]) {
            case (byte) 1:
                Logger.debug(this.tag, "to parse ver");
                System.arraycopy(packet, 4, data, 0, data.length);
                // versionData is replaced before parsing, so a failed parse still leaves a new,
                // unfilled VersionMessage in place.
                this.versionData = new VersionMessage();
                if (this.versionData.parse(data) >= 0) {
                    return 1;
                }
                Logger.debug(this.tag, "parse version data failed.");
                return -1;
            case (byte) 2:
                Logger.debug(this.tag, "to parse ver res");
                System.arraycopy(packet, 4, data, 0, data.length);
                this.versionData = new VersionMessage();
                if (this.versionData.parseResponse(data) >= 0) {
                    return 2;
                }
                Logger.debug(this.tag, "parse version res failed.");
                return -1;
            default:
                Logger.error(this.tag, "invalid code");
                return -1;
        }
    }

    public VersionMessage getVersionData() {
        return this.versionData;
    }
}
