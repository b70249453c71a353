/*
 * Encodes and decodes the tagged byte payloads of playback-control packets, keeping the last built
 * or parsed payload in the inherited data field. Each field is a one-byte tag followed by a
 * fixed-width value, or by a two-byte length and that many bytes; the static encode helpers write
 * these and the parse methods read them back. Each constructor with arguments sets fields and then
 * at once builds data for one message kind: a seek position, a parameter string, a reverse request
 * or single command byte, a query request or result, or full play data. The parse methods store
 * what they decode in this instance's fields; the int-returning ones give 0 on success and -1 on
 * input they reject. The build and parse sides of play data and of queries use the same tag
 * numbers, so a change on one side must be matched on the other.
 */
package quasanix.packet;

import com.evlerio.quasanix.common.aidl.video.ParcelEvlerioVideoInfo;
import com.evlerio.quasanix.common.aidl.video.ParcelQueryData;
import com.evlerio.quasanix.common.aidl.video.ParcelReverseRequest;
import com.evlerio.quasanix.common.aidl.video.ParcelVideoBasicInfo;
import com.evlerio.quasanix.common.aidl.video.ParcelVideoURL;
import com.evlerio.quasanix.common.Logger;

import java.util.ArrayList;
import java.util.List;

public class PlayCtrlData extends BasePacket {
    /**
     * Tag passed to every Logger call made by this class.
     */
    private String logTag = "PlayCtrlData";
    /**
     * Int value carried under tag 1 of play data.
     */
    private int length;
    private int position; // seek position
    private String title; // title
    private String url; // url
    private byte cmdCode; // operation code
    /**
     * Last value set by buildCmdParam or read by parseCmdParam.
     */
    private byte cmdParam;
    /**
     * Last value set by buildReplyCode or read by parseReplyCode; 0 when parsed from a null
     * buffer.
     */
    private byte replyCode;
    /**
     * Text decoded by parseFlagAndName from every byte after the flag byte.
     */
    private String clientInfo;
    /**
     * First byte of the buffer given to parseFlagAndName.
     */
    private byte flag;
    /**
     * Its fields equal to 1 pick which tags buildQuery and buildQueryResult emit; parseQuery and
     * parseQueryData replace it with a fresh object.
     */
    private ParcelQueryData queryData;
    /**
     * Filled by the play-data constructor or appended to by tag 5 in parsePlayData; buildPlayData
     * writes each entry under a tag 5 block.
     */
    private ArrayList<MusicPacket> videoUrls = new ArrayList<>();
    /**
     * Set from the constructor's argument or from tag 6 in parsePlayData; null means buildPlayData
     * adds no such bytes.
     */
    private EvlerioVideoInfo evlerioInfo;
    /**
     * 设备名称
     */
    private String deviceName;
    /**
     * String sent or received under tag 13.
     */
    private String spParams;

    /**
     * Text decoded by parseResultText, or null when it was given a null buffer.
     */
    private String resultText;
    /**
     * Single byte read by parseState, stored sign-extended as an int.
     */
    private int state;

    /**
     * Holds the command byte sent under tag 2 by buildReverseRequest and read back by
     * parseReverseRequest.
     */
    private ParcelReverseRequest reverseRequest;
    /**
     * JSON-style text carried under tag 18, written and kept only when needParseMetadata is true.
     */
    private String musicMetadata;
    /**
     * Text read from tag 19 of play data.
     */
    private String userAgent;

    /**
     * Leaves every field at its default so one of the parse methods can fill it.
     */
    public PlayCtrlData() {
    }

    public byte getFlag() {
        return flag;
    }

    public String getResultText() {
        return resultText;
    }

    public String getClientInfo() {
        return clientInfo;
    }

    public ParcelQueryData getQueryData() {
        return queryData;
    }

    public ParcelReverseRequest getReverseRequest() {
        return reverseRequest;
    }

    /**
     * Builds a one-byte payload holding only the code and records it in cmdCode.
     */
    public byte[] buildCmdCode(byte code) {
        cmdCode = code;
        data = new byte[1];
        data[0] = code;
        return data;
    }

    /**
     * Reads only the first byte; a null buffer yields 0 rather than an error.
     */
    public byte parseCmdCode(byte[] data) {
        if (data == null) {
            cmdCode = 0;
        } else {
            cmdCode = data[0];
        }
        return cmdCode;
    }

    /**
     * Same one-byte layout as buildCmdCode, but records the value in replyCode.
     */
    public byte[] buildReplyCode(byte code) {
        replyCode = code;
        data = new byte[1];
        data[0] = code;
        return data;
    }

    /**
     * Null input gives 0; any bytes after the first are ignored.
     */
    public byte parseReplyCode(byte[] datas) {
        if (datas == null) {
            replyCode = 0;
        } else {
            replyCode = datas[0];
        }
        return replyCode;
    }

    /**
     * Keeps the raw buffer as data and decodes it with the platform default charset; it returns 0
     * in both the null and non-null cases.
     */
    public int parseResultText(byte[] datas) {
        if (datas == null) {
            data = null;
            resultText = null;
        } else {
            data = datas;
            resultText = new String(data);
        }
        return 0;
    }

    /**
     * Layout is one flag byte then the client text; a one-byte buffer sets flag and leaves
     * clientInfo as it was.
     */
    public int parseFlagAndName(byte[] datas) {
        flag = datas[0];
        if (datas.length > 1) {
            byte[] name = new byte[datas.length - 1];
            System.arraycopy(datas, 1, name, 0, datas.length - 1);
            clientInfo = new String(name);
        }

        return 0;
    }

