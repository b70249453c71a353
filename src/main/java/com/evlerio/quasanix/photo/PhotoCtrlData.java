/*
 * Encodes and decodes the byte payloads of a photo-control exchange: device info, photo push
 * lists, show and clean commands, queries and their results, view sync, rotation, error reports,
 * and the device name or mobile IP. All constructors except the no-argument and byte-array ones
 * store their arguments and then serialize them at once into the data buffer inherited from
 * PhotoCtrlBase. The parse methods go the other way, decoding a received array into the same
 * fields, which callers then read through the getters. Most layouts are runs of one-byte subcodes
 * followed by fixed-size values or length-prefixed strings: 0x0a marks a two-byte handle, 0x0b a
 * length-prefixed title, and 0x0c a one-byte slider type. Parse methods check bounds with hasBytes
 * before each read and return 0 on success, or -1 or -2 for input they reject.
 */
package com.evlerio.quasanix.photo;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.aidl.photo.ParcelPhotoInfo;
import com.evlerio.quasanix.common.aidl.photo.ParcelPhotoQueryData;
import com.evlerio.quasanix.common.aidl.photo.ParcelSliderType;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields hold both values to send and values decoded on receipt, so which ones mean anything
 * depends on which constructor or parse method ran last on this instance.
 */
public class PhotoCtrlData extends PhotoCtrlBase {

    private String logTag = "PhotoCtrlData";

    /**
     * Only parseDeviceInfo sets these four fields, so the zero defaults and the version 100 are
     * what the getters return when the peer leaves out a subcode.
     */
    private int tcpPort = 0;
    private short screenWidth = 0;
    private short screenHeight = 0;
    private int sdkVersion = 100;
    /**
     * The show message (0x0a field after type 1) and the non-set clean message both use this
     * handle, and parseShowData writes it back. parseCleanData stores into cleanHandle instead.
     */
    private short handle = 0;

    private String errorMessage = null;
    private byte errorCode = 0;
    /**
     * The flags mode, scale and rotation equal 1 when their section is present. height, width,
     * quality and format carry section values as laid out in makeQueryData, makeQueryResult and
     * parseQueryResult.
     */
    private ParcelPhotoQueryData queryData = null;
    private int[] fileHandles = null;

    private ParcelPhotoInfo[] photoInfos = null;
    private ParcelSliderType[] sliderTypes = null;

    private byte sliderShowType = 0;
    private byte showType = 1; // 1 for single photo show , 2 for slide show
    private byte showSubtype = 1;

    private boolean cleanFlag = false;
    private short cleanHandle = -1;

    private String deviceName = null;
    /**
     * It is only compared with 1<<24 in makeQueryResult and is never written into a payload.
     */
    private int checkedHandle = 0;
    private String mobileIp = null;

    /**
     * 0x0100 marks the 20-byte view sync. The timed constructor raises it to 0x0101, which tells
     * parseViewSync to read four more bytes of time.
     */
    private short syncVersion = 0x0100;
    private short viewId = 0;
    /**
     * At least six entries are expected. Each is narrowed to a short when packed, so values
     * outside -32768..32767 wrap; for example, 40000 is sent as -25536.
     */
    private int[] viewParams = null;
    private float scale = 1.0f;
    private boolean mirror = false;
    private float rotateAngle = 0.0f;
    private int syncTime = 0;

    public PhotoCtrlData() {
    }

    public PhotoCtrlData(byte[] data) {
        // The received payload is copied, so later edits to the caller's array do not change it.
        // No parsing happens here.
        this.data = data.clone();
    }

    /**
     * The version is set to 0x0101 before packing so the receiver applies the 24-byte timed
     * layout. With fewer than six parameters only a warning is logged and data is not written.
     */
    public PhotoCtrlData(int viewId, int[] viewParams, float scale, int time) {
        Logger.debug(logTag, "PhotoControlData, delta" + time);
        if (viewParams.length >= 6) {
            this.syncVersion = 0x0101;
            this.viewId = (short) viewId;
            this.viewParams =  viewParams;
            this.scale = scale;
            this.syncTime = time;
            makeViewSyncWithTime();
        } else {
            Logger.warn(logTag, "Parameter number error!");
        }
    }

    /**
     * Untimed variant: syncVersion keeps its 0x0100 default, so the packed 20 bytes carry no time.
     * Too few parameters again only log a warning.
     */
    public PhotoCtrlData(int viewId, int[] viewParams, float scale) {
        if (viewParams.length >= 6) {
            this.viewId = (short) viewId;
            this.viewParams =  viewParams;
            this.scale = scale;
            makeViewSync();
        } else {
            Logger.warn(logTag, "Parameter number error!");
        }
    }

    /**
     * Packs an 8-byte rotation message right away; there is no length check because every input
     * has a fixed size.
     */
    public PhotoCtrlData(int viewId, boolean mirror, float rotate) {
        this.viewId = (short) viewId;
        this.mirror = mirror;
        this.rotateAngle = rotate;
        makeRotation();
    }

    /**
     * The array is packed right away. A null array throws when makePushData reads its length.
     */
    public PhotoCtrlData(ParcelPhotoInfo[] photoInfos) {
        this.photoInfos = photoInfos;
        makePushData();
    }

    /**
     * Every list element must be a ParcelSliderType or the cast throws ClassCastException, and a
     * null list throws on size(). query selects the request layout (makeQueryData) or the reply
     * layout (makeQueryResult). Their int results are discarded here, so a -1 simply leaves data
     * untouched.
     */
    public PhotoCtrlData(ParcelPhotoQueryData queryData, List<?> types, boolean query, int checkedHandle)
    {
        // we will use types to create a ParcelSliderType array from the List
        this.queryData = queryData;
        this.checkedHandle = checkedHandle;
        this.sliderTypes = ParcelSliderType.CREATOR.newArray(types.size());
        for (int i = 0; i < types.size(); i++) {
            this.sliderTypes[i] = (ParcelSliderType)types.get(i);
        }

        if (query) {
            makeQueryData();
        } else {
            makeQueryResult();
        }
    }

