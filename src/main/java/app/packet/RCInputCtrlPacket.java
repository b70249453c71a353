package app.packet;

import com.evlerio.quasanix.common.Logger;
import quasanix.packet.BasePacket;
import quasanix.packet.ByteArrayUtils;

/* rc input control packet */
public class RCInputCtrlPacket extends BasePacket {
    private RCInputCtrlData imeData = null;
    
    public RCInputCtrlData getImeData(){
        return imeData;
    }
    
    /**
     * Puts a 3-byte RC header with code 8 in front of the encoded IME data. Returns 0 on success,
     * or -1 if the data or the header is missing.
     */
    public int makePacket(RCInputCtrlData dt){
        if(dt == null){
            Logger.error("RCInputCtrlPacket", "IME control data is null.");
            return -1;
        }

        /* 编码RC控制数据 */
        byte[] data = dt.getData();
        if(data == null){
            Logger.error("RCInputCtrlPacket", "IME control data is null.");
            return -1;
        }
        
        /* 制作RC头部 */
        RCHeader header 
            = new RCHeader((byte) 8, (short)data.length);
        byte[] h_data = header.getData();
        if(h_data == null){
            Logger.error("RCInputCtrlPacket", "IME control header is null.");
            return -1;
        }
        
        /*拼装RC头部和数据 */
        this.data = ByteArrayUtils.concatTwo(h_data, data);
        
        Logger.info("RCInputCtrlPacket", "Make IME control packet success");
        
        return 0;
    }
    
    /**
     * Skips the first 3 bytes as the RC header; its code and length are not read. The rest is
     * parsed as IME data. On success this returns the IME control code 1 to 7, and any other code
     * gives -1.
     */
    public int parsePacket(byte[] data){
        if(data == null || data.length < 3){
            Logger.warn("RCInputCtrlPacket", "Invalid packet");
            return -1;
        }
        
        byte[] body = new byte[data.length - 3];
        System.arraycopy(data, 3, body, 0, data.length - 3);
        
        imeData = new RCInputCtrlData();
        if(imeData.parse(body) < 0){
            Logger.error("RCInputCtrlPacket", "Parse IME control data failed.");
            return -1;
        }
        
        Logger.info("RCInputCtrlPacket", "Parse IME control data success");

        switch(imeData.getCode()){
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            default:
                Logger.error("RCInputCtrlPacket", "Invalid IME control type");
                return -1;
        }
    }
}