    /**
     * One-byte payload holding the parameter, also kept in cmdParam.
     */
    public byte[] buildCmdParam(byte param) {
        cmdParam = param;
        data = new byte[1];
        data[0] = param;

        return data;
    }

    /**
     * Null input gives 0; only the first byte is read.
     */
    public byte parseCmdParam(byte[] datas) {
        if (datas == null) {
            cmdParam = 0;
        } else {
            cmdParam = datas[0];
        }
        return cmdParam;
    }

    /**
     * Produces two bytes, tag 2 then the command; reverseRequest must already be set, as the
     * reverse-request constructor does before calling this.
     */
    public byte[] buildReverseRequest() {
        data = encodeByteField((byte)2, reverseRequest.command);
        return data;
    }

    /**
     * Accepts exactly the two-byte layout buildReverseRequest writes, with tag 2 first, and
     * creates a new ParcelReverseRequest only when both checks pass.
     */
    public int parseReverseRequest(byte[] buf) {
        if (buf.length != 2) {
            return -1;
        } else {
            if (2 != buf[0]) {
                return -1;
            }

            reverseRequest = new ParcelReverseRequest();
            reverseRequest.command = buf[1];
        }
        return 0;
    }

    /**
     * The cast keeps only the low eight bits, so a cmd of 300 is sent as 44.
     */
    public byte[] buildIntCommand(int cmd) {
        data = new byte[1];
        data[0] = (byte)cmd;
        return data;
    }

    /**
     * Accepts only a one-byte buffer; any other length returns -1 and leaves state unchanged.
     */
    public int parseState(byte[] datas) {
        if (datas.length != 1) {
            return -1;
        } else {
            state = datas[0];
        }
        return 0;
    }

    /**
     * Five bytes: tag 2 then the four bytes of position from ByteCodec.intToBytes.
     */
    public byte[] buildSeekData() {
        data = encodeIntField((byte) 2, position);
        return data;
    }

    /**
     * Requires the exact five-byte length that buildSeekData produces; decodeIntPayload skips the
     * leading tag byte and reads the four after it.
     */
    public int parseSeekData(byte[] datas) {
        if (datas.length != 5) {
            Logger.error(logTag, "seek data length is not correct");
            return -1;
        } else {
            position = decodeIntPayload(datas);
        }

        return 0;
    }

    /**
     * Reads bytes 1 to 4 as an int, so the buffer needs at least five bytes; byte 0 is not looked
     * at.
     */
    public static int decodeIntPayload(byte[] datas) {
        byte[] value = new byte[4];
        System.arraycopy(datas, 1, value, 0, 4);
        return ByteCodec.bytesToInt(value);
    }