    /**
     * The code and message are packed immediately by makeErrorData, whose result is always 0.
     */
    public PhotoCtrlData(byte code, String message) {
        errorCode = code;
        errorMessage = message;
        makeErrorData();
    }

    /**
     * Only the low byte of each short is kept. For example, slideType 0x0102 becomes type 0x02 and
     * selects the slide-show layout in makeShowData.
     */
    public PhotoCtrlData(short slideType, short slideModel, short handle, short slideId) {
        this.handle = handle;
        this.sliderShowType  = (byte) (slideModel & 0xff);
        this.showType  = (byte) (slideType & 0xff);
        this.showSubtype = (byte) (slideId & 0xff);
        makeShowData();
    }

    /**
     * A single string constructor serves two messages: isName chooses whether info is packed as
     * the 0x0D device name or as the 0x0E mobile IP.
     */
    public PhotoCtrlData(String info, boolean isName) {
        if (isName) {
            deviceName = info;
            Logger.debug(logTag, "device name:" + deviceName);
            makeDeviceName();
        } else {
            mobileIp = info;
            makeMobileIp();
        }
    }

    /**
     * handle is narrowed to a short, so only its low 16 bits reach the 0x0a field.
     */
    public PhotoCtrlData(boolean flag, int handle) {
        this.cleanFlag = flag;
        this.handle = (short)handle;
        makeCleanData();
    }

    /**
     * The layout is the subcode, the two bytes ByteCodec.shortToBytes gives for the length, then
     * the string bytes in the platform default charset. A null string becomes a zero-length entry.
     * For "ab" the result is 5 bytes: subcode, encoded 2, 'a', 'b'. parseDeviceName and
     * parseMobileIp read this layout back.
     */
    public static byte[] packStringData(byte subcode, String content) {
        byte[] contentByte = null;
        if (content != null) {
            contentByte = content.getBytes();
        } else {
            contentByte = new byte[0];
        }

        byte[] lenByte = ByteCodec.shortToBytes((short) contentByte.length);
        byte[] stringData = new byte[contentByte.length + 3];
        stringData[0] = subcode;
        System.arraycopy(lenByte, 0, stringData, 1, 2);
        System.arraycopy(contentByte, 0, stringData, 3, contentByte.length);

        return stringData;
    }

    /**
     * Always 3 bytes: the subcode, then the two bytes of the value. Every 0x0a handle field in
     * this class is built this way.
     */
    public static byte[] packShortData(byte subcode, short value) {
        byte[] valueByte = ByteCodec.shortToBytes(value);
        byte[] shortData = new byte[3];
        shortData[0] = subcode;
        System.arraycopy(valueByte, 0, shortData, 1, 2);

        return shortData;
    }

    private static boolean hasBytes(byte[] content, int offset, int count) {
        // The check is written as offset <= length - count rather than offset + count <= length,
        // so a large count cannot overflow int. Example: with 5 bytes, offset 3 and count 2 pass
        // (3 <= 3) but count 3 fails.
        return offset >= 0 && count >= 0 && offset <= content.length - count;
    }

    /**
     * @return byte[] to serialize ParcelPhotoInfo[] data
     */
    private byte[] makePushData() {
        // The photo count goes out as one signed byte and also bounds the byte loop below, so it
        // only round-trips for up to 127 photos.
        byte count  = (byte) photoInfos.length;
        byte[] lenByte;

        // One packet per photo is collected first, so the total size is known before data is
        // allocated.
        List<byte[]> subcodePackets = new ArrayList<byte[]>(count);


        for (byte index = 0; index < count; index++) {

            // Each record is a length byte, the 0x0a handle field, and, when a title is set, a
            // 0x0b field with the title length and bytes. A handle plus the title "abc" gives 3 +
            // 5 = 8 in the length byte and a 9-byte record.
            lenByte  = new byte[1];
            byte[] handleData = packShortData((byte) 0x0a, photoInfos[index].handle);
            byte[] titleData = null;

            if ( photoInfos[index].title != null) {
                // The title length is counted in encoded bytes, not characters, and must fit one
                // byte.
                byte subTypeLen = (byte) photoInfos[index].title.getBytes().length;
                titleData = new byte[subTypeLen + 2];
                titleData[0] = 0x0b;
                titleData[1] = subTypeLen;
                System.arraycopy( photoInfos[index].title.getBytes(), 0, titleData, 2, subTypeLen);
                lenByte[0]  = (byte) (handleData.length + titleData.length);
                subcodePackets.add(index, PacketBuilder.build(lenByte, handleData, titleData));
            } else {
                lenByte[0]  = (byte) handleData.length;
                subcodePackets.add(index, PacketBuilder.build(lenByte, handleData));
            }
        }

        // It starts at 1 to leave room for the leading photo count byte.
        int total = 1;
        for (byte[] packet : subcodePackets) {
            total += packet.length;
        }
        data = new byte[total];
        data[0] = count;
        int offset = 1;
        for (byte[] packet : subcodePackets) {
            System.arraycopy(packet, 0, data, offset, packet.length);
            offset += packet.length;
        }

        Logger.debug(logTag, "make push data success. len:" + data.length);
        return data;
    }

