package app.packet;

import android.view.KeyEvent;
import com.evlerio.quasanix.common.Logger;
import quasanix.packet.BasePacket;
import quasanix.packet.ByteArrayUtils;
import quasanix.packet.ByteCodec;

/**
 * A key event as a run of tagged fields. Each field is a one-byte subcode followed by a fixed-size
 * value; string fields instead carry a 2-byte length and then their bytes.
 */
public class SendKeyData extends BasePacket {
    private String tag = "SendKeyData";
    private byte code = 0;
    private String text = null;
    private KeyEvent keyEvent = null;
    private int metaState;
    private int action;
    private int keyCode;
    private int scanCode;
    private int repeatCount;
    private int flags;
    private long downTime;
    private long eventTime;
    private String characters;
    private int deviceId;
    private int source;
    private String extra;

    /**
     * Copies every field out of the event and encodes at once, so getData() is filled as soon as
     * construction ends.
     */
    public SendKeyData(KeyEvent event,String extraPara) {
        this.metaState = event.getMetaState();
        this.action = event.getAction();
        this.keyCode = event.getKeyCode();
        this.scanCode = event.getScanCode();
        this.repeatCount = event.getRepeatCount();
        this.flags = event.getFlags();
        this.downTime = event. getDownTime();
        this.eventTime = event.getEventTime();
        this.characters = event.getCharacters();
        this.deviceId = event.getDeviceId();
        this.source = event.getSource();
        this.extra = extraPara;

        encode();
    }

    public SendKeyData() {

    }

    /**
     * Int fields (subcodes 1 to 6, 0x0A, 0x0B) take 5 bytes each and long fields (7, 8) take 9.
     * Strings (9, 0x0C) come last and are left out entirely when null or empty. The smallest
     * record is therefore 8*5 + 2*9 = 58 bytes.
     */
    private byte[] encode() {
        byte[] metaData = encodeInt((byte) 0x01, metaState);
        byte[] actionData = encodeInt((byte) 0x02, action);
        byte[] keyCodeData = encodeInt((byte) 0x03, keyCode);
        byte[] scanCodeData = encodeInt((byte) 0x04, scanCode);
        byte[] repeatCountData = encodeInt((byte) 0x05, repeatCount);
        byte[] flagsData = encodeInt((byte) 0x06, flags);
        byte[] downTimeData = encodeLong((byte) 0x07, downTime);
        byte[] eventTimeData = encodeLong((byte) 0x08, eventTime);
        byte[] deviceIdData = encodeInt((byte) 0x0A, deviceId);
        byte[] sourceData = encodeInt((byte) 0x0B, source);
        byte[] charactersData = new byte[0];
        byte[] extraData = new byte[0];
        if((characters!=null)&&(characters.length()>0)){
            charactersData = encodeString((byte) 0x09, characters);
        }
        if((extra!=null)&&(extra.length()>0)){
            extraData = encodeString((byte) 0x0c, extra);
        }
        this.data = ByteArrayUtils.concatSix(metaData, actionData, keyCodeData, scanCodeData, repeatCountData, flagsData);
        this.data = ByteArrayUtils.concatFive(this.data, downTimeData, eventTimeData, deviceIdData, sourceData);
        this.data = ByteArrayUtils.concatThree(this.data, charactersData, extraData);

        Logger.debug(tag, "make send data success. len:" + this.data.length);
        return this.data;
    }

    /**
     * Always 5 bytes: the subcode, then the four bytes from ByteCodec.intToBytes.
     */
    public static  byte[] encodeInt(byte subCode , int value){
        byte[] valueArray = ByteCodec.intToBytes(value);
        byte[] arrayRet = new byte[5];
        arrayRet[0] = subCode;
        System.arraycopy(valueArray, 0, arrayRet, 1, 4);
        return arrayRet;
    }

