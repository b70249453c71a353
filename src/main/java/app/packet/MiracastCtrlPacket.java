package app.packet;

import com.evlerio.quasanix.common.Logger;
import quasanix.packet.BasePacket;
import quasanix.packet.ByteArrayUtils;

public class MiracastCtrlPacket extends BasePacket {
    private MiracastCtrlData data2 = null;

    /**
     * Puts a 3-byte RC header with code 9 in front of the encoded control data. Returns 0 on
     * success. Returns -1 when the data or the header is missing, and this.data is then left
     * unchanged.
     */
    public int makePacket(MiracastCtrlData dt) {
        if (dt == null) {
            Logger.error("MiracastCtrlPacket", "Miracast control data is null.");
            return -1;
        }

        /* 编码RC控制数据 */
        byte[] dt_data = dt.getData();
        if (dt_data == null) {
            Logger.error("MiracastCtrlPacket", "Miracast control data is null.");
            return -1;
        }

        /* 制作RC头部 */
        RCHeader header = new RCHeader((byte) 9,
                                       (short) dt_data.length);
        byte[] header_data = header.getData();
        if (header_data == null) {
            Logger.error("MiracastCtrlPacket", "Miracast control header is null");
            return -1;
        }

        /* 拼装RC头部和数据 */
        this.data = ByteArrayUtils.concatTwo(header_data, dt_data);

        return 0;
    }

}