    /**
     * Walks datas one tag at a time until the end, storing each value in its field. Fixed-width
     * tags (1, 2, 5, 6) move i past themselves and continue; length-prefixed tags (3, 4, 13, 14,
     * 18, 19) set end and break, so the shared assignment after the switch moves i past their
     * bodies. The first bad length or unknown tag returns -1, and fields filled earlier in the
     * same call stay set. needParseMetadata picks the tag 5 layout and whether tag 18 text is
     * kept.
     */
    public int parsePlayData(byte[] datas, boolean needParseMetadata) {
        int i = 0;
        int end = 0;
        // On each pass i points at a tag byte, never inside a value.
        while (i < datas.length) {
            switch (datas[i]) {
                case 1: {
                    // Needs the tag plus four value bytes; a tag at index 8 of a 12-byte buffer
                    // has only three left and is rejected.
                    if (i + 5 > datas.length) {
                        Logger.error(logTag, "data length error during parsing length");
                        return -1;
                    }
                    byte[] len = new byte[4];
                    System.arraycopy(datas, i + 1, len, 0, 4);
                    length = ByteCodec.bytesToInt(len);
                    Logger.info(logTag, "len:" + length);
                    // continue bypasses the i = end after the switch, which here would move i to a
                    // stale end from an earlier string tag, or to 0.
                    i += 5;
                    continue;
                }
                case 2: {
                    if (i + 5 > datas.length) {
                        Logger.error(logTag, "data length error during parsing position");
                        return -1;
                    }
                    byte[] pos = new byte[4];
                    System.arraycopy(datas, i + 1, pos, 0, 4);
                    position = ByteCodec.bytesToInt(pos);
                    Logger.debug(logTag, "pos:" + position);
                    i += 5;
                    continue;
                }
                case 3: {
                    Logger.debug(logTag, "to parse url, i:" + i);
                    // Layout is tag, two-byte length, then that many bytes; for a tag at i = 10
                    // with length 4, i becomes 13, end 17, bytes 13 to 16 form the url, and the
                    // loop resumes at 17.
                    if (i + 3 > datas.length) {
                        Logger.error(logTag, "data length error during parsing url");
                        return -1;
                    }
                    byte[] url_len = new byte[2];
                    System.arraycopy(datas, i + 1, url_len, 0, 2);
                    short len = ByteCodec.bytesToShort(url_len);
                    Logger.debug(logTag, "url len:" + len);
                    i += 3;
                    // The length is a signed short, so values with the top bit set read as
                    // negative and are rejected; at most 32767 bytes can follow.
                    if (len < 0) {
                        Logger.error(logTag, "invalid data length error during parsing url");
                        return -1;
                    }

                    end = i + len;
                    if (end > datas.length) {
                        Logger.error(logTag, "data length error during parsing url");
                        return -1;
                    }

                    byte[] url_sub = new byte[len];
                    System.arraycopy(datas, i, url_sub, 0, len);
                    url = new String(url_sub);

                    break;
                }
                case 4: {
                    if (i + 3 > datas.length) {
                        Logger.error(logTag, "data length error during parsing title");
                        return -1;
                    }
                    byte[] title_len = new byte[2];
                    System.arraycopy(datas, i + 1, title_len, 0, 2);
                    short len = ByteCodec.bytesToShort(title_len);
                    i += 3;
                    if (len < 0) {
                        Logger.error(logTag, "invalid data length error during parsing title");
                        return -1;
                    }
                    end = i + len;
                    if (end > datas.length) {
                        Logger.error(logTag, "data length error during parsing title");
                        return -1;
                    }

                    byte[] title_sub = new byte[len];
                    System.arraycopy(datas, i, title_sub, 0, len);
                    title = new String(title_sub);
                    break;
                }
                // Tag 5 is a list of entries, each a two-byte length and a body. With
                // needParseMetadata the count is two bytes and bodies go to parseAttributes;
                // without it the count is one byte and bodies go to parseUrlAndResolution. Entries
                // are appended to videoUrls, which this method does not clear.
                case 5: {
                    if (needParseMetadata) {
                        if (i + 3 > datas.length) {
                            Logger.error(logTag, "data length error during parsing video urls");
                            return -1;
                        }
                        byte[] urlNumData = new byte[2];
                        System.arraycopy(datas, i + 1, urlNumData, 0, 2);
                        short urlNum = ByteCodec.bytesToShort(urlNumData);
                        // startIndex is the offset from the tag to the next entry. It starts past
                        // the tag and the two count bytes; with two entries of lengths 10 and 6 it
                        // goes 3, 15, 23, so i moves 23 bytes.
                        int startIndex = 3;
                        for (short j = 0; j < urlNum; j++) {
                            MusicPacket videoUrl = new MusicPacket();
                            if (i + startIndex + 2 > datas.length) {
                                Logger.error(logTag, "data length error during parsing video urls");
                                return -1;
                            }
                            byte[] tmp = new byte[2];
                            System.arraycopy(datas, i + startIndex, tmp, 0, 2);
                            short len = ByteCodec.bytesToShort(tmp);
                            if (len < 0 || i + startIndex + 2 + len > datas.length) {
                                Logger.error(logTag, "data length error during parsing video urls");
                                return -1;
                            }
                            byte[] rawdata = new byte[len];
                            System.arraycopy(datas, i + startIndex + 2, rawdata, 0, len);
                            // A body that fails to parse aborts the whole call; entries already
                            // added stay in videoUrls.
                            if (videoUrl.parseAttributes(rawdata) != 0) {
                                Logger.error(logTag, "parse Video URL failed");
                                return -1;
                            }
                            videoUrls.add(videoUrl);
                            startIndex = startIndex + len + 2;
                        }
                        Logger.debug(logTag, "parse urls success:" + urlNum);
                        i += startIndex;
                    } else {
                        if (i + 2 > datas.length) {
                            Logger.error(logTag, "data length error during parsing video urls");
                            return -1;
                        }
                        // A single count byte, signed, so a count of 128 or more reads as negative
                        // and the loop adds nothing.
                        byte urlNum = datas[i + 1];
                        // Starts past the tag and the one count byte; entries of lengths 10 and 6
                        // take startIndex 2, 14, 22.
                        int startIndex = 2;
                        for (byte j = 0; j < urlNum; j++) {
                            MusicPacket videoUrl = new MusicPacket();
                            if (i + startIndex + 2 > datas.length) {
                                Logger.error(logTag, "data length error during parsing video urls");
                                return -1;
                            }
                            byte[] tmp = new byte[2];
                            System.arraycopy(datas, i + startIndex, tmp, 0, 2);
                            short len = ByteCodec.bytesToShort(tmp);
                            if (len < 0 || i + startIndex + 2 + len > datas.length) {
                                Logger.error(logTag, "data length error during parsing video urls");
                                return -1;
                            }
                            byte[] rawdata = new byte[len];
                            System.arraycopy(datas, i + startIndex + 2, rawdata, 0, len);
                            if (videoUrl.parseUrlAndResolution(rawdata) != 0) {
                                Logger.error(logTag, "parse Video URL failed");
                                return -1;
                            }
                            videoUrls.add(videoUrl);
                            startIndex = startIndex + len + 2;
                        }
                        Logger.debug(logTag, "parse urls success:" + urlNum);
                        i += startIndex;
                    }

                    continue;
                }
                // Tag 6 has a one-byte length and a body given to EvlerioVideoInfo.parse; a length
                // of 20 moves i by 22.
                case 6: {
                    evlerioInfo = new EvlerioVideoInfo();
                    if (i + 2 > datas.length) {
                        Logger.error(logTag, "data length error during parsing Evlerio Video Info");
                        return -1;
                    }
                    byte bvdi_len = datas[i + 1];
                    // The length byte is signed, so only 0 to 127 is accepted.
                    if (bvdi_len < 0 || i + 2 + bvdi_len > datas.length) {
                        Logger.error(logTag, "data length error during parsing Evlerio Video Info");
                        return -1;
                    }
                    byte[] bvsi = new byte[bvdi_len];
                    System.arraycopy(datas, i + 2, bvsi, 0, bvdi_len);
                    if (evlerioInfo.parse(bvsi) != 0) {
                        Logger.error(logTag, "parse Evlerio Video Info failed");
                        return -1;
                    }

                    Logger.debug(logTag, "parse Evlerio Video Info success.");
                    i += (bvdi_len + 2);
                    continue;
                }
                // Same tag, two-byte length and bytes layout as the url; the text goes to
                // deviceName.
                case 14: {
                    if (i + 3 > datas.length) {
                        Logger.error(logTag, "data length error during parsing device name");
                        return -1;
                    }
                    byte[] urlLenData = new byte[2];
                    System.arraycopy(datas, i + 1, urlLenData, 0, 2);
                    short urlLen = ByteCodec.bytesToShort(urlLenData);
                    i += 3;
                    if (urlLen < 0) {
                        Logger.error(logTag, "invalid data length error during parsing device name");
                        return -1;
                    }
                    end = i + urlLen;
                    if (end > datas.length) {
                        Logger.error(logTag, "data length error during parsing device name");
                        return -1;
                    }

                    byte[] devcieNameData = new byte[urlLen];
                    System.arraycopy(datas, i, devcieNameData, 0, urlLen);
                    deviceName = new String(devcieNameData);
                    break;
                }
                // Tag 18 carries metadata text in the usual length-prefixed layout.
                case 18: {
                    if (i + 3 > datas.length) {
                        Logger.error(logTag, "data length error during parsing music meta data");
                        return -1;
                    }
                    byte[] mdLenData = new byte[2];
                    System.arraycopy(datas, i + 1, mdLenData, 0, 2);
                    short mdLen = ByteCodec.bytesToShort(mdLenData);
                    Logger.debug(logTag, "metadata len:" + mdLen);
                    i += 3;
                    // The length is checked in both modes so that end always points past this
                    // field.
                    if (mdLen < 0) {
                        Logger.error(logTag, "invalid data length error during parsing music meta data");
                        return -1;
                    }

                    end = i + mdLen;
                    if (end > datas.length) {
                        Logger.error(logTag, "data length error during parsing music meta data");
                        return -1;
                    }

                    // When metadata is not wanted, end is already set, so this break skips the
                    // bytes without storing them.
                    if (!needParseMetadata) {
                        break;
                    }
                    byte[] mdData = new byte[mdLen];
                    System.arraycopy(datas, i, mdData, 0, mdLen);
                    musicMetadata = new String(mdData);
                    Logger.debug(logTag, "mMusicJsonMetadata: " + musicMetadata);

                    break;
                }
                // Tag 19 uses the length-prefixed layout and fills userAgent.
                case 19: {
                    Logger.debug(logTag, "to parse url, i:" + i);
                    if (i + 3 > datas.length) {
                        Logger.error(logTag, "data length error during parsing ua");
                        return -1;
                    }
                    byte[] uaLenData = new byte[2];
                    System.arraycopy(datas, i + 1, uaLenData, 0, 2);
                    short uaLen = ByteCodec.bytesToShort(uaLenData);
                    Logger.debug(logTag, "ua len:" + uaLen);
                    i += 3;
                    if (uaLen < 0) {
                        Logger.error(logTag, "invalid data length error during parsing ua");
                        return -1;
                    }

                    end = i + uaLen;
                    if (end > datas.length) {
                        Logger.error(logTag, "data length error during parsing url");
                        return -1;
                    }

                    byte[] uaData = new byte[uaLen];
                    System.arraycopy(datas, i, uaData, 0, uaLen);
                    userAgent = new String(uaData);
                    break;
                }
                // Tag 13 uses the length-prefixed layout and fills spParams, the same field the
                // string constructor encodes.
                case 13: {
                    Logger.debug(logTag, "to parse sp parameters, i:" + i);
                    if (i + 3 > datas.length) {
                        Logger.error(logTag, "data length error during parsing sp parameters");
                        return -1;
                    }
                    byte[] url_len = new byte[2];
                    System.arraycopy(datas, i + 1, url_len, 0, 2);
                    short len = ByteCodec.bytesToShort(url_len);
                    Logger.debug(logTag, "sp parameters:" + len);
                    i += 3;
                    if (len < 0) {
                        Logger.error(logTag, "invalid data length error during parsing sp parameters");
                        return -1;
                    }

                    end = i + len;
                    if (end > datas.length) {
                        Logger.error(logTag, "data length error during parsing sp parameters");
                        return -1;
                    }

                    byte[] param_sub = new byte[len];
                    System.arraycopy(datas, i, param_sub, 0, len);
                    spParams = new String(param_sub);
                    break;
                }
                // Values carry no self-describing length, so an unknown tag cannot be skipped and
                // the whole parse fails.
                default:
                    Logger.error(logTag, "subcode error");
                    return -1;
            }

            // Reached only by the length-prefixed cases, each of which has just set end to the
            // byte after its body.
            i = end;
        }
        Logger.debug(logTag, "parse paly data success.");
        return 0;
    }