    /**
     * Type 1 yields 5 bytes: type, subtype, then the 0x0a handle field. Type 2 yields 4 bytes:
     * type, subtype, 0x0c and the slider show type. Any other type leaves data as it was before
     * the call.
     */
    private byte[] makeShowData() {

        Logger.debug(logTag, "show in PhotoControlData3");

        if (showType == 0x01) {
            byte[] handleData = packShortData((byte) 0x0a, handle);
            data = new byte[2 + handleData.length];
            data[0] = showType;
            data[1] = showSubtype;
            System.arraycopy(handleData, 0, data, 2, handleData.length);
        }
        else if (showType == 0x02) {
            data = new byte[4];
            data[0] = showType;
            data[1] = showSubtype;
            data[2] = 0x0c;
            data[3] = sliderShowType;
        }

        Logger.debug(logTag, "make show data success. len:" + data.length + data[0] + ", " + data[1] + ", " + data[2]);
        return data;
    }

    /**
     * The input is a run of subcodes with no length bytes. 0x01 and 0x04 are each followed by a
     * four-byte int (port, version), and 0x02 and 0x03 by a two-byte short (width, height).
     * Because only the subcode fixes how far i advances, an unknown subcode ends parsing with -1.
     * Values parsed before an error keep their new contents, and an empty array returns 0 and
     * changes nothing.
     */
    public int parseDeviceInfo(byte[] photoCtrlData) {

        int i = 0;
        int ret = 0;

        while (i < photoCtrlData.length) {

            byte type = photoCtrlData[i];
            Logger.debug(logTag, "photo ctrl data type:" + type);

            switch (type) {
                case 0x01:
                    if (!hasBytes(photoCtrlData, i + 1, 4)) {
                        Logger.error(logTag, "data length error");
                        return -1;
                    }
                    byte[] intByte = new byte[4];
                    System.arraycopy(photoCtrlData, i + 1, intByte, 0, 4);
                    tcpPort = ByteCodec.bytesToInt(intByte);
                    Logger.debug(logTag, "tcp port:" + tcpPort);
                    // This skips the subcode plus four value bytes; the two-byte cases skip three.
                    i += 5;
                    break;
                case 0x02:
                    if (!hasBytes(photoCtrlData, i + 1, 2)) {
                        Logger.error(logTag, "data length error");
                        return -1;
                    }
                    byte[] shortByte = new byte[2];
                    System.arraycopy(photoCtrlData, i + 1, shortByte, 0, 2);
                    screenWidth = ByteCodec.bytesToShort(shortByte);
                    Logger.debug(logTag, "screen width:" + screenWidth);
                    i += 3;
                    break;
                case 0x03:
                    Logger.debug(logTag, "to parse height, i:" + i);
                    if (!hasBytes(photoCtrlData, i + 1, 2)) {
                        Logger.error(logTag, "data length error");
                        return -1;
                    }
                    shortByte = new byte[2];
                    System.arraycopy(photoCtrlData, i + 1, shortByte, 0, 2);
                    screenHeight = ByteCodec.bytesToShort(shortByte);
                    Logger.debug(logTag, "screen height:" + screenHeight);
                    i += 3;
                    break;
                case 0x04:
                    Logger.debug(logTag, "to parse photo sdk version, i:" + i);
                    if (!hasBytes(photoCtrlData, i + 1, 4)) {
                        Logger.error(logTag, "data length error");
                        return -1;
                    }
                    intByte = new byte[4];
                    System.arraycopy(photoCtrlData, i + 1, intByte, 0, 4);
                    sdkVersion = ByteCodec.bytesToInt(intByte);
                    Logger.debug(logTag, "photo sdk version:" + sdkVersion);
                    i += 5;
                    break;
                default:
                    Logger.error(logTag, "subcode error");
                    ret = -1;
                    return ret;
            }
        }

        Logger.debug(logTag, "parse offer data success.");
        return ret;
    }

    /**
     * @return byte[] to serialize boolean clean data and short handle
     */
    public byte[] makeCleanData() {

        // A set flag is sent as the single byte 1. Otherwise the byte 0 is followed by the 0x0a
        // handle field, four bytes in all, which is exactly the length parseCleanData needs to
        // read the handle back.
        if(cleanFlag)
        {
            data = new byte[] {1};
        }
        else
        {
            data = PacketBuilder.build(new byte[] {0}, packShortData((byte) 0x0a, handle));
            Logger.debug(logTag, "make clean data success. len:" + data.length);
        }
        return  data;
    }

    /**
     * @param byte[] packet to handle
     * @return 0 means success, other means error
     */
    public int parseCleanData(byte[] content) {
        // The only error results are -1 for empty input and -2 when the handle marker is not 0x0a.
        // A leading 1 sets the flag whatever follows. A leading 0 is read only when exactly four
        // bytes arrive, and any other shape returns 0 with both fields unchanged.
        int ret = 0;

        Logger.debug(logTag, "parse clean data:" + content.length);
        if (4 == content.length) {
            Logger.debug(logTag, "parse clean data:" + content[0] + ", " + content[1] + ", " + content[2] + ", " + content[3]);
        }
        if (content.length > 0) {
            if (1 == content[0]) {
                cleanFlag = true;
            } else if (0 == content[0] & 4 == content.length) {
                cleanFlag = false;
                if (content[1] != 0x0a) {
                    return -2;
                } else {
                    cleanHandle = ByteCodec.bytesToShort(new byte[]{content[2], content[3]});
                }
            }
            Logger.debug(logTag, "parse clean data success.");
        } else {
            ret = -1;
        }

        return ret;
    }

