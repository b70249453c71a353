package app.packet;

import com.evlerio.quasanix.common.Logger;
import quasanix.packet.BasePacket;
import quasanix.packet.ByteArrayUtils;
import quasanix.packet.PlayCtrlData;

/**
 * play control packet
 * packet format:header + data
 * play header(7byte)+data
 */


public class PlayCtrlPacket extends BasePacket {
    private String tag = "PlayCtrlPkt";
    private SendKeyHeader playHeader = null;
    private PlayCtrlData playData = null;

    public PlayCtrlData getPlayData() {
        return playData;
    }

    public SendKeyHeader getPlayHeader() {
        return playHeader;
    }

    /**
     * Layout is RC header (code 3), then the 7-byte play header, then the payload. The RC length
     * counts the play header plus the payload, so 20 payload bytes give 27. A null pData sends the
     * two headers alone with payload length 0.
     */
    private int buildPacket(PlayCtrlData pData, byte code) {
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

        playHeader = new SendKeyHeader(code, len);
        byte[] playHData = playHeader.getData();
        if (playHData == null) {
            Logger.error(tag, "play control header is null");
            return -1;
        }

        short rcLen = (short) (playHData.length + len);

        //to make rc header
        RCHeader rcHeader = new RCHeader((byte) 3, rcLen);
        byte[] rcHData = rcHeader.getData();
        if (rcHData == null) {
            Logger.error(tag, "rc header is null");
            return -1;
        }

        if (len == 0) {
            this.data = ByteArrayUtils.concatTwo(rcHData, playHData);
        } else {
            this.data = ByteArrayUtils.concatThree(rcHData, playHData, dts);
        }

        Logger.debug(tag,"make play control packet success");
        return 0;
    }

    public int makePlayPacket(PlayCtrlData pData) {

        int ret = buildPacket(pData, (byte) 1);
        Logger.debug(tag, "make play packet success");
        return ret;
    }

    public int parsePacket(byte[] data) {
        // The input must hold at least the 3-byte RC header and the 7-byte play header, because
        // the payload starts at offset 10.
        if (data == null || data.length < 3 + 7) {
            Logger.debug(tag, "paly data length is not correct");
            return -1;
        }
        byte[] bHeader = new byte[7];
        System.arraycopy(data, 3, bHeader, 0, 7);
        playHeader = new SendKeyHeader(bHeader);
        Logger.debug(tag, "play control header parsed");

        short length = playHeader.getLength();
        Logger.debug(tag, "data length:" + length);
        // The declared length must fit in the bytes received. Any trailing bytes beyond it are
        // ignored.
        if (length < 0 || length + 3 + 7 > data.length) {
            Logger.debug(tag, "paly data length is not correct");
            return -1;
        }

        byte code = playHeader.getCode();
        // On success this returns the header code (1 play, 2 response, 3 inform) so callers can
        // dispatch on it. Any failure returns -1.
        switch (code) {
            case 1:
                Logger.debug(tag, "to parse play");
                byte[] d = new byte[length];
                System.arraycopy(data, 10, d, 0, length);
                //parse play data
                playData = new PlayCtrlData();
                if (playData.parsePlayData(d, false) < 0) {
                    Logger.debug(tag, "parse play data control data failed.");
                    return -1;
                }
                //success
                return 1;
            case 2:
                Logger.debug(tag, "to parse response");
                d = new byte[length];
                System.arraycopy(data, 10, d, 0, length);
                //parse response data
                playData = new PlayCtrlData();
                if (playData.parseFlagAndName(d) < 0) {
                    Logger.debug(tag, "parse response data control data failed.");
                    return -1;
                }
                //success
                return 2;
            case 3:
                Logger.debug(tag, "to parse inform");
                d = new byte[length];
                System.arraycopy(data, 10, d, 0, length);
                //parse inform data
                playData = new PlayCtrlData();
                if (playData.parseResultText(d) < 0) {
                    Logger.debug(tag, "parse inform data failed.");
                    return -1;
                }
                //success
                return 3;
            default:
                Logger.debug(tag, "invalid code");
                return -1;
        }
    }
}
