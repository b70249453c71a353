package app.packet;

import com.evlerio.quasanix.common.Logger;
import quasanix.packet.BasePacket;
import quasanix.packet.ByteArrayUtils;
import quasanix.packet.PositionData;

/* rp control packet */
public class RPControlPacket extends BasePacket {
    private PositionData rpData = null;

    public RPControlPacket(){
        
    }

    /**
     * Frames RP control data behind a 3-byte RC header with code 7. A null argument, missing data
     * or a missing header returns -1 and leaves this.data unchanged.
     */
    public int makePacket(PositionData dt){
        if(dt == null){
            Logger.info("RPControlPacket", "RP control data is null.");
            return -1;
        }

        /* 编码RC控制数据 */
        byte[] data = dt.getData();
        if(data == null){
            Logger.error("RPControlPacket", "RP control data is null.");
            return -1;
        }
        
        /* 制作RC头部 */
        RCHeader header = new RCHeader((byte) 7, (short)data.length);
        byte[] h_data = header.getData();
        if(h_data == null){
            Logger.error("RPControlPacket", "RP header is null");
            return -1;
        }
        
        /* 拼装RC头部和数据 */
        this.data = ByteArrayUtils.concatTwo(h_data, data);
        
        Logger.debug("RPControlPacket", "Make RP control packet success");
        
        return 0;
    }
}