    /**
     * Always 9 bytes: the subcode, then the eight bytes from ByteCodec.longToBytes.
     */
    public static  byte[] encodeLong(byte subCode , long value){
        byte[] valueArray = ByteCodec.longToBytes(value);
        byte[] arrayRet = new byte[9];
        arrayRet[0] = subCode;
        System.arraycopy(valueArray, 0, arrayRet, 1, 8);
        return arrayRet;
    }

    /**
     * Subcode, 2-byte length, then the bytes in the platform default charset. A null value is
     * encoded as length 0. For example "ab" gives 5 bytes.
     */
    public static  byte[] encodeString(byte subCode, String value){
        byte[] valueArray;
        if(value!=null){
            valueArray = value.getBytes();
        }else{
            valueArray = new byte[] {};
        }
        byte[] length = ByteCodec.shortToBytes((short) valueArray.length);
        byte[] arrayRet = new byte[valueArray.length+3];
        arrayRet[0] = subCode;
        System.arraycopy(length, 0, arrayRet, 1, 2);
        System.arraycopy(valueArray, 0, arrayRet, 3, valueArray.length);
        return arrayRet;
    }

    public byte getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    /**
     * Response form: the first byte is the code and any remaining bytes become text. A one-byte
     * input sets only the code and leaves text as it was.
     */
    public int parseHeader(byte[] data) {
        if (data == null || data.length < 1) {
            Logger.error(tag, "data length error during parsing header");
            return -1;
        }
        this.code = data[0];

        if (data.length > 1) {
            byte[] d = new byte[data.length - 1];
            System.arraycopy(data, 1, d, 0, data.length - 1);
            this.text = new String(d);
        }

        return 0;
    }

    /**
     * Minimum bytes a field needs before any of it is read. Longs need 9. Strings need 3 (subcode
     * plus length), with the body checked separately. Everything else needs 5, including unknown
     * subcodes, which parse then rejects.
     */
    private static int fixedFieldLength(byte subCode) {
        switch (subCode) {
            case 0x07:
            case 0x08:
                return 9;
            case 0x09:
            case 0x0C:
                return 3;
            default:
                return 5;
        }
    }

