/*
 * Encodes and decodes a song packet as a run of tagged fields. The 0x03 URL and 0x04 title fields
 * are a tag, two length bytes and the text. The 0x10 border field is a tag and two bytes, while
 * the 0x11 edit state and 0x08 resolution fields are a tag and one byte each. The constructor
 * fills the fields. buildContent or buildUrlMessage writes them, after a leading length from
 * ByteCodec.shortToBytes, into the inherited data buffer. parseAttributes or parseUrlAndResolution
 * reads a field run back into the same fields.
 */
package quasanix.packet;

import com.evlerio.quasanix.common.Logger;

/**
 * 播放歌曲数据包
 */
public class MusicPacket extends BasePacket {
    private String logTag = "VideoURL";

    /**
     * Set only by the five-argument constructor, and only when a URL is given.
     */
    private boolean hasUrl = false;
    private byte resolution = 0;    //视频清晰度
    private String url = null;
    private String title = null;
    private short border = 0;
    private byte editState = 0;


    /**
     * A null url returns before any assignment, so title, border and edit state are dropped as
     * well and hasUrl stays false. The ints are narrowed: a border of 70000 becomes 4464, and an
     * editState of 300 becomes 44.
     */
    public MusicPacket(byte resolution, String title, String url, int border, int editState) {
        if (url == null) {
            Logger.warn(logTag, "music url is null");
            return;
        }
        this.resolution = resolution;
        this.title = title;
        this.border = (short) border;
        this.editState = (byte) editState;
        this.url = url;
        this.hasUrl = true;
    }

    /**
     * Leaves every field at its default, ready to be filled by a parse method.
     */
    public MusicPacket() {

    }

    /**
     * Writes the length, then the title field if title is non-null, then the URL field, then 0x10
     * with the border bytes, then 0x11 with the edit state. A null url still gives a three-byte
     * empty URL field.
     */
    public byte[] buildContent() {
        byte[] type = new byte[1];

		/*
	     * URL构建
		 */
        byte[] urlTypeAndLen = MusicPacket.encodeString((byte) 0x03, url);
        byte[] titleTypeAndLen = new byte[0];

        if (title != null) {
            titleTypeAndLen = MusicPacket.encodeString((byte) 0x04, title);
        }

        //边框
        type[0] = (byte) 0x10;
        byte[] borderTypeLen = ByteCodec.shortToBytes(border);
        //编辑状态
        byte[] editStateTypeValue = MusicPacket.encodeTypeValue((byte) 0x11, editState);
        // The length counts what follows it. For example, title "ab" gives 5 bytes and URL "xyz"
        // gives 6; add 2 for a two-byte border, 2 for the edit state and 1 for the border tag, for
        // 16 in all.
        byte[] contentLen = ByteCodec.shortToBytes((short) (titleTypeAndLen.length + urlTypeAndLen.length + borderTypeLen.length + editStateTypeValue.length + 1));
        Logger.debug(logTag, "data content:" + contentLen[0] + " : " + contentLen[1]);
        // The border tag in type comes right before the border bytes, because the 0x10 case in
        // parseAttributes reads the two bytes after its tag.
        data = ByteArrayUtils.concatSix(contentLen, titleTypeAndLen, urlTypeAndLen, type, borderTypeLen, editStateTypeValue);

        Logger.debug(logTag, "data content len:" + data.length);
        for (int i = 0; i < data.length; i++) {
            Logger.error(logTag, "data content: " + data[i]);
        }
        return data;
    }