    /**
     * Replaces data with a two-byte field, tag 6 then the volume.
     */
    public void setVolume(byte volume) {
        data = encodeByteField((byte) 6, volume);
    }

    /**
     * Replaces data with a two-byte field, tag 7 then the resolution.
     */
    public void setResolution(byte resolution) {
        data = encodeByteField((byte) 7, resolution);
    }

    /**
     * Replaces data with a two-byte field, tag 8 then the source.
     */
    public void setSource(byte source) {
        data = encodeByteField((byte) 8, source);
    }

    /**
     * Sets spParams and encodes it as a single tag 13 field in data.
     */
    public PlayCtrlData(String spParams) {
        this.spParams = spParams;
        buildSpParams();
    }

    /**
     * Sets position and builds the five-byte seek payload.
     */
    public PlayCtrlData(int position) {
        this.position = position;
        buildSeekData();
    }

    /**
     * When isIntCommand is false, the request's command is sent as tag 2 plus one byte and command
     * is ignored; when true, reverseRequest is ignored and command becomes a single truncated
     * byte.
     */
    public PlayCtrlData(ParcelReverseRequest reverseRequest, int command, boolean isIntCommand) {
        if (!isIntCommand) {
            this.reverseRequest = reverseRequest;
            buildReverseRequest();
        } else {
            buildIntCommand(command);
        }
    }