    /**
     * Fields may come in any order, and a repeated subcode overwrites the earlier value. A
     * truncated field or an unknown subcode returns -1, and fields already read are kept. Empty
     * input builds the KeyEvent from the current field values.
     */
    public int parse(byte[] packetData) {
        int i = 0;
        while(i<packetData.length){
            byte subCode = packetData[i];
            Logger.debug(tag, "subcode:" + subCode);
            // Checked before any arraycopy, so a truncated last field returns -1 instead of
            // throwing.
            if (i + fixedFieldLength(subCode) > packetData.length) {
                Logger.error(tag, "data length error during parsing subcode");
                return -1;
            }
            switch (subCode) {
                case 0x01:
                    byte[] metaState1 = new byte[4];
                    System.arraycopy(packetData, i+1, metaState1, 0, 4);
                    this.metaState = ByteCodec.bytesToInt(metaState1);
                    Logger.debug(tag,"mMetaState:"+this.metaState);
                    i=i+5;
                    break;
                case 0x02:
                    byte[] action1 = new byte[4];
                    System.arraycopy(packetData, i+1, action1, 0, 4);
                    this.action = ByteCodec.bytesToInt(action1);
                    Logger.debug(tag,"mAction:"+this.action);
                    i=i+5;
                    break;
                case 0x03:
                    byte[] keyCode1 = new byte[4];
                    System.arraycopy(packetData, i+1, keyCode1, 0, 4);
                    this.keyCode = ByteCodec.bytesToInt(keyCode1);
                    Logger.debug(tag,"mKeyCode:"+this.keyCode);
                    i=i+5;
                    break;
                case 0x04:
                    byte[] scanCode1 = new byte[4];
                    System.arraycopy(packetData, i+1, scanCode1, 0, 4);
                    this.scanCode = ByteCodec.bytesToInt(scanCode1);
                    Logger.debug(tag,"mScanCode:"+this.scanCode);
                    i=i+5;
                    break;
                case 0x05:
                    byte[] repeatCount1 = new byte[4];
                    System.arraycopy(packetData, i+1, repeatCount1, 0, 4);
                    this.repeatCount = ByteCodec.bytesToInt(repeatCount1);
                    Logger.debug(tag,"mRepeatCount:"+this.repeatCount);
                    i=i+5;
                    break;
                case 0x06:
                    byte[] flags1 = new byte[4];
                    System.arraycopy(packetData, i + 1, flags1, 0, 4);
                    this.flags = ByteCodec.bytesToInt(flags1);
                    Logger.debug(tag, "mFlags:" + this.flags);
                    i = i + 5;
                    break;
                case 0x07:
                    byte[] downTime1 = new byte[8];
                    System.arraycopy(packetData, i+1, downTime1, 0, 8);
                    this.downTime = ByteCodec.bytesToLong(downTime1);
                    Logger.debug(tag,"mDownTime:"+this.downTime);
                    i=i+9;
                    break;
                case 0x08:
                    byte[] eventTime1 = new byte[8];
                    System.arraycopy(packetData, i+1, eventTime1, 0, 8);
                    this.eventTime = ByteCodec.bytesToLong(eventTime1);
                    Logger.debug(tag,"mEventTime:"+this.eventTime);
                    i=i+9;
                    break;
                case 0x09:
                    Logger.debug(tag, "to parse charaters, i:" + i);
                    byte[] characterslen = new byte[2];
                    System.arraycopy(packetData, i+1, characterslen, 0, 2);
                    short len = ByteCodec.bytesToShort(characterslen);
                    Logger.debug(tag,"characters len:"+len);
                    i = i+3;
                    // A negative decoded length is rejected before the array is allocated.
                    if (len < 0) {
                        Logger.error(tag, "invalid data length error during parsing characters");
                        return -1;
                    }

                    // The string body must also fit within the remaining bytes.
                    if (i + len > packetData.length) {
                        Logger.error(tag, "data length error during parsing characters");
                        return -1;
                    }
                    byte[] characters1 = new byte[len];
                    System.arraycopy(packetData, i, characters1, 0, len);
                    this.characters = new String(characters1);
                    i = i +len;
                    break;
                case 0x0A:
                    byte[] deviceId1 = new byte[4];
                    System.arraycopy(packetData, i+1, deviceId1, 0, 4);
                    this.deviceId = ByteCodec.bytesToInt(deviceId1);
                    Logger.debug(tag,"mDeviceId:"+this.deviceId);
                    i=i+5;
                    break;
                case 0x0B:
                    byte[] source1 = new byte[4];
                    System.arraycopy(packetData, i+1, source1, 0, 4);
                    this.source = ByteCodec.bytesToInt(source1);
                    Logger.debug(tag,"mSource:"+this.source);
                    i=i+5;
                    break;
                case 0x0C:
                    Logger.debug(tag, "to parse extra, i:" + i);
                    byte[] extralen = new byte[2];
                    System.arraycopy(packetData, i+1, extralen, 0, 2);
                    short extraLen = ByteCodec.bytesToShort(extralen);
                    Logger.debug(tag,"extra len:"+extraLen);
                    i = i+3;
                    if (extraLen < 0) {
                        Logger.error(tag, "invalid data length error during parsing extra");
                        return -1;
                    }

                    if (i + extraLen > packetData.length) {
                        Logger.error(tag, "data length error during parsing extra");
                        return -1;
                    }
                    byte[] extras1 = new byte[extraLen];
                    System.arraycopy(packetData, i, extras1, 0, extraLen);
                    this.characters = new String(extras1);
                    i = i +extraLen;
                    break;
                default:
                    Logger.error(tag,"subcode error");
                    return -1;
            }
        }
        // Built only after the loop, because the constructor takes all the fields at once.
        this.keyEvent = new KeyEvent(this.downTime, this.eventTime, this.action, this.keyCode, this.repeatCount, this.metaState, this.deviceId, this.scanCode, this.flags, this.source);
        Logger.debug(tag, "parse send data success.");
        return 0;
    }
}