    /**
     * @param byte[] content to handle
     * @return 0 means success, other means error
     * PhotoInfo struct will be setted
     */
    public int parsePushData(byte[] content) {
        // This is the inverse of makePushData: a photo count byte, then per photo a length byte
        // and that many bytes of 0x0a and 0x0b fields. A count byte of 0x80 or above reads as
        // negative and is rejected.
        int i = 0;
        int ret = 0;
        if (content.length < 1) {
            return -1;
        }
        int photoInfoCount = content[0];
        if (photoInfoCount < 0) {
            Logger.error(logTag, "photo count error");
            return -1;
        }
        // Every slot is pre-filled, so photos missing from a short input remain default
        // ParcelPhotoInfo objects rather than null.
        photoInfos = ParcelPhotoInfo.CREATOR.newArray(photoInfoCount);
        for (int n = 0; n < photoInfoCount; n++) {
            photoInfos[n] = new ParcelPhotoInfo();
        }
        int photoInfoIndex = 0;
        ++i;

        // The loop stops at the end of input or once the announced count is reached, so trailing
        // bytes are ignored.
        while (i < content.length && photoInfoIndex < photoInfoCount) {
            int subTypeCount = content[i];

            ++i;
            int k = 0;
            // k is the offset inside the current record. Each field advances it by its own size,
            // and the record ends once k reaches the length byte.
            while (k < subTypeCount) {
                if (!hasBytes(content, i + k, 1) || photoInfoIndex >= photoInfoCount) {
                    Logger.error(logTag, "data length error");
                    return -1;
                }
                byte type = content[i + k];
                Logger.debug(logTag, "photo ctrl data type:" + type);

                switch (type) {
                    case 0x0A:
                        if (!hasBytes(content, i + k + 1, 2)) {
                            Logger.error(logTag, "data length error");
                            return -1;
                        }
                        byte[] shortByte = new byte[2];
                        System.arraycopy(content, i + k + 1, shortByte, 0, 2);
                        photoInfos[photoInfoIndex].handle = ByteCodec.bytesToShort(shortByte);
                        Logger.debug(logTag, "file handle:" + photoInfos[photoInfoIndex].handle);
                        k += 3;
                        break;
                    case 0x0B:
                        if (!hasBytes(content, i + k + 1, 1)) {
                            Logger.error(logTag, "data length error");
                            return -1;
                        }
                        byte titleLen = content[i + k + 1];
                        // Length bytes of 0x80 and up read as negative and are rejected before
                        // they could size an array.
                        if (titleLen < 0 || !hasBytes(content, i + k + 2, titleLen)) {
                            Logger.error(logTag, "title length error");
                            return -1;
                        }
                        byte[] titleByte = new byte[titleLen];
                        System.arraycopy(content, i + k + 2, titleByte, 0, titleLen);
                        photoInfos[photoInfoIndex].title = new String(titleByte);
                        Logger.debug(logTag, "file title:" + photoInfos[photoInfoIndex].title);
                        k+= (2 + titleLen);
                        break;
                    default:
                        Logger.error(logTag, "subcode error");
                        return -1;
                }
            }

            // i advances by the bytes actually read, which can exceed the length byte when the
            // last field runs past it.
            i += k;
            ++photoInfoIndex;
        }

        Logger.debug(logTag, "parse photo push success.");
        return ret;
    }

    /**
     * @return byte[] to serialize string deviceName
     */
    public byte[] makeDeviceName() {
        // With a name, data is the 0x0D entry from packStringData; without one it is an empty
        // array.
        byte[] nullByte = new byte[0];
        byte[] deviceNameByte =(deviceName != null) ? packStringData((byte) 0x0D, deviceName) : nullByte;
        data = deviceNameByte.clone();
        return  data;
    }

    /**
     * @param byte[] content to handle
     * @return 0 means success, other means error
     */
    public int parseShowData(byte[] content) {
        // The type and subtype are read first, then the field that the type calls for. A missing
        // or mismarked handle or slider field is only logged: the method still returns 0 and keeps
        // the old handle or sliderShowType. An unknown type returns -1 after showType and
        // showSubtype have already been overwritten.
        int ret = 0;
        if (content.length < 2) {
            Logger.error(logTag, "data length error");
            return -1;
        }
        showType = content[0];
        showSubtype = content[1];
        Logger.debug(logTag, "photo ctrl data type:" + (int)showType);
        switch (showType) {
            case 0x01:
                // This asks for the 0x0a marker plus two handle bytes after offset 2, which means
                // at least 5 bytes in all.
                if (!hasBytes(content, 2, 3) || content[2] != 0x0a) {
                    Logger.debug(logTag, "show handle type error");
                } else {
                    byte[] shortByte = new byte[2];
                    System.arraycopy(content, 3, shortByte, 0, 2);
                    handle = ByteCodec.bytesToShort(shortByte);
                    Logger.debug(logTag, "handle:" + handle);
                }
                break;
            case 0x02:
                if (!hasBytes(content, 2, 2) || content[2] != 0x0c) {
                    Logger.debug(logTag, "show handle type error");
                } else {
                    sliderShowType = content[3];
                    Logger.debug(logTag, "SliderShowType:" + sliderShowType);
                }
                break;
            default:
                Logger.error(logTag, "subcode error");
                return -1;
        }

        Logger.debug(logTag, "parse photo show success.");
        return ret;
    }

    /**
     * @return byte[] to serialize string mobileIp
     */
    public byte[] makeMobileIp() {
        // Same as makeDeviceName, but with subcode 0x0E and the mobileIp field.
        byte[] nullByte = new byte[0];
        byte[] mobileIpByte =(mobileIp != null) ? packStringData((byte) 0x0E, mobileIp) : nullByte;
        data = mobileIpByte.clone();
        return  data;
    }

    /**
     * @return 0 means success, other means error
     * base on errorCode, errorMessage set data[]
     */
    public int makeErrorData() {
        // The payload is one code byte, followed by the message bytes in the default charset when
        // a message is set. There is no length prefix, because parseErrorData takes everything
        // after the first byte as the message.
        byte[] head = new byte[1];
        head[0] = errorCode;

        if (errorMessage != null) {
            byte[] body = errorMessage.getBytes();
            Logger.debug(logTag, "make: errorcode, message.");
            data = PacketBuilder.build(head, body);
        } else {
            Logger.debug(logTag, "make: errorcode.");
            data = head.clone();
        }

        return 0;
    }