    /**
     * queryData must not be null, since its fields are read for the log line before either builder
     * runs.
     */
    public PlayCtrlData(ParcelQueryData queryData, byte type) {
        this.queryData = queryData;
        Logger.debug(logTag, "len:" + this.queryData.pageIndex + " pos:" + this.queryData.pageSize
                + " title:" + this.queryData.keyword + " url:" + this.queryData.tag);
        // type 1 builds the query request, anything else builds the query result
        if (1 == type) {
            buildQuery();
        } else {
            buildQueryResult();
        }
    }

    /**
     * The payload is one tag 13 field; a null spParams gives a three-byte field with length zero.
     */
    private byte[] buildSpParams() {
        byte[] byteData;
        byteData = encodeStringField((byte)13, spParams);
        Logger.debug(logTag, "make sp parameters.");
        data = byteData;
        Logger.debug(logTag, "parse paly data success. len:" + data.length);
        return data;
    }

    /**
     * info must not be null; null videoURLs or evlerioInfo leave those parts out. Each
     * ParcelVideoURL becomes a MusicPacket from its type, referer, url, width and height, and the
     * video info is copied from its videoId, episode and source. Ends by building the play payload
     * for the chosen mode.
     */
    public PlayCtrlData(ParcelVideoBasicInfo info, List<ParcelVideoURL> videoURLs,
                        ParcelEvlerioVideoInfo evlerioInfo, boolean needParseMetadata) {
        length = info.length;
        position = info.position;
        url = info.url;
        title = info.title;
        deviceName = info.deviceName;
        musicMetadata = info.musicMetadata;
        videoUrls.clear();
        if (null != videoURLs) {
            for (int i = 0; i < videoURLs.size(); i++) {
                videoUrls.add(
                        new MusicPacket(videoURLs.get(i).type, videoURLs.get(i).referer, videoURLs
                                .get(i).url, videoURLs.get(i).width, videoURLs.get(i).height)
                );
            }
        }

        this.evlerioInfo = null;
        if (null != evlerioInfo) {
            this.evlerioInfo = new EvlerioVideoInfo(evlerioInfo.videoId, evlerioInfo.episode,
                    evlerioInfo.source);
        }

        buildPlayData(needParseMetadata);
    }

    /**
     * Writes length and position, then url, title and device name when they are set, then the tag
     * 5 list and tag 18 metadata, then the video info bytes. needParseMetadata must match the
     * value the receiver passes to parsePlayData, since the tag 5 count width differs between
     * modes.
     */
    private byte[] buildPlayData(boolean needParseMetadata) {
        // Tags 1 and 2 are always written, so the payload is at least ten bytes.
        byte[] byteData = encodeIntField((byte)1, length);
        byte[] temp = encodeIntField((byte)2, position);

        byte[] url_data = null;
        if (null != url) {
            url_data = encodeStringField((byte)3, url);
        }

        byte[] title_data = null;
        if (null != title) {
            title_data = encodeStringField((byte)4, title);
        }
        byte[] device_name_data = null;
        if (null != deviceName) {
            device_name_data = encodeStringField((byte)14, deviceName);
        }

        // Only the non-null string fields are concatenated, in the order url then title.
        if (null != url_data) {
            if (null != title_data) {
                Logger.debug(logTag, "make: len, pos, url and title.");
                data = ByteArrayUtils.concatFour(byteData, temp, url_data, title_data);
            } else {
                Logger.debug(logTag, "make: len, pos, url.");
                data = ByteArrayUtils.concatThree(byteData, temp, url_data);
            }
        } else {
            if (null != title_data) {
                Logger.debug(logTag, "make: len, pos and title.");
                data = ByteArrayUtils.concatThree(byteData, temp, title_data);
            } else {
                Logger.debug(logTag, "make: len, pos.");
                data = ByteArrayUtils.concatTwo(byteData, temp);
            }

        }

        // The device name field goes after url and title, ahead of the video list.
        if (device_name_data != null) {
            Logger.debug(logTag, "make: add devicename.");
            data = ByteArrayUtils.concatTwo(data, device_name_data);
        }

        // count holds the tag 5 byte. bvus stays empty when there are no entries and no metadata,
        // and then nothing is added for them.
        byte[] bvus = new byte[0];
        byte[] count = {5};
        // The two-byte count, the buildContent entries and the tag 18 text match the
        // needParseMetadata branch of the parser.
        if (needParseMetadata) {
            int numVideoUrls = 0;
            for (MusicPacket videoUrl:videoUrls) {
                byte[] vUrlTmp = videoUrl.buildContent();
                // An entry whose builder returns null is skipped and not counted, so the count
                // equals the entries written.
                if (vUrlTmp != null) {
                    bvus = ByteArrayUtils.concatTwo(bvus, vUrlTmp);
                    numVideoUrls++;
                }
                Logger.debug(logTag, "bvus len:" + bvus.length);
            }
            // The tag and count header is added only when at least one entry was written.
            if (numVideoUrls>0) {
                byte[] vUrlNum = ByteCodec.shortToBytes((short) numVideoUrls);
                bvus = ByteArrayUtils.concatThree(count, vUrlNum, bvus);
            }

            if (musicMetadata != null) {
                byte[] mdData = encodeStringField((byte) 18, musicMetadata);
                bvus = ByteArrayUtils.concatTwo(bvus, mdData);
            }
        } else {
            // The one-byte count form pairs with the parser's branch for needParseMetadata false;
            // musicMetadata is not written in this mode.
            byte[] numVideoUrls = new byte[1];
            for (MusicPacket videoUrl:videoUrls) {
                byte[] tmp = videoUrl.buildUrlMessage();
                if (tmp!=null) {
                    bvus = ByteArrayUtils.concatTwo(bvus, tmp);
                    numVideoUrls[0]++;
                }

                Logger.debug(logTag, "bvus len:" + bvus.length);
            }
            if (numVideoUrls[0]>0) {
                bvus = ByteArrayUtils.concatThree(count, numVideoUrls, bvus);
            }

        }

        // Appended exactly as toBytes returns it, with no tag or length added here.
        byte[] bvdi = new byte[0];
        if (evlerioInfo != null) {
            bvdi = evlerioInfo.toBytes();
            Logger.debug(logTag, "bdvi len:" + bvdi.length);
        }

        // Joins only the non-empty parts, keeping the order list then video info.
        if (bvus.length == 0) {
            if (bvdi.length != 0) {
                data = ByteArrayUtils.concatTwo(data, bvdi);
            }
        } else {
            if (bvdi.length == 0)
                data = ByteArrayUtils.concatTwo(data, bvus);
            else
                data = ByteArrayUtils.concatThree(data, bvus, bvdi);
        }
        Logger.debug(logTag, "parse paly data success. len:" + data.length);
        return data;
    }

