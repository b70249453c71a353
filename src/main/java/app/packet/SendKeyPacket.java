package app.packet;

import com.evlerio.quasanix.common.Logger;
import quasanix.packet.BasePacket;
import quasanix.packet.ByteArrayUtils;

/**
 * send key packet
 * packet format:header + data
 * send key header(7byte)+data
 */


public class SendKeyPacket extends BasePacket {
    private String tag = "SendKeyPacket";
    private SendKeyHeader header = null;
    private SendKeyData data2 = null;

    public SendKeyData getData2() {
        return data2;
    }

    public SendKeyHeader getHeader() {
        return header;
    }

    /**
     * Layout is RC header (code 4), then the 7-byte send key header, then the payload. The RC
     * length counts the send key header plus the payload, so a 58-byte payload gives 65. Creating
     * the header also advances the shared id counter.
     */
    private int buildPacket(SendKeyData pData, byte code) {
        short len = 0;
        byte[] dts = null;
        if (pData != null) {
            dts = pData.getData();
            if (dts == null) {
                Logger.error(tag, "data is null");
                return -1;
            }
            len = (short) dts.length;
        }

        header = new SendKeyHeader(code, len);
        byte[] hData = header.getData();
        if (hData == null) {
            Logger.error(tag, "send key header is null");
            return -1;
        }

        short rcLen = (short) (hData.length + len);
        RCHeader rcHeader = new RCHeader((byte) 4, rcLen);
        byte[] rcHData = rcHeader.getData();
        if (rcHData == null) {
            Logger.error(tag, "rc header is null");
            return -1;
        }

        if (len == 0) {
            this.data = ByteArrayUtils.concatTwo(rcHData, hData);
        } else {
            this.data = ByteArrayUtils.concatThree(rcHData, hData, dts);
        }

        Logger.debug(tag, "make send key packet success");
        return 0;
    }

    public int makeSendPacket(SendKeyData pData) {

        int ret = buildPacket(pData, (byte) 1);
        Logger.debug(tag, "make send packet success");
        return ret;
    }

    /**
     * Same framing as buildPacket: a 3-byte RC header, then the 7-byte header, with the payload
     * starting at offset 10.
     */
    public int parsePacket(byte[] data) {
        if (data == null || data.length < 3 + 7) {
            Logger.debug(tag, "send key data length is not correct");
            return -1;
        }
        byte[] bHeader = new byte[7];
        System.arraycopy(data, 3, bHeader, 0, 7);
        header = new SendKeyHeader(bHeader);
        Logger.debug(tag, "send key header parsed");

        short length = header.getLength();
        Logger.debug(tag, "data length:" + length);
        // The declared length must fit in the bytes received. Extra bytes after it are ignored.
        if (length < 0 || length + 3 + 7 > data.length) {
            Logger.debug(tag, "send key data length is not correct");
            return -1;
        }

        byte code = header.getCode();
        byte[] d;
        // Returns 1 for a key event and 2 for a response carrying a code and text. Any other code,
        // or a parse failure, returns -1.
        switch (code) {
            case 1:
                Logger.debug(tag, "to parse send");
                d = new byte[length];
                System.arraycopy(data, 10, d, 0, length);
                //parse send key data
                data2 = new SendKeyData();
                if (data2.parse(d) < 0) {
                    Logger.debug(tag, "parse send key data control data failed.");
                    return -1;
                }
                //success
                return 1;
            case 2:
                Logger.debug(tag, "to parse send key response");
                d = new byte[length];
                System.arraycopy(data, 10, d, 0, length);
                //parse response data
                data2 = new SendKeyData();
                if (data2.parseHeader(d) < 0) {
                    Logger.debug(tag, "parse send key response data control data failed.");
                    return -1;
                }
                //success
                return 2;
            default:
                Logger.debug(tag, "invalid code");
                return -1;
        }
    }
}
