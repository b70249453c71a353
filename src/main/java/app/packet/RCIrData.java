package app.packet;

import quasanix.packet.BasePacket;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class RCIrData extends BasePacket {
    private String text = null;
    
    public String getText(){
        return text;
    }
    
    /**
     * Expects a 4-byte big-endian length, then the text. Text stays null when the length is not
     * positive or exceeds the data. Input under 4 bytes returns -1.
     */
    public int parse(byte[] data){
        if(data == null){
            Log.w("RCIrData", "Parse Ir data failed.");
            return -1;
        }
        
        ByteBuffer buffer = ByteBuffer.wrap(data);
        ((Buffer) buffer).clear();
        
        try {
            int len = buffer.getInt();
            if(len > 0 && len + 4 <= data.length){
                this.text = new String(data, 4, len);
            }else{
                this.text = null;
            }
        }catch(Exception e){
            e.printStackTrace();
            return -1;
        }
        
        return 0;
    }
}