    /**
     * Five bytes: the tag, then the four bytes from ByteCodec.intToBytes in the order it returns
     * them.
     */
    public static byte[] encodeIntField(byte code, int value) {
        byte[] tmp = ByteCodec.intToBytes(value);
        byte[] ret = new byte[5];
        ret[0] = code;
        System.arraycopy(tmp, 0, ret, 1, 4);
        return ret;
    }

    /**
     * Nine bytes: the tag, then the eight bytes from ByteCodec.longToBytes.
     */
    public static byte[] encodeLongField(byte code, long value) {
        byte[] tmp = ByteCodec.longToBytes(value);
        byte[] ret = new byte[9];
        ret[0] = code;
        System.arraycopy(tmp, 0, ret, 1, 8);
        return ret;
    }

    /**
     * Two bytes: the tag and the raw value.
     */
    public static byte[] encodeByteField(byte code, byte value) {
        byte[] ret = new byte[2];
        ret[0] = code;
        ret[1] = value;
        return ret;
    }

    /**
     * The length counts encoded bytes from the platform default charset, not characters. For code
     * 13 and "abc" the result is six bytes: 13, two length bytes for 3, then the three text bytes.
     * A null value gives a three-byte field with length zero.
     */
    public static byte[] encodeStringField(byte code, String value) {
        byte[] data = {};
        if (null != value) {
            data = value.getBytes();
        }
        byte[] length = ByteCodec.shortToBytes((short) data.length);
        byte[] ret = new byte[3 + data.length];
        ret[0] = code;
        System.arraycopy(length, 0, ret, 1, 2);
        System.arraycopy(data, 0, ret, 3, data.length);
        return ret;
    }

    /**
     * The request lists only tags with no values: each queryData field equal to 1 adds its tag, in
     * a fixed order. parseQuery reads this form, and the peer answers with the values produced by
     * buildQueryResult. Returns -1 when nothing is selected.
     */
    public int buildQuery() {
        // Ten slots match the ten flags checked below, so index can never run past the array.
        byte[] qInfo = new byte[10];
        int index = 0;
        if (1 == queryData.category) {
            qInfo[index++] = 1;
            Logger.debug(logTag, "make query length");
        }

        if (1 == queryData.genre) {
            qInfo[index++] = 2;
            Logger.debug(logTag, "make query position");
        }

        if (1 == queryData.ageRating) {
            qInfo[index++] = 3;
            Logger.debug(logTag, "make query url");
        }

        if (1 == queryData.region) {
            qInfo[index++] = 4;
            Logger.debug(logTag, "make query title");
        }

        if (1 == queryData.sortOrder) {
            qInfo[index++] = 7;
            Logger.debug(logTag, "make query play status");
        }

        if (1 == queryData.status) {
            qInfo[index++] = 8;
            Logger.debug(logTag, "make query resolution");
        }

        if (1 == queryData.quality) {
            qInfo[index++] = 9;
            Logger.debug(logTag, "make query source");
        }

        if (1 == queryData.subtitleMode) {
            qInfo[index++] = 10;
            Logger.debug(logTag, "make query mediaid");
        }

        if (1 == queryData.audioMode) {
            qInfo[index++] = 11;
            Logger.debug(logTag, "make query ci");
        }

        if (1 == queryData.playMode) {
            qInfo[index++] = 12;
            Logger.debug(logTag, "make query volume");
        }

        // With no flag set, data is left unchanged.
        if (0 == index) {
            Logger.error(logTag, "error of query data");
            return -1;
        }

        // Copies only the filled prefix, so one selected flag gives a one-byte payload.
        data = new byte[index];
        for (int i=0; i<index; i++) {
            data[i] = qInfo[i];
        }
        Logger.debug(logTag, "make query success.");

        return 0;
    }