    public int parseDeviceName(byte[] content){
        // The input must have the packStringData layout with subcode 0x0D: the three header bytes,
        // then the declared number of name bytes. Bytes past the declared length are ignored, and
        // a length of 0 gives an empty name. Any mismatch returns -1 and leaves deviceName
        // unchanged.
        int ret = -1;
        if (content.length < 3) {
            Logger.error(logTag, "data length error during parsing device name");
            return ret;
        }
        byte subcode = content[0];
        Logger.debug(logTag, "subcode:" + subcode);

        if(subcode == 0x0D){
            // 2 bytes length, then the name bytes
            byte[] len = new byte[2];
            System.arraycopy(content, 1, len, 0, 2);
            short deviceNameLen = ByteCodec.bytesToShort(len);
            // A header length of 0x8000 or above decodes as a negative short and is rejected.
            // Otherwise it must fit in the bytes after the three-byte header.
            if(deviceNameLen < 0 || deviceNameLen + 3 > content.length){
                Logger.error(logTag, "data length error during parsing device name");
                return ret;
            }
            byte[] value = new byte[deviceNameLen];
            System.arraycopy(content, 3, value, 0, deviceNameLen);
            deviceName = new String(value);
            ret = 0;
            Logger.warn(logTag, "photo deviceName: " + deviceName);
        } else {
            Logger.error(logTag, "photo request subcode error");
        }
        return ret;
    }

    /**
     * serializes queryData into data
     * @return 0 means success, -1 if there is nothing to query
     */
    public int makeQueryData(){
        // Only sections whose flag in queryData is 1 are written, in a fixed order: 0x01 alone,
        // 0x02 followed by the 0x0a field holding queryData.width, then 0x03 alone. Six bytes is
        // the size with all three present: 1 + (1 + 3) + 1. If nothing is flagged, the method
        // returns -1 and leaves data unchanged.
        int ret = 0;
        byte len = 0;
        byte[] dataPtr = new byte[6];

        if (1 == queryData.mode) {
            dataPtr[len] = 1;
            len++;
            Logger.debug(logTag, "make query showing");
        }

        if (1 == queryData.scale) {
            dataPtr[len] = 2;
            len++;

            byte[] value = packShortData((byte) 0x0a, queryData.width);
            System.arraycopy(value, 0, dataPtr, len, value.length);
            len += value.length;
            Logger.debug(logTag, "make check availability");
        }

        if (1 == queryData.rotation) {
            dataPtr[len] = 3;
            len++;
            Logger.debug(logTag, "make query slider type");
        }

        if (len == 0) {//no data
            Logger.error(logTag, "error of query data");
            ret =  -1;
        } else {
            data = new byte[len];
            System.arraycopy(dataPtr, 0, data, 0, len);
            Logger.debug(logTag, "make photo query success.");
        }

        return ret;
    }

    public int parseMobileIp(byte[] content){
        // Same checks as parseDeviceName, but the subcode must be 0x0E and the result goes to
        // mobileIp.
        int ret = -1;
        if (content.length < 3) {
            Logger.error(logTag, "data length error during parsing local ip");
            return ret;
        }
        byte subcode = content[0];
        Logger.debug(logTag, "subcode:" + subcode);

        if(subcode == 0x0E){
            // 2 bytes length, then the address bytes
            byte[] len = new byte[2];
            System.arraycopy(content, 1, len, 0, 2);
            short mobileIpLen = ByteCodec.bytesToShort(len);
            if(mobileIpLen < 0 || mobileIpLen + 3 > content.length){
                Logger.error(logTag, "data length error during parsing local ip");
                return ret;
            }
            byte[] value = new byte[mobileIpLen];
            System.arraycopy(content, 3, value, 0, mobileIpLen);
            mobileIp = new String(value);
            ret = 0;
            Logger.warn(logTag, "photo mobile ip: " + mobileIp);
        } else {
            Logger.error(logTag, "photo close subcode error");
        }
        return ret;
    }

