package app.packet;

import com.evlerio.quasanix.common.Logger;
import quasanix.packet.BasePacket;

public class RCIrPacket extends BasePacket {
    private RCIrData irData = null;
    
    public RCIrData getIrData(){
        return irData;   
    }
    
    public RCIrPacket(){
        
    }
    
    /**
     * Drops the 3-byte RC header and parses the remainder as IR data. Returns 0 on success, -1
     * otherwise.
     */
    public int parsePacket(byte[] data){
        if(data == null || data.length < 3){
            Logger.warn("RCInputCtrlPacket", "Invalid packet");
            return -1;
        }
        
        byte[] body = new byte[data.length - 3];
        System.arraycopy(data, 3, body, 0, data.length - 3);
        
        irData = new RCIrData();
        if(irData.parse(body) < 0){
            Logger.error("RCInputCtrlPacket", "Parse Ir data failed.");
            return -1;
        }
        
        Logger.debug("RCInputCtrlPacket", "Parse Ir data success");
        
        return 0;
    }
}