    /**
     * URL, RESOLUTION类型的消息构建。
     * url型数据构成，可选
     * <p/>
     * url:
     * 03 长度 具体URL串
     * 08 resolution
     */
    public byte[] buildUrlMessage() {
        // The resolution field is always written, and the URL field follows only when url is
        // non-null. The length leaves out its own bytes: url "abc" gives 2 + 6 = 8, and no URL
        // gives 2.
        byte[] bRep = null;
        byte urlType = 0x08;

        byte[] bts2 = new byte[2];
        bts2[0] = urlType;
        bts2[1] = resolution;

        if (url != null) {
            bRep = MusicPacket.encodeString((byte) 0x03, url);
        }

        if (bRep != null) {
            byte[] bLen = ByteCodec.shortToBytes((short) (2 + bRep.length));
            Logger.info(logTag, "make: res, url.");
            data = ByteArrayUtils.concatThree(bLen, bts2, bRep);
        } else {
            byte[] bLen = ByteCodec.shortToBytes((short) 2);
            Logger.info(logTag, "make: res.");
            data = ByteArrayUtils.concatTwo(bLen, bts2);
        }

        Logger.info(logTag, "data len:" + data.length);

        return data;
    }


    /**
     * 频分解URL, RESOLUTION类型的消息。
     *
     * @param content：分析内容
     */
    public int parseUrlAndResolution(byte[] content) {
        // Reads fields from index 0, so a buffer from buildUrlMessage must be passed without its
        // length bytes. Returns 0 when the fields end exactly at the end of content. Returns -1 on
        // an unknown tag or a field that runs past the end. Fields parsed before a failure stay
        // set, a repeated tag overwrites the earlier value, and empty content returns 0 with
        // nothing changed.
        int i = 0;
        byte type = 0;
        while (i < content.length) {
            type = content[i];
            Logger.info(logTag, "type:" + type);
            switch (type) {
                case 0x03: {
                    Logger.info(logTag, "to parse url, i:" + i);
                    // The tag and both length bytes must be present before the length can be read.
                    if (i + 3 > content.length) {
                        Logger.error(logTag, "data length error during parsing url");
                        return -1;
                    }
                    byte[] tmpbLen = new byte[2];
                    System.arraycopy(content, i + 1, tmpbLen, 0, 2);
                    short len = ByteCodec.lengthBuffer(tmpbLen);
                    Logger.info(logTag, "url len:" + len);
                    i = i + 3;
                    // A negative length would make the array allocation throw, so it is rejected
                    // first.
                    if (len < 0) {
                        Logger.error(logTag, "invalid data length error during parsing url");
                        return -1;
                    }
                    // For example, a tag at index 2 with length 3 moves i to 5, so 5 + 3 must not
                    // exceed content.length; i then ends at 8.
                    if ((i + len) <= content.length) {
                        byte[] urlbyte = new byte[len];
                        System.arraycopy(content, i, urlbyte, 0, len);
                        // Decodes with the platform default charset, the same one getBytes uses in
                        // encodeString.
                        url = new String(urlbyte);
                        i = i + len;
                    } else {
                        Logger.error(logTag, "data length error during parsing url");
                        return -1;
                    }
                    break;
                }
                case 0x08: {
                    if (i + 2 > content.length) {
                        Logger.error(logTag, "data length error during parsing resolution");
                        return -1;
                    }
                    // Resolution is the single byte after its tag, so the field takes two bytes.
                    resolution = content[i + 1];
                    Logger.info(logTag, "resolution:" + resolution);
                    i = i + 2;
                    break;
                }
                default:
                    Logger.warn(logTag, "invalid type:" + type);
                    return -1;
            }
        }
        return 0;
    }