    /**
     * For each queryData field equal to 1, appends the matching value under the same tag
     * buildQuery uses: ints for 1, 2 and 11, strings for 3 and 4, single bytes for 8, 9 and 12, a
     * long for 10, and a three-byte pair for 7. parseQueryData reads this layout back.
     */
    public int buildQueryResult() {
        // The fixed-width fields need at most 39 bytes with both string headers, so the tag and
        // keyword strings together must encode to at most 1451 bytes to fit this buffer.
        int DATA_MAX_SIZE = 1490;
        byte[] info = new byte[DATA_MAX_SIZE];
        int index = 0;
        byte[] qInfo;
        if (1 == queryData.category) {
            qInfo = encodeIntField((byte)1, queryData.pageIndex);
            System.arraycopy(qInfo, 0, info, index, qInfo.length);
            index += qInfo.length;
            Logger.info(logTag, "add query length:" + queryData.pageIndex
                    + " datalen:" + index);
        }

        if (1 == queryData.genre) {
            qInfo = encodeIntField((byte)2, queryData.pageSize);
            System.arraycopy(qInfo, 0, info, index, qInfo.length);
            index += qInfo.length;
            Logger.info(logTag, "add query position:" + queryData.pageSize
                    + " datalen:" + index);
        }

        if (1 == queryData.ageRating) {
            qInfo = encodeStringField((byte)3, queryData.tag);
            System.arraycopy(qInfo, 0, info, index, qInfo.length);
            index += qInfo.length;
            Logger.info(logTag, "add query url:" + queryData.tag
                    + " datalen:" + index);
        }

        if (1 == queryData.region) {
            qInfo = encodeStringField((byte)4, queryData.keyword);
            System.arraycopy(qInfo, 0, info, index, qInfo.length);
            index += qInfo.length;
            Logger.info(logTag, "add query title:" + queryData.keyword
                    + " datalen:" + index);
        }

        if (1 == queryData.sortOrder) {
            // Tag 7 is three bytes: the tag, then 1 or 0 for includeFree and for includeVip.
            byte[] sInfo = {7,
                    queryData.includeFree?(byte)1:0, queryData.includeVip?(byte)1:0};
            System.arraycopy(sInfo, 0, info, index, sInfo.length);
            index += sInfo.length;
            Logger.info(logTag, "add query play status:" + queryData.includeFree
                    + queryData.includeVip + " datalen:" + index);
        }

        if (1 == queryData.status) {
            qInfo = encodeByteField((byte)8, queryData.resultType);
            System.arraycopy(qInfo, 0, info, index, qInfo.length);
            index += qInfo.length;
            Logger.info(logTag, "add query resolution:" + queryData.resultType
                    + " datalen:" + index);
        }

        if (1 == queryData.quality) {
            qInfo = encodeByteField((byte) 9, queryData.priority);
            System.arraycopy(qInfo, 0, info, index, qInfo.length);
            index += qInfo.length;
            Logger.info(logTag, "add query playsource:" + queryData.priority
                    + " datalen:" + index);
        }

        if (1 == queryData.subtitleMode) {
            qInfo = encodeLongField((byte)10,
                    queryData.timestamp);
            System.arraycopy(qInfo, 0, info, index, qInfo.length);
            index += qInfo.length;
            Logger.info(logTag, "add query mediaid:" + queryData.timestamp
                    + " datalen:" + index);
        }

        if (1 == queryData.audioMode) {
            qInfo = encodeIntField((byte) 11, queryData.offset);
            System.arraycopy(qInfo, 0, info, index, qInfo.length);
            index += qInfo.length;
            Logger.info(logTag, "add query ci:" + queryData.offset
                    + " datalen:" + index);
        }

        if (1 == queryData.playMode) {
            qInfo = encodeByteField((byte) 12, queryData.flags);
            System.arraycopy(qInfo, 0, info, index, qInfo.length);
            index += qInfo.length;
            Logger.info(logTag, "add query volume:" + queryData.flags
                    + " datalen:" + index);
        }

        // No selected flag means no field was written, and data is left unchanged.
        if (0 == index) {
            Logger.error(logTag, "no query result.");
            return -1;
        }

        // Only the used prefix of the working buffer becomes the payload.
        data = new byte[index];
        System.arraycopy(info, 0, data, 0, index);
        Logger.info(logTag, "make query result success. datalen:" + index);

        return 0;
    }