    /**
     * The reply is assembled in a 1490-byte scratch buffer and then trimmed to count bytes. Each
     * section appears only when its flag is 1: 0x01 with the 0x0a field of queryData.height; 0x02
     * with the one-byte queryData.quality; 0x04 with the 0x0a field of queryData.width, which also
     * needs checkedHandle above 1<<24; and 0x03 with a slider count and one record per slider. If
     * no section was written, it returns -1 without touching data.
     */
    public int makeQueryResult(){

        int ret = 0;
        int count = 0;
        byte[] dataPtr = new byte[1490];

        if (1 == queryData.mode) {

            byte subcode = 0x01;
            dataPtr[count] = subcode;
            count += 1;

            byte[] shortByte = packShortData((byte) 0x0a, queryData.height);
            System.arraycopy(shortByte, 0, dataPtr, count, shortByte.length);
            count += shortByte.length;
            Logger.debug(logTag, "add showing handle:" + queryData.height + " datalen:" + count);
        }

        if (1 == queryData.scale) {
            int value = 2;
            byte subcode = (byte) value;
            dataPtr[count] = subcode;
            count += 1;

            subcode = queryData.quality;
            dataPtr[count] = subcode;
            count += 1;

            Logger.debug(logTag, "add check availability:" + queryData.quality + " datalen:" + count);
        }

        Logger.error(logTag, "add checked handle in query result: " + checkedHandle);
        // The comparison is strict, so checkedHandle equal to 16777216 does not add the 0x04
        // section.
        if (checkedHandle > (1<<24) && 1 == queryData.scale) {
            int value = 4;
            byte subcode = (byte) value;
            dataPtr[count] = subcode;
            count += 1;

            byte[] shortByte = packShortData((byte) 0x0a, queryData.width);
            System.arraycopy(shortByte, 0, dataPtr, count, shortByte.length);
            count += shortByte.length;

            Logger.debug(logTag, "add check availability handle:" + queryData.width + " datalen:" + count);
        }

        if (1 == queryData.rotation) {
            // The slider count goes out as a single byte and also bounds the byte loop below.
            byte num = (byte) sliderTypes.length;
            Logger.debug(logTag, "query result make, parcelSliderType length:" + num);

            byte subcode = 0x03;
            dataPtr[count] = subcode;
            count += 1;

            subcode = num;
            dataPtr[count] = subcode;
            count += 1;

            for (byte i = 0; i < num; i++) {
                Logger.debug(logTag, "query result make, parcelSliderType :" + i + "; Title: " + sliderTypes[i].sliderName);
                // Each slider record is a length byte, the 0x0c type field and, when named, a 0x0b
                // name field. For the name "ab" that puts 2 + 4 = 6 in the length byte and copies
                // 7 bytes.
                byte[] head = new byte[1];
                byte[] slideType = new byte[2];

                slideType[0] = 0x0c;
                slideType[1] = (byte) sliderTypes[i].type;

                if (sliderTypes[i].sliderName != null) {
                    byte subCodeLen = (byte) sliderTypes[i].sliderName.getBytes().length;
                    byte[] titleData = new byte[subCodeLen + 2];
                    titleData[0] = 0x0b;
                    titleData[1] = subCodeLen;
                    System.arraycopy(sliderTypes[i].sliderName.getBytes(), 0, titleData, 2, subCodeLen);
                    head[0] = (byte) (slideType.length + titleData.length);
                    byte[] dataTmp = PacketBuilder.build(head, slideType, titleData);
                    // head[0] + 1 covers the length byte plus the field bytes it counts, and count
                    // advances by the same amount below.
                    System.arraycopy(dataTmp, 0, dataPtr, count, head[0] + 1);
                } else {
                    head[0] = (byte) slideType.length;
                    byte[] dataTmp = PacketBuilder.build(head, slideType);
                    System.arraycopy(dataTmp, 0, dataPtr, count, head[0] + 1);
                }

                count += head[0] + 1;
            }
        }

        if (count == 0) {//no data
            Logger.error(logTag, "no query result.");
            ret =  -1;
        } else {
            data = new byte[count];
            System.arraycopy(dataPtr, 0, data, 0, count);
            Logger.debug(logTag, "make photo query result success. datalen:" + count);
        }

        return ret;
    }

    /**
     * The first byte becomes the code and any remaining bytes become the message. A lone code byte
     * keeps the previous errorMessage.
     */
    public int parseErrorData(byte[] content) {

        if (content.length < 1) {
            return -1;
        }
        errorCode = content[0];
        if (content.length > 1) {
            byte[] messageByte = new byte[(content.length - 1)];
            System.arraycopy(content, 1, messageByte, 0, (content.length - 1));
            errorMessage = new String(messageByte);
        }

        return 0;
    }

    public int makeViewSync() {
        // The layout is 20 bytes: syncVersion at 0, viewId at 2, the six parameters as shorts at 4
        // through 15, and scale as ByteCodec.floatToBytes gives it at 16. viewParams must hold at
        // least six entries, which both constructors check.
        data = new byte[4 + 6 * 2 + 4];
        System.arraycopy(ByteCodec.shortToBytes(syncVersion), 0, data, 0, 2);
        System.arraycopy(ByteCodec.shortToBytes(viewId), 0, data, 2, 2);
        System.arraycopy(ByteCodec.shortToBytes((short)viewParams[0]), 0, data, 4, 2);
        System.arraycopy(ByteCodec.shortToBytes((short)viewParams[1]), 0, data, 6, 2);
        System.arraycopy(ByteCodec.shortToBytes((short)viewParams[2]), 0, data, 8, 2);
        System.arraycopy(ByteCodec.shortToBytes((short)viewParams[3]), 0, data, 10, 2);
        System.arraycopy(ByteCodec.shortToBytes((short)viewParams[4]), 0, data,  12, 2);
        System.arraycopy(ByteCodec.shortToBytes((short)viewParams[5]), 0, data, 14, 2);
        System.arraycopy(ByteCodec.floatToBytes(scale), 0, data, 16, 4);
        Logger.debug(logTag, "make view sync success");
        return 0;
    }

    // count(1), then per handle: type(1), value(2)
    public int parseFileHandles(byte[] content) {
        // The count byte must be followed by count * 3 bytes. A count of 0x80 or more reads as
        // negative and is rejected, a count of 0 gives an empty array, and bytes beyond the
        // declared handles are ignored.
        if (content.length < 1 || content[0] < 0 || !hasBytes(content, 1, content[0] * 3)) {
            Logger.error(logTag, "file handles length error");
            return -1;
        }
        fileHandles = new int[content[0]];
        for (int i = 0; i < content[0]; i++)
        {
            // Entries whose type byte is not 0x0A are skipped and stay 0 in fileHandles.
            if (content[i*3+1] == 0x0A )
            {
                byte[] ids = new byte[2];
                ids[0] = content[i*3 + 2];
                ids[1] = content[i*3 + 3];
                fileHandles[i] = ByteCodec.bytesToShort(ids);
            }
        }
        return 0;
    }