    /**
     * 解析所有属性字段。
     */
    public int parseAttributes(byte[] content) {
        // Follows the same reading and return rules as parseUrlAndResolution, for the tags that
        // buildContent writes. A 0x08 resolution field is not accepted here and returns -1.
        int i = 0;
        byte type = 0;
        while (i < content.length) {
            type = content[i];
            Logger.info(logTag, "type:" + type);
            switch (type) {
                case 0x03: {
                    Logger.info(logTag, "to parse url, i:" + i);
                    if (i + 3 > content.length) {
                        Logger.error(logTag, "data length error during parsing url");
                        return -1;
                    }
                    byte[] tmpbLen = new byte[2];
                    System.arraycopy(content, i + 1, tmpbLen, 0, 2);
                    short len = ByteCodec.lengthBuffer(tmpbLen);
                    Logger.info(logTag, "url len:" + len);
                    i = i + 3;
                    if (len < 0) {
                        Logger.error(logTag, "invalid data length error during parsing url");
                        return -1;
                    }
                    if ((i + len) <= content.length) {
                        byte[] urlbyte = new byte[len];
                        System.arraycopy(content, i, urlbyte, 0, len);
                        url = new String(urlbyte);
                        i = i + len;
                        Logger.info(logTag, "mUrl: " + url);
                    } else {
                        Logger.error(logTag, "data length error during parsing url");
                        return -1;
                    }
                    break;
                }
                // The title uses the URL layout. Its length counts bytes, so non-ASCII text is
                // longer than its char count.
                case 0x04: {
                    Logger.info(logTag, "to parse title, i:" + i);
                    if (i + 3 > content.length) {
                        Logger.error(logTag, "data length error during parsing title");
                        return -1;
                    }
                    byte[] tmpbLen = new byte[2];
                    System.arraycopy(content, i + 1, tmpbLen, 0, 2);
                    short len = ByteCodec.lengthBuffer(tmpbLen);
                    Logger.info(logTag, "title len:" + len);
                    i = i + 3;
                    if (len < 0) {
                        Logger.error(logTag, "invalid data length error during parsing url");
                        return -1;
                    }
                    if ((i + len) <= content.length) {
                        byte[] titlebyte = new byte[len];
                        System.arraycopy(content, i, titlebyte, 0, len);
                        title = new String(titlebyte);
                        i = i + len;
                        Logger.info(logTag, "mTitle: " + title);
                    } else {
                        Logger.error(logTag, "data length error during parsing url");
                        return -1;
                    }
                    break;
                }
                // The border has no length bytes: the two bytes after the tag are the value, so
                // the field is always three bytes long.
                case 0x10: {
                    if (i + 3 > content.length) {
                        Logger.error(logTag, "data length error during parsing border");
                        return -1;
                    }
                    byte[] tmpbLen = new byte[2];
                    System.arraycopy(content, i + 1, tmpbLen, 0, 2);
                    border = ByteCodec.lengthBuffer(tmpbLen);
                    i = i + 3;
                    Logger.info(logTag, "border: " + border);
                    break;
                }
                // The edit state is one raw byte, as encodeTypeValue writes it.
                case 0x11: {
                    if (i + 2 > content.length) {
                        Logger.error(logTag, "data length error during parsing edit state");
                        return -1;
                    }
                    editState = content[i + 1];
                    Logger.info(logTag, "music edit state:" + editState);
                    i = i + 2;
                    break;
                }
                default:
                    Logger.warn(logTag, "invalid type:" + type);
                    return -1;
            }
        }
        return 0;
    }


    /**
     * 该函数仅用于：URL, TITLE类型的消息。
     */
    public static byte[] encodeString(byte type, String src) {
        // A null src becomes an empty payload, which gives three bytes: the tag and a zero length.
        // Otherwise the result is 3 plus the bytes from getBytes, so "abc" gives 6. A payload over
        // 32767 bytes wraps the short length to a negative value.
        byte[] src_byte = null;
        if (src != null) {
            src_byte = src.getBytes();
        } else {
            src_byte = new byte[0];
        }
        byte[] bLen = ByteCodec.shortToBytes((short) src_byte.length);
        int length = 1 + 2 + src_byte.length;
        byte[] data = new byte[length];
        data[0] = type;
        System.arraycopy(bLen, 0, data, 1, 2);
        System.arraycopy(src_byte, 0, data, 1 + 2, src_byte.length);

        return data;
    }

    /**
     * Builds a two-byte field from a tag and any one-byte value; buildContent uses it for the edit
     * state.
     */
    public static byte[] encodeTypeValue(byte type, byte resolution) {
        return new byte[]{type, resolution};
    }
}