    /**
     * Each byte is a standalone tag that sets its flag in a fresh queryData, the reverse of
     * buildQuery. A repeated tag just sets the same flag again; an empty buffer returns 0 with
     * every flag at its default; an unknown tag returns -1 with earlier flags already set.
     */
    public int parseQuery(byte[] buf) {
        queryData = new ParcelQueryData();
        for (int i=0; i<buf.length; i++) {
            switch (buf[i]) {
                case 1:
                    Logger.debug(logTag, "query length");
                    queryData.category = 1;
                    break;
                case 2:
                    Logger.debug(logTag, "query position");
                    queryData.genre = 1;
                    break;
                case 3:
                    Logger.debug(logTag, "query url");
                    queryData.ageRating = 1;
                    break;
                case 4:
                    Logger.debug(logTag, "query title");
                    queryData.region = 1;
                    break;
                case 7:
                    Logger.debug(logTag, "query play status");
                    queryData.sortOrder = 1;
                    break;
                case 8:
                    Logger.debug(logTag, "query resolution");
                    queryData.status = 1;
                    break;
                case 9:
                    Logger.debug(logTag, "query source");
                    queryData.quality = 1;
                    break;
                case 10:
                    Logger.debug(logTag, "query mediaid");
                    queryData.subtitleMode = 1;
                    break;
                case 12:
                    Logger.debug(logTag, "query volume");
                    queryData.playMode = 1;
                    break;
                case 11:
                    Logger.debug(logTag, "query ci");
                    queryData.audioMode = 1;
                    break;
                default:
                    Logger.error(logTag, "subcode error");
                    return -1;
            }

        }
        Logger.debug(logTag, "parse query success.");
        return 0;
    }

    /**
     * Reverse of buildQueryResult: each tag sets its flag to 1 and reads its value into a fresh
     * queryData. Fixed-width values move i by their size plus the tag; string values move i to
     * end. An unknown tag returns -1.
     */
    public int parseQueryData(byte[] buf) {
        queryData = new ParcelQueryData();
        int i = 0;
        int end = 0;
        while (i < buf.length) {
            switch (buf[i]) {
                case 1:
                    queryData.category = 1;
                    byte[] len = new byte[4];
                    System.arraycopy(buf, i + 1, len, 0, 4);
                    queryData.pageIndex = ByteCodec.bytesToInt(len);
                    Logger.debug(logTag, "len:" + queryData.pageIndex);
                    i += 5;
                    break;
                case 2:
                    queryData.genre = 1;
                    byte[] pos = new byte[4];
                    System.arraycopy(buf, i + 1, pos, 0, 4);
                    queryData.pageSize = ByteCodec.bytesToInt(pos);
                    Logger.debug(logTag, "pos:" + queryData.pageSize);
                    i += 5;
                    break;
                case 3:
                    queryData.ageRating = 1;
                    byte[] url_len = new byte[2];
                    System.arraycopy(buf, i + 1, url_len, 0, 2);
                    short len1 = ByteCodec.bytesToShort(url_len);
                    i += 3;
                    // The signed length and end are checked before copying; a negative length or
                    // one past the buffer returns -1.
                    end = i + len1;
                    if (len1 < 0 || end > buf.length) {
                        Logger.error(logTag, "data length error during parsing url");
                        return -1;
                    }
                    byte[] url_sub = new byte[len1];
                    System.arraycopy(buf, i, url_sub, 0, len1);
                    queryData.tag = new String(url_sub);
                    Logger.debug(logTag, "url:" + queryData.tag);
                    i = end;
                    break;
                case 4:
                    queryData.region = 1;
                    byte[] title_len = new byte[2];
                    System.arraycopy(buf, i + 1, title_len, 0, 2);
                    short len2 = ByteCodec.bytesToShort(title_len);
                    i += 3;
                    end = i + len2;
                    if (len2 < 0 || end > buf.length) {
                        Logger.error(logTag, "data length error during parsing url");
                        return -1;
                    }
                    byte[] title_sub = new byte[len2];
                    System.arraycopy(buf, i, title_sub, 0, len2);
                    queryData.keyword = new String(title_sub);
                    Logger.debug(logTag, "title:" + queryData.keyword);
                    i = end;
                    break;
                // Reads the two bytes after the tag; only a value of exactly 1 counts as true.
                case 7:
                    queryData.sortOrder = 1;
                    queryData.includeFree = (buf[i+1] == (byte)1);
                    queryData.includeVip = (buf[i+2] == (byte)1);
                    Logger.debug(logTag, "playing:" + queryData.includeFree
                            + " pausing:" + queryData.includeVip);
                    i += 3;
                    break;
                case 8:
                    queryData.status = 1;
                    queryData.resultType = buf[i + 1];
                    Logger.debug(logTag, "resolution:" + queryData.resultType);
                    i += 2;
                    break;
                case 9:
                    queryData.quality = 1;
                    queryData.priority = buf[i + 1];
                    Logger.debug(logTag, "source:" + queryData.priority);
                    i += 2;
                    break;
                case 10:
                    queryData.subtitleMode = 1;
                    // Eight value bytes after the tag, decoded by ByteCodec.bytesToLong, so the
                    // field spans nine bytes.
                    byte[] long_info = new byte[8];
                    System.arraycopy(buf, i + 1, long_info, 0, 8);
                    queryData.timestamp = ByteCodec.bytesToLong(long_info);
                    Logger.debug(logTag, "mediaid:" + queryData.timestamp);
                    i += 9;
                    break;
                case 12:
                    queryData.playMode = 1;
                    queryData.flags = buf[i + 1];
                    Logger.debug(logTag, "volume:" + queryData.flags);
                    i += 2;
                    break;
                case 11:
                    queryData.audioMode = 1;
                    byte[] int_info = new byte[4];
                    System.arraycopy(buf, i + 1, int_info, 0, 4);
                    queryData.offset = ByteCodec.bytesToInt(int_info);
                    Logger.debug(logTag, "ci:" + queryData.offset);
                    i += 5;
                    break;
                default:
                    Logger.error(logTag, "subcode error");
                    return -1;
            }

        }
        return 0;
    }
}