    public int makeViewSyncWithTime() {
        // The layout is the same as makeViewSync plus syncTime as a four-byte int at offset 20, 24
        // bytes in all. parseViewSync reads that tail only when the version is at least 0x0101.
        data = new byte[4 + 6 * 2 + 4 + 4];
        System.arraycopy(ByteCodec.shortToBytes(syncVersion), 0, data, 0, 2);
        System.arraycopy(ByteCodec.shortToBytes(viewId), 0, data, 2, 2);
        System.arraycopy(ByteCodec.shortToBytes((short)viewParams[0]), 0, data, 4, 2);
        System.arraycopy(ByteCodec.shortToBytes((short)viewParams[1]), 0, data, 6, 2);
        System.arraycopy(ByteCodec.shortToBytes((short)viewParams[2]), 0, data, 8, 2);
        System.arraycopy(ByteCodec.shortToBytes((short)viewParams[3]), 0, data, 10, 2);
        System.arraycopy(ByteCodec.shortToBytes((short)viewParams[4]), 0, data,  12, 2);
        System.arraycopy(ByteCodec.shortToBytes((short)viewParams[5]), 0, data, 14, 2);
        System.arraycopy(ByteCodec.floatToBytes(scale), 0, data, 16, 4);
        System.arraycopy(ByteCodec.intToBytes(syncTime), 0, data, 20, 4);
        Logger.debug(logTag, "make view sync with time success");
        return 0;
    }

    public int parseQueryData(byte[] content) {
        int ret = 0;
        int i = 0;
        // A fresh ParcelPhotoQueryData means flags from an earlier query never carry over. A -1
        // return leaves it partly filled with the sections read so far.
        queryData = new ParcelPhotoQueryData();

        while (i < content.length) {

            byte type = content[i];
            switch (type) {
                case 1:
                    Logger.debug(logTag, "query show");
                    queryData.mode = 1;
                    i += 1;
                    break;
                case 2:
                    Logger.debug(logTag, "query availability");
                    queryData.scale = 1;
                    // The 0x02 section needs three bytes after the subcode, the marker plus two
                    // value bytes, so it spans the four bytes that i += 4 skips.
                    if (!hasBytes(content, i + 1, 3)) {
                        Logger.error(logTag, "data length error");
                        return -1;
                    }
                    type = content[i + 1];
                    if (type == 0x0a ) {
                        byte[] shortByte = new byte[2];
                        System.arraycopy(content, i + 2, shortByte, 0, 2);
                        queryData.width = ByteCodec.bytesToShort(shortByte);
                        Logger.debug(logTag, "check handle:" + queryData.width);
                        i += 4;
                    } else {
                        Logger.error(logTag, "not supported data type:" + type);
                        return -1;
                    }
                    break;
                case 3:
                    Logger.debug(logTag, "query slide show type");
                    queryData.rotation = 1;
                    ++i;
                    break;
                default:
                    Logger.error(logTag, "subcode error");
                    return -1;
            }
        }

        Logger.debug(logTag, "parse query success.");
        return ret;
    }

    public int makeRotation() {
        // The layout is 8 bytes: viewId at 0, a flag byte at 2 whose top bit carries mirror, byte
        // 3 left 0, and the angle as a float at 4. The |= works because a new Java array starts
        // zeroed.
        data = new byte[4 + 2 + 2];
        System.arraycopy(ByteCodec.shortToBytes(viewId), 0, data, 0, 2);
        data[2] |= mirror ? 1 << 7 : 0;
        System.arraycopy(ByteCodec.floatToBytes(rotateAngle), 0, data, 4, 4);
        Logger.debug(logTag, "make rotat success");
        return 0;
    }

    public int parseQueryResult(byte[] content) {
        int i = 0;
        // This decodes the makeQueryResult layout into a fresh ParcelPhotoQueryData. Section 0x02
        // sets width to -1, and a following 0x04 section replaces it with the decoded handle and
        // also sets the scale flag. Any unknown section byte returns -1.
        queryData = new ParcelPhotoQueryData();

        while (i < content.length) {

            byte type = content[i];
            switch (type) {
                case 1:
                    queryData.mode = 1;
                    if (!hasBytes(content, i + 1, 3)) {
                        Logger.error(logTag, "data length error");
                        return -1;
                    }
                    type = content[i + 1];
                    if (type == 0x0a ) {
                        byte[] shortByte = new byte[2];
                        System.arraycopy(content, i + 2, shortByte, 0, 2);
                        queryData.height = ByteCodec.bytesToShort(shortByte);
                        Logger.debug(logTag, "showing handle:" + queryData.height);
                        i += 4;
                    } else {
                        Logger.error(logTag, "not supported data type:" + type);
                        return -1;
                    }
                    break;
                case 2:
                    queryData.scale = 1;
                    if (!hasBytes(content, i + 1, 1)) {
                        Logger.error(logTag, "data length error");
                        return -1;
                    }
                    queryData.quality =  content[i + 1];
                    queryData.width = -1;
                    Logger.debug(logTag, "status:" + queryData.quality);
                    i += 2;
                    break;
                case 3:
                    queryData.rotation = 1;
                    if (!hasBytes(content, i + 1, 1)) {
                        Logger.error(logTag, "data length error");
                        return -1;
                    }
                    // The slider count is kept in queryData.format and also sizes sliderTypes, so
                    // a count of 0x80 or more reads as negative and is rejected below.
                    queryData.format  = content[i + 1];
                    byte index = 0;
                    int parcelSliderTypeLength = queryData.format;
                    if (parcelSliderTypeLength < 0) {
                        Logger.error(logTag, "slider type count error");
                        return -1;
                    }
                    sliderTypes = ParcelSliderType.CREATOR.newArray(parcelSliderTypeLength );
                    i += 2;
                    // Slots past the end of a short input stay null in sliderTypes.
                    while (i < content.length && index < parcelSliderTypeLength ) {

                        ParcelSliderType parcelSliderType = new ParcelSliderType();
                        int subTypeCount = content[i];
                        if (subTypeCount < 0) {
                            Logger.error(logTag, "data length error");
                            return -1;
                        }

                        ++i;
                        int k = 0;
                        while (k < subTypeCount) {

                            if (!hasBytes(content, i + k, 1)) {
                                Logger.error(logTag, "data length error");
                                return -1;
                            }
                            byte subcodeTmp = content[i + k];
                            Logger.debug(logTag, "photo ctrl data type:" + subcodeTmp);

                            switch (subcodeTmp) {
                                case 0x0B:
                                    if (!hasBytes(content, i + k + 1, 1)) {
                                        Logger.error(logTag, "data length error");
                                        return -1;
                                    }
                                    byte titleLen = content[i + k + 1];
                                    if (titleLen < 0 || !hasBytes(content, i + k + 2, titleLen)) {
                                        Logger.error(logTag, "title length error");
                                        return -1;
                                    }
                                    byte[] titleByte = new byte[titleLen];
                                    System.arraycopy(content, i + k + 2, titleByte, 0, titleLen);
                                    parcelSliderType.sliderName = new String(titleByte);
                                    Logger.debug(logTag, "file title:" + parcelSliderType.sliderName);
                                    k+= (2 + titleLen);
                                    break;
                                case 0x0C:
                                    if (!hasBytes(content, i + k + 1, 1)) {
                                        Logger.error(logTag, "data length error");
                                        return -1;
                                    }
                                    parcelSliderType.type = content[i + k + 1];
                                    Logger.debug(logTag, "type handle:" + parcelSliderType.type);
                                    k+=2;
                                    break;
                                default:
                                    Logger.error(logTag, "queyr result subcode error");
                                    return -1;
                            }
                        }

                        sliderTypes[index] = parcelSliderType;

                        // The next record is found by the declared record length, not by k, the
                        // bytes the field loop actually read.
                        i += subTypeCount;
                        index++;
                        Logger.debug(logTag, "k value:" + i);
                    }
                    break;
                case 4:
                    queryData.scale = 1;
                    if (!hasBytes(content, i + 1, 3)) {
                        Logger.error(logTag, "data length error");
                        return -1;
                    }
                    type = content[i + 1];
                    if (type == 0x0a ) {
                        byte[] shortByte = new byte[2];
                        System.arraycopy(content, i + 2, shortByte, 0, 2);
                        queryData.width = ByteCodec.bytesToShort(shortByte);
                        Logger.debug(logTag, "check availability handle:" + queryData.width);
                        i += 4;
                    } else {
                        Logger.error(logTag, "not supported data type:" + type);
                        return -1;
                    }
                    break;
                default:
                    Logger.error(logTag, "subcode error");
                    return -1;
            }
        }
        Logger.debug(logTag, "parse query result success.");
        return 0;
    }

