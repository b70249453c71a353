package app.packet;

import quasanix.packet.BasePacket;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class RCInputCtrlData extends BasePacket {
    private byte code;
    private String text = null;
        
    public byte getCode(){
        return code;
    }
    
    public String getText(){
        return text;
    }

    public RCInputCtrlData(int code, String text) {
        this.code = (byte)code;
        this.text = text;
        
        encode();
    }

    public RCInputCtrlData(){
        
    }
    
    /**
     * Same layout that parse reads: code byte, 4-byte big-endian length, then the text bytes.
     */
    public void encode(){    
        ByteBuffer buffer = ByteBuffer.allocate(5 + (this.text != null ? this.text.getBytes().length : 0));
        ((Buffer) buffer).clear();

        buffer.put(this.code);
        if(this.text != null){
            byte[] buf = this.text.getBytes();        
            buffer.putInt(buf.length);
            buffer.put(buf);
        }else{
            buffer.putInt(0);
        }
        
        ((Buffer) buffer).flip();
        this.data = new byte[buffer.limit()];
        buffer.get(this.data, 0, buffer.limit());    
    }
    
    /**
     * Reads the code and length from a 5-byte prefix. Text is set only when the length is positive
     * and fits in the data; otherwise it is null. Input shorter than 5 bytes throws inside the try
     * and returns -1.
     */
    public int parse(byte[] data){
        if(data == null){
            Log.w("RCInputCtrlData", "Parse IME control data failed.");
            return -1;
        }
        
        ByteBuffer buffer = ByteBuffer.wrap(data);
        ((Buffer) buffer).clear();
        
        try {
            this.code = buffer.get();
            int len = buffer.getInt();
            if(len > 0 && len + 5 <= data.length){
                this.text = new String(data, 5, len);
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