    public int getTcpPort() {
        return tcpPort;
    }



    public int parseViewSync(byte[] content) {
        int ret = 0;
        // At least 20 bytes are needed for the base layout. Fields are overwritten in order, so a
        // version of 0x0101 or more with fewer than 24 bytes returns -1 after the base fields
        // already hold the new values, while syncTime keeps its old one.
        if (20 > content.length) {
            ret = -1;
        } else {
            viewParams = new int[6];
            byte[] shortByte = new byte[2];
            byte[] intByte = new byte[4];
            System.arraycopy(content, 0, shortByte, 0, 2);
            syncVersion = ByteCodec.bytesToShort(shortByte);

            System.arraycopy(content, 2, shortByte, 0, 2);
            viewId = ByteCodec.bytesToShort(shortByte);

            System.arraycopy(content, 4, shortByte, 0, 2);
            viewParams[0] = ByteCodec.bytesToShort(shortByte);

            System.arraycopy(content, 6, shortByte, 0, 2);
            viewParams[1] = ByteCodec.bytesToShort(shortByte);

            System.arraycopy(content, 8, shortByte, 0, 2);
            viewParams[2] = ByteCodec.bytesToShort(shortByte);

            System.arraycopy(content, 10, shortByte, 0, 2);
            viewParams[3] = ByteCodec.bytesToShort(shortByte);

            System.arraycopy(content, 12, shortByte, 0, 2);
            viewParams[4] = ByteCodec.bytesToShort(shortByte);

            System.arraycopy(content, 14, shortByte, 0, 2);
            viewParams[5] = ByteCodec.bytesToShort(shortByte);

            System.arraycopy(content, 16, intByte, 0, 4);
            scale = ByteCodec.bytesToFloat(intByte);
            if (syncVersion >= 0x0101 ) {
                if (24 > content.length) {
                    ret = -1;
                } else {
                    System.arraycopy(content, 20, intByte, 0, 4);
                    syncTime  = ByteCodec.bytesToInt(intByte);
                }
            }
        }

        return ret;
    }

    public int parseRotation(byte[] content) {
        int ret = 0;

        // At least 8 bytes are needed. Only bit 7 of byte 2 sets mirror, and byte 3 is ignored.
        if (8 > content.length) {
            ret = -1;
        } else {
            byte[] shortByte = new byte[2];
            byte[] intByte = new byte[4];
            System.arraycopy(content, 0, shortByte, 0, 2);
            viewId = ByteCodec.bytesToShort(shortByte);
            mirror = (content[2] & 0x80) != 0 ? true : false;
            System.arraycopy(content, 4, intByte, 0, 4);
            rotateAngle = ByteCodec.bytesToFloat(intByte);
        }
        return ret;
    }

    public short getScreenWidth() {
        return screenWidth;
    }

    public short getScreenHeight() {
        return screenHeight;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public byte getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public ParcelPhotoQueryData getQueryData() {
        return queryData;
    }

    public ParcelSliderType[] getSliderTypes() {
        return sliderTypes;
    }

    public int[] getFileHandles() {
        return fileHandles;
    }

    /**
     * The short is widened to int. A value of 0x0101 or more means the last sync that was built or
     * parsed carried a time.
     */
    public int getSyncVersion() {
        return syncVersion;
    }
}
