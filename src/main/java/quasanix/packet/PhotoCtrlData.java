/*
 * Encodes and decodes photo-control message payloads as sequences of tagged byte items. Each
 * encoding constructor stores its arguments in fields and immediately calls the matching make
 * method, which writes the encoded bytes into the inherited data field. The no-argument and
 * byte-array constructors leave the fields at their defaults, so a parse method can fill them from
 * a received payload; the getters then read the results. Parse methods return 0 on success and a
 * negative value on malformed input, and they may leave fields partly updated when they fail. The
 * item tags are: 0x0a before a two-byte handle, 0x0b before a string with a one-byte length, 0x0c
 * before a one-byte slider kind, and 0x0d or 0x0e before a string with a two-byte length.
 */
package quasanix.packet;

import com.evlerio.quasanix.common.aidl.photo.ParcelPhotoInfo;
import com.evlerio.quasanix.common.aidl.photo.ParcelPhotoQueryData;
import com.evlerio.quasanix.common.aidl.photo.ParcelSliderType;
import com.evlerio.quasanix.common.Logger;

import java.util.ArrayList;
import java.util.List;

public class PhotoCtrlData extends BasePacket {
  private String logTag = "PhotoCtrlData";

  private int tcpPort = 0;
  private short screenWidth = 0;
  private short screenHeight = 0;
  /**
   * Keeps 100 until parseOfferData reads a subcode 0x04 item.
   */
  private int sdkVersion = 100;
  private short showHandle = 0;
  private String message = null;
  private byte errorCode = 0;
  private ParcelPhotoQueryData queryData = null;
  private int[] itemHandles = null;
  private ParcelPhotoInfo[] photoInfos = null;
  private ParcelSliderType[] sliderTypes = null;
  private byte sliderShowType = 0;
  /**
   * Defaults to the handle form (0x01) of the show payload; parseShow or the show constructor
   * replaces it.
   */
  private byte showType = 1;
  private byte showExtra = 1;
  private boolean cleanFlag = false;
  /**
   * Stays -1 until parseCleanData reads a four-byte payload with flag 0.
   */
  private short cleanHandle = -1;
  private String deviceName = null;
  /**
   * Used only by makeQueryResult, which emits the 0x04 handle item only when this value is above
   * 0x1000000.
   */
  private int checkedHandle = 0x00;
  private String localIp = null;
  /**
   * The time-offset view-sync constructor raises this to 0x0101; parseViewSync reads a time offset
   * only when the received version is at least 0x0101.
   */
  private short protocolVersion = 0x0100;
  private short viewId = 0;
  private int[] viewParams = null;
  private float scale = 1.0f;

  /**
   * Travels in the high bit of byte 2 of the rotate payload.
   */
  private boolean rotateFlag = false;

  private float rotation = 0.0f;
  private int timeOffset = 0;

  /**
   * Layout is one count byte, then one entry per photo. Each entry starts with a byte holding the
   * entry's remaining length, followed by the 0x0a handle item and, if the caption is non-null, a
   * 0x0b caption item. Example: one photo with pageIndex 5 and caption "ab" gives entry 07 0a [two
   * handle bytes] 0b 02 'a' 'b', so the whole payload is 01 followed by those 8 bytes, 9 in total.
   * photoInfos must be non-null.
   */
  private byte[] makePushData() {
    byte length = (byte) photoInfos.length;
    List<byte[]> byteList = new ArrayList<byte[]>(length);
    for (byte i = 0; i < length; i++) {
      byte[] length_b = new byte[1];
      byte[] pageIndex_b = encodeHandle((byte) 0x0a, photoInfos[i].pageIndex);
      byte p_len = 0;
      byte[] pageTmp = pageIndex_b;
      if (null != photoInfos[i].caption) {
        // Uses getBytes() with the platform default charset, so the caption length counts encoded
        // bytes, not characters.
        p_len = (byte) photoInfos[i].caption.getBytes().length;
        byte[] byteC = new byte[2 + p_len];
        byteC[0] = 0x0b;
        byteC[1] = p_len;
        System.arraycopy(photoInfos[i].caption.getBytes(), 0, byteC, 2, p_len);
        // The entry length counts the handle and caption items but not the length byte itself,
        // which is the rule parsePhotoPush reads back.
        length_b[0] = (byte) (pageIndex_b.length + byteC.length);
        pageTmp = ByteArrayUtils.concatThree(length_b, pageIndex_b, byteC);
      }
      else { length_b[0] = (byte) pageIndex_b.length; pageTmp = ByteArrayUtils.concatTwo(length_b, pageIndex_b); }
      byteList.add(i, pageTmp);
    }
    // The count byte goes first and the entries are appended in array order, so the receiver's
    // j-th entry matches photoInfos[j].
    data = new byte[]{length};
    for (byte[] entry : byteList) {
      data = ByteArrayUtils.concatTwo(data, entry);
    }
    Logger.debug(logTag, "make push data success. len:" + data.length);
    return data;
  }

  /**
   * Inverse of parseShow. Show type 0x01 gives five bytes: type, extra, 0x0a and the two-byte
   * showHandle. Type 0x02 gives four bytes: type, extra, 0x0c and sliderShowType. Only these two
   * types write data.
   */
  private byte[] makeShowData() {
    Logger.debug(logTag, "show in PhotoControlData3");
    if (showType == 0x01) {
      byte[] showing_tmp = encodeHandle((byte) 0x0a, showHandle);
      data = new byte[2 + showing_tmp.length];
      data[0] = showType;
      data[1] = showExtra;
      System.arraycopy(showing_tmp, 0, data, 2, showing_tmp.length);
    }
    else if (showType == 0x02) {
      data = new byte[4];
      data[0] = showType;
      data[1] = showExtra;
      data[2] = 0x0c;
      data[3] = sliderShowType;
    }
    Logger.debug(logTag, "make show data success. len:" + data.length + data[0] + ", " + data[1] + ", " + data[2]);
    return data;
  }

  /**
   * Returns three bytes: the tag, then the first two bytes from ByteCodec.shortToBytes. For
   * example, tag 0x0a yields [0x0a, b0, b1]. parseItemHandles, parseShow and the query parsers
   * read this shape back.
   */
  public static byte[] encodeHandle(byte type, short pageIndex) {
    byte[] pageIndex_b = ByteCodec.shortToBytes(pageIndex);
    byte[] byteTmp = new byte[3];
    byteTmp[0] = type;
    System.arraycopy(pageIndex_b, 0, byteTmp, 1, 2);
    return byteTmp;

  }

  /**
   * Writes the tag, a two-byte length and the string bytes in the default charset. A null string
   * becomes a three-byte item with length 0. For example, "ab" under tag 0x0d is five bytes long.
   * parseDeviceName and parseLocalIp decode this form.
   */
  public static byte[] encodeString(byte typeString, String deviceName) {
    byte[] stringCahrs;
    if (deviceName != null) {
      stringCahrs = deviceName.getBytes();
    }
    else { stringCahrs = new byte[0]; }
    byte[] stringCahrsLength = ByteCodec.shortToBytes((short) stringCahrs.length);
    byte[] stringBuffer = new byte[3 + stringCahrs.length];
    stringBuffer[0] = typeString;
    System.arraycopy(stringCahrsLength, 0, stringBuffer, 1, 2);
    System.arraycopy(stringCahrs, 0, stringBuffer, 3, stringCahrs.length);
    return stringBuffer;
  }

  /**
   * Checks that count bytes starting at offset lie inside the array. The test is offset <= length
   * - count rather than offset + count <= length, so the comparison cannot overflow int. Example:
   * length 5, offset 1 and count 4 gives 1 <= 1, which is true; count 5 fails. A negative count,
   * which can come from a signed length byte, is rejected.
   */
  private static boolean hasBytes(byte[] bytes, int offset, int count) {
    return offset >= 0 && count >= 0 && offset <= bytes.length - count;
  }

  /**
   * Reads items made of a subcode followed by a fixed-size value: 0x01 is the port (4 bytes), 0x02
   * the width (2), 0x03 the height (2) and 0x04 the SDK version (4). A repeated subcode overwrites
   * the earlier value. An empty array returns 0 and changes nothing. Example: 02 [2 bytes] 01 [4
   * bytes] moves i from 0 to 3 to 8.
   */
  public int parseOfferData(byte[] bytes) {
    int i = 0;
    byte[] byteTmp;
    while (i < bytes.length) {
      byte subcode = bytes[i];
      Logger.debug(logTag, "photo ctrl data type:" + subcode);
      // The size is checked before the subcode is validated, so an unknown subcode with fewer than
      // four following bytes is logged as a length error; both paths return -1.
      int needed = (subcode == 0x02 || subcode == 0x03) ? 2 : 4;
      if (!hasBytes(bytes, i + 1, needed)) {
        Logger.error(logTag, "data length error during parsing offer data");
        return -1;
      }
      if (subcode == 0x01) {
        byteTmp = new byte[4];
        System.arraycopy(bytes, i + 1, byteTmp, 0, byteTmp.length);
        tcpPort = ByteCodec.bytesToInt(byteTmp);
        Logger.debug(logTag, "tcp port:" + tcpPort);
      }
      else if (subcode == 0x02) {
        byteTmp = new byte[2];
        System.arraycopy(bytes, i + 1, byteTmp, 0, byteTmp.length);
        screenWidth = ByteCodec.bytesToShort(byteTmp);
        Logger.debug(logTag, "screen width:" + screenWidth);
        // Two-byte items advance by 3 and skip the shared advance of 5 at the bottom, which covers
        // only the four-byte items.
        i += 3;
        continue;
      }
      else if (subcode == 0x03) {
        Logger.debug(logTag, "to parse height, i:" + i);
        byteTmp = new byte[2];
        System.arraycopy(bytes, i + 1, byteTmp, 0, byteTmp.length);
        screenHeight = ByteCodec.bytesToShort(byteTmp);
        Logger.debug(logTag, "screen height:" + screenHeight);
        i += 3;
        continue;
      }
      else if (subcode == 0x04) {
        Logger.debug(logTag, "to parse photo sdk version, i:" + i);
        byteTmp = new byte[4];
        System.arraycopy(bytes, i + 1, byteTmp, 0, byteTmp.length);
        sdkVersion = ByteCodec.bytesToInt(byteTmp);
        Logger.debug(logTag, "photo sdk version:" + sdkVersion);
      }
      else {
        Logger.error(logTag, "subcode error");
        return -1;
      }
      // One subcode byte plus four value bytes.
      i += 5;
    }
    Logger.debug(logTag, "parse offer data success.");
    return 0;
  }

  /**
   * The first byte is the count n, followed by n three-byte items, each a 0x0a tag and a two-byte
   * handle. Example: [02, 0a, h, h, 0a, h, h] passes hasBytes(bytes, 1, 6), since 1 <= 7 - 6.
   * Bytes beyond 1 + 3n are ignored.
   */
  public int parseItemHandles(byte[] bytes) {
    if (bytes.length < 1) {
      return -1;
    }
    int length = bytes[0];
    if (length < 0 || !hasBytes(bytes, 1, length * 3)) {
      Logger.error(logTag, "data length error during parsing item handles");
      return -1;
    }
    itemHandles = new int[length];
    for (int i = 0; i < length; i++) {
      // An item whose tag is not 0x0a is not rejected; its slot stays 0.
      if (bytes[i * 3 + 1] == 0x0a) {
        byte[] byteTmp = new byte[2];
        byteTmp[0] = bytes[i * 3 + 2];
        byteTmp[1] = bytes[i * 3 + 3];
        itemHandles[i] = ByteCodec.bytesToShort(byteTmp);
      }
    }
    return 0;
  }

  /**
   * Inverse of makePushData: a count, then for each photo a length byte followed by 0x0a handle
   * and 0x0b caption items. The array is filled with default instances before reading, so if the
   * payload ends early, the remaining photos keep their defaults and the method still returns 0.
   */
  public int parsePhotoPush(byte[] bytes) {
    if (bytes.length < 1) {
      return -1;
    }
    byte length = bytes[0];
    if (length < 0) {
      Logger.error(logTag, "data length error during parsing photo push");
      return -1;
    }
    photoInfos = ParcelPhotoInfo.CREATOR.newArray(length);
    for (int n = 0; n < length; n++) {
      photoInfos[n] = new ParcelPhotoInfo();
    }
    int i = 1;
    int j = 0;
    // Stops when the bytes run out or the declared count is reached; bytes after the last counted
    // entry are ignored.
    while(i < bytes.length && j < length){
      byte kindNum = bytes[i];
      i++;
      int k = 0;
      // k is the offset inside the current entry, counted from the byte after its length byte.
      // Example: entry 07 0a h h 0b 02 'a' 'b' moves k from 0 to 3 to 7, the loop stops, and i
      // then advances by 7 to the next entry.
      while(k < kindNum){
        if (i + k >= bytes.length || j >= length) {
          Logger.error(logTag, "data length error during parsing photo push");
          return -1;
        }
        byte subcode = bytes[i + k];
        Logger.debug(logTag, "photo ctrl data type:" + subcode);
        if(subcode == 0x0a){
          if (!hasBytes(bytes, i + 1 + k, 2)) {
            Logger.error(logTag, "data length error during parsing photo push");
            return -1;
          }
          byte[] byteLength = new byte[2];
          System.arraycopy(bytes, i + 1 + k, byteLength, 0, 2);
          photoInfos[j].pageIndex = ByteCodec.bytesToShort(byteLength);
          Logger.debug(logTag, "file handle:" + photoInfos[j].pageIndex);
          k += 3;
        }
        else if(subcode == 0x0b){
          if (!hasBytes(bytes, i + 1 + k, 1)) {
            Logger.error(logTag, "data length error during parsing photo push");
            return -1;
          }
          byte[] byteLength = new byte[1];
          System.arraycopy(bytes, i + 1 + k, byteLength, 0, 1);
          // The caption length is a signed byte, so a value above 127 reads as negative and fails
          // hasBytes before any array is allocated.
          if (!hasBytes(bytes, i + 2 + k, byteLength[0])) {
            Logger.error(logTag, "data length error during parsing photo push");
            return -1;
          }
          byte[] byteString = new byte[byteLength[0]];
          System.arraycopy(bytes, i + 2 + k, byteString, 0, byteString.length);
          photoInfos[j].caption = new String(byteString);
          Logger.debug(logTag, "file title:" + photoInfos[j].caption);
          k += 2;
          k += byteString.length;
        }
        else{
          Logger.error(logTag, "subcode error");
          return -1;
        }
      }
      // Advances by the bytes actually consumed, which equals the declared length when the items
      // fill it exactly.
      i += k;
      j++;
    }
    Logger.debug(logTag, "parse photo push success.");
    return 0;
  }

  /**
   * Each subcode sets one flag to 1 on a fresh query object, so flags from earlier calls do not
   * carry over: 0x01 sets sortType, 0x02 sets filterType plus a 0x0a handle in pageIndex, and 0x03
   * sets quality. Example: [01, 02, 0a, h, h, 03] sets all three as len goes 0, 1, 5, 6.
   */
  public int parseQuery(byte[] bytes) {
    int len = 0;
    queryData = new ParcelPhotoQueryData();
    while(len < bytes.length){
      byte subcode = bytes[len];
      if(subcode == 0x01){
        Logger.debug(logTag, "query show");
        queryData.sortType = 1;
      }
      else if(subcode == 0x02){
        Logger.debug(logTag, "query availability");
        queryData.filterType = 1;
        if (!hasBytes(bytes, len + 1, 3)) {
          Logger.error(logTag, "data length error during parsing query");
          return -1;
        }
        if(bytes[len + 1] == 0x0a){
          byte[] pageIndex = new byte[2];
          System.arraycopy(bytes, len + 2, pageIndex, 0, 2);
          queryData.pageIndex = ByteCodec.bytesToShort(pageIndex);
          Logger.debug(logTag, "check handle:" + queryData.pageIndex);
        }
        else{
          Logger.error(logTag, "not supported data type:" + bytes[len + 1]);
          return -1;
        }
        // Together with the len++ below, this skips the four bytes of the 0x02 item.
        len += 3;
      }
      else if(subcode == 0x03){
        Logger.debug(logTag, "query slide show type");
        queryData.quality = 1;
      }
      else{
        Logger.error(logTag, "subcode error");
        return -1;
      }
      len++;
    }
    Logger.debug(logTag, "parse query success.");
    return 0;
  }

  /**
   * Inverse of makeQueryResult. 0x01 carries a 0x0a handle into pageSize; 0x02 carries one status
   * byte into orientation and resets pageIndex to -1; 0x03 carries the slider type list; 0x04
   * carries a 0x0a handle into pageIndex. makeQueryResult writes 0x04 after 0x02, so a present
   * 0x04 item overrides the -1.
   */
  public int parseQueryResult(byte[] bytes){
    int len = 0;
    queryData = new ParcelPhotoQueryData();
    while(len < bytes.length){
      byte subcode = bytes[len];
      if(subcode == 0x01){
        queryData.sortType = 1;
        if (!hasBytes(bytes, len + 1, 3)) {
          Logger.error(logTag, "data length error during parsing query result");
          return -1;
        }
        if(bytes[len + 1] == 0x0a){
          byte[] byteLength = new byte[2];
          System.arraycopy(bytes, len +2, byteLength, 0, 2);
          queryData.pageSize = ByteCodec.bytesToShort(byteLength);
          Logger.debug(logTag, "showing handle:" + queryData.pageSize);
        }
        else{
          Logger.error(logTag, "not supported data type:" + bytes[len + 1]);
          return -1;
        }
      }
      else if(subcode == 0x02){
        queryData.filterType = 1;
        if (!hasBytes(bytes, len + 1, 1)) {
          Logger.error(logTag, "data length error during parsing query result");
          return -1;
        }
        queryData.orientation = bytes[len + 1];
        queryData.pageIndex = -1;
        Logger.debug(logTag, "status:" + queryData.orientation);
        // This item is two bytes long, so the loop continues here instead of reaching the len += 4
        // meant for the 0x01 and 0x04 items.
        len += 2;
        continue;
      }
      else if(subcode == 0x03){
        queryData.quality = 1;
        if (!hasBytes(bytes, len + 1, 1) || bytes[len + 1] < 0) {
          Logger.error(logTag, "data length error during parsing query result");
          return -1;
        }
        // A count byte, then for each type a length byte k and k bytes of 0x0c kind and 0x0b label
        // items. Example: [03, 01, 02, 0c, 07] gives one type with sliderKind 7, and len ends at
        // 5.
        byte typeCount = bytes[len + 1];
        queryData.flags = typeCount;
        sliderTypes = ParcelSliderType.CREATOR.newArray(typeCount);
        len += 2;
        int i = 0;
        int k = 0;
        // If the bytes run out before typeCount entries, the remaining sliderTypes slots stay
        // null.
        while(len < bytes.length && i < typeCount){
          k = bytes[len];
          len++;
          if (k < 0 || !hasBytes(bytes, len, k)) {
            Logger.error(logTag, "data length error during parsing query result");
            return -1;
          }

          int j = 0;
          ParcelSliderType typeTmp = new ParcelSliderType();

          while(j < k){
            subcode = bytes[len + j];
            Logger.debug(logTag, "photo ctrl data type:" + subcode);
            if(subcode == 0x0c){
              if (!hasBytes(bytes, len + j + 1, 1)) {
                Logger.error(logTag, "data length error during parsing query result");
                return -1;
              }
              typeTmp.sliderKind = bytes[len + j + 1];
              Logger.debug(logTag, "type handle:" + typeTmp.sliderKind);
              j += 2;
            }
            else if(subcode == 0x0b){
              byte[] byteLength = new byte[1];
              if (!hasBytes(bytes, len + 1 + j, 1)) {
                Logger.error(logTag, "data length error during parsing query result");
                return -1;
              }
              System.arraycopy(bytes, len + 1 + j, byteLength, 0, 1);
              // The label length is a signed byte; a negative value fails this check.
              if (!hasBytes(bytes, len + 2 + j, byteLength[0])) {
                Logger.error(logTag, "data length error during parsing query result");
                return -1;
              }
              byte[] byteString = new byte[byteLength[0]];
              System.arraycopy(bytes, len + 2 + j, byteString, 0, byteString.length);
              typeTmp.label = new String(byteString);
              Logger.debug(logTag, "file title:" + typeTmp.label);
              j += 2;
              j += byteString.length;
            }
            else{
              Logger.error(logTag, "queyr result subcode error");
              return -1;
            }
          }
          sliderTypes[i] = typeTmp;
          // skip the whole entry by its declared length
          len += k;
          i++;
          Logger.debug(logTag, "k value:" + len);
        }
        // len already points past the list, so the shared len += 4 must not run.
        continue;
      }
      else if(subcode == 0x04){
        queryData.filterType = 1;
        if (!hasBytes(bytes, len + 1, 3)) {
          Logger.error(logTag, "data length error during parsing query result");
          return -1;
        }
        if(bytes[len + 1] == 0x0a){
          byte[] byteLength = new byte[2];
          System.arraycopy(bytes, len +2, byteLength, 0, 2);
          queryData.pageIndex = ByteCodec.bytesToShort(byteLength);
          Logger.debug(logTag, "check availability handle:" + queryData.pageIndex);
        }
        else{
          Logger.error(logTag, "not supported data type:" + bytes[len + 1]);
          return -1;
        }
      }
      else{
        Logger.error(logTag, "subcode error");
        return -1;
      }
      // One tag byte plus the three-byte handle item, which is the shape of both 0x01 and 0x04.
      len += 4;
    }
    Logger.debug(logTag, "parse query result success.");
    return 0;
  }

  /**
   * Expects 0x0d, a two-byte length and the string bytes, the form encodeString produces. The
   * length is read as a signed short, so a negative value is rejected. Example: with a 5-byte
   * array, length 2 passes and length 3 fails, since 3 + 3 > 5. Trailing bytes are ignored and the
   * text is decoded with the default charset.
   */
  public int parseDeviceName(byte[] bytes) {
    if (bytes.length < 1) {
      return -1;
    }
    byte subcode = bytes[0];
    Logger.debug(logTag, "subcode:" + subcode);
    if (subcode == 0x0d) {
      if (bytes.length < 3) {
        Logger.error(logTag, "data length error during parsing device name");
        return -1;
      }
      byte[] stringCahrsLength = new byte[2];
      System.arraycopy(bytes, 1, stringCahrsLength, 0, stringCahrsLength.length);
      short stringCahrsLength_int = ByteCodec.bytesToShort(stringCahrsLength);
      if (stringCahrsLength_int < 0 || (stringCahrsLength_int + 3) > bytes.length) {
        Logger.error(logTag, "data length error during parsing device name");
        return -1;
      }
      byte[] stringCahrs = new byte[stringCahrsLength_int];
      System.arraycopy(bytes, 3, stringCahrs, 0, stringCahrsLength_int);
      deviceName = new String(stringCahrs);
      Logger.info(logTag, "photo deviceName: " + deviceName);
    }
    else {
      Logger.error(logTag, "photo request subcode error");
      return -1;
    }
    return 0;
  }

  /**
   * The first byte is the code and any remaining bytes are the message text, since makeErrorData
   * writes the message without a length prefix. A one-byte payload leaves message at its previous
   * value.
   */
  public int parseErrorCode(byte[] bytes) {
    if (bytes.length < 1) {
      return -1;
    }
    errorCode = bytes[0];
    if (bytes.length > 1) {
      byte[] byteString = new byte[bytes.length - 1];
      System.arraycopy(bytes, 1, byteString, 0, bytes.length - 1);
      message = new String(byteString);
    }
    return 0;
  }

  /**
   * Fixed layout matching makeRotateData: viewId in bytes 0 and 1, the flag in the high bit of
   * byte 2, byte 3 unread, and a float rotation in bytes 4 to 7. For example, byte 2 equal to 0x81
   * gives true. Longer input is accepted and the extra bytes are ignored.
   */
  public int parseRotate(byte[] bytes){
    if (8 > bytes.length) return -1;
    byte[] temp = new byte[2];
    byte[] temp2 = new byte[4];
    System.arraycopy(bytes, 0, temp, 0, 2);
    viewId = ByteCodec.bytesToShort(temp);
    rotateFlag = (bytes[2] & 0x80) != 0;
    System.arraycopy(bytes, 4, temp2, 0, 4);
    rotation = ByteCodec.bytesToFloat(temp2);
    return 0;
  }
  /**
   * Inverse of makeShowData: type 0x01 needs three more bytes (0x0a and a handle), type 0x02 needs
   * two (0x0c and a kind). showType and showExtra are stored before validation, so they change
   * even when -1 is returned. A wrong inner tag is only logged, returns 0 and keeps the old handle
   * or kind.
   */
  public int parseShow(byte[] bytes) {
    if (bytes.length < 2) {
      Logger.error(logTag, "data length error during parsing show");
      return -1;
    }
    showType = bytes[0];
    showExtra = bytes[1];
    Logger.debug(logTag, "photo ctrl data type:" + showType);
    if (showType == 0x01) {
      if (!hasBytes(bytes, 2, 3)) {
        Logger.error(logTag, "data length error during parsing show");
        return -1;
      }
      if (bytes[2] == 0x0a) {
        byte[] handle_b = new byte[2];
        System.arraycopy(bytes, 3, handle_b, 0, 2);
        showHandle = ByteCodec.bytesToShort(handle_b);
        Logger.debug(logTag, "handle:" + showHandle);
      }
      else {
        Logger.debug(logTag, "show handle type error");
      }
    }
    else if (showType == 0x02) {
      if (!hasBytes(bytes, 2, 2)) {
        Logger.error(logTag, "data length error during parsing show");
        return -1;
      }
      if (bytes[2] == 0x0c) {
        sliderShowType = bytes[3];
        Logger.debug(logTag, "SliderShowType:" + sliderShowType);
      }
      else {
        Logger.debug(logTag, "show handle type error");
      }
    }
    else {
      Logger.error(logTag, "subcode error");
      return -1;
    }
    Logger.debug(logTag, "parse photo show success.");
    return 0;
  }

  /**
   * The base form is 20 bytes: version, viewId, six two-byte view parameters widened to int, and a
   * float scale at offset 16. From version 0x0101 on, a four-byte timeOffset at 20 to 23 is
   * required. Version 0x0100 with 20 bytes returns 0 and leaves timeOffset unchanged; version
   * 0x0101 with 20 bytes returns -1 after the base fields are already set.
   */
  public int parseViewSync(byte[] bytes) {
    if (20 > bytes.length) return -1;
    viewParams = new int[6];
    byte[] temp = new byte[2];
    byte[] temp4 = new byte[4];
    System.arraycopy(bytes, 0, temp, 0, 2);
    protocolVersion = ByteCodec.bytesToShort(temp);

    System.arraycopy(bytes, 2, temp, 0, 2);
    viewId = ByteCodec.bytesToShort(temp);

    System.arraycopy(bytes, 4, temp, 0, 2);
    viewParams[0] = ByteCodec.bytesToShort(temp);
    System.arraycopy(bytes, 6, temp, 0, 2);
    viewParams[1] = ByteCodec.bytesToShort(temp);
    System.arraycopy(bytes, 8, temp, 0, 2);
    viewParams[2] = ByteCodec.bytesToShort(temp);
    System.arraycopy(bytes, 10, temp, 0, 2);
    viewParams[3] = ByteCodec.bytesToShort(temp);
    System.arraycopy(bytes, 12, temp, 0, 2);
    viewParams[4] = ByteCodec.bytesToShort(temp);
    System.arraycopy(bytes, 14, temp, 0, 2);
    viewParams[5] = ByteCodec.bytesToShort(temp);

    System.arraycopy(bytes, 16, temp4, 0, 4);
    scale = ByteCodec.bytesToFloat(temp4);
    if (protocolVersion >= 0x0101) {
      if (24 > bytes.length) return -1;
      System.arraycopy(bytes, 20, temp4, 0, 4);
      timeOffset = ByteCodec.bytesToInt(temp4);
    }
    return 0;
  }

  public int getProtocolVersion() {
    return protocolVersion;
  }

  public byte getErrorCode() {
    return errorCode;
  }

  public String getMessage() {
    return message;
  }

  /**
   * Returns the object held by this instance; each parseQuery or parseQueryResult call replaces
   * it.
   */
  public ParcelPhotoQueryData getQueryData() {
    return queryData;
  }

  public ParcelSliderType[] getSliderTypes() {
    return sliderTypes;
  }

  public int[] getItemHandles() {
    return itemHandles;
  }

  public int getSdkVersion() {
    return sdkVersion;
  }

  public short getScreenHeight() {
    return screenHeight;
  }

  public short getScreenWidth() {
    return screenWidth;
  }

  public int getTcpPort() {
    return tcpPort;
  }

  /**
   * Leaves every field at its default so a parse method can fill them.
   */
  public PhotoCtrlData() {
  }

  /**
   * Builds the show payload. showType and mimeType keep only their low byte, so 0x0102 becomes
   * 0x02. pageIndex is used only for show type 0x01 and sliderTypeHandle only for 0x02.
   */
  public PhotoCtrlData(short showType, short sliderTypeHandle, short pageIndex, short mimeType) {
    showHandle = pageIndex;
    sliderShowType = (byte) (sliderTypeHandle & 0xff);
    this.showType = (byte) (showType & 0xff);
    this.showExtra = (byte) (mimeType & 0xff);
    makeShowData();
  }

  /**
   * Stores the array without copying and encodes the push payload from it.
   */
  public PhotoCtrlData(ParcelPhotoInfo[] photoInfos) {
    this.photoInfos = photoInfos;
    makePushData();
  }

  /**
   * Each list element is cast to ParcelSliderType, and an element of another type throws
   * ClassCastException. isQuery chooses the query or the query-result encoding, and handle decides
   * whether the result includes the 0x04 item. The make method's return code is discarded, so a -1
   * from it leaves data unset by this call.
   */
  public PhotoCtrlData(ParcelPhotoQueryData queryData, List<?> parcelSliderType, boolean isQuery, int handle) {
    this.queryData = queryData;
    checkedHandle = handle;
    this.sliderTypes = ParcelSliderType.CREATOR.newArray(parcelSliderType.size());
    for(int i = 0; i < parcelSliderType.size(); i++) {
      sliderTypes[i] = (ParcelSliderType) parcelSliderType.get(i);
    }

    if(isQuery){
      makeQueryData();
    }else{
      makeQueryResult();
    }
  }

  /**
   * A true flag gives the single byte 0x01. Otherwise the output is four bytes: a zero flag from
   * the fresh one-byte array, then 0x0a and the handle. That is the exact length parseCleanData
   * requires for flag 0.
   */
  public byte[] makeCleanData() {
    if(cleanFlag){
      data = new byte[]{0x01};
    }else{
      data = ByteArrayUtils.concatTwo(new byte[1], encodeHandle((byte) 0x0a, showHandle));
      Logger.debug(logTag, "make clean data success. len:" + data.length);
    }
    return data;
  }

  /**
   * A null localIp gives an empty payload; otherwise the output is a 0x0e string item.
   */
  public byte[] makeLocalIpData() {
    byte[] stringBuffer = new byte[0];
    if (null != localIp) {
      stringBuffer = encodeString((byte) 0x0e, localIp);
    }
    data = stringBuffer.clone();
    return data;
  }

  public PhotoCtrlData(boolean cleanFlag, int showHandle) {
    this.cleanFlag = cleanFlag;
    // The int handle is narrowed to short, keeping its low 16 bits.
    this.showHandle = (short) (showHandle);
    makeCleanData();
  }

  /**
   * The longest output is 1 + 1 + 3 + 1 = 6 bytes, all three items, which is why the scratch
   * buffer holds 6. Items are written in the order 0x01, 0x02 with handle, 0x03. If no flag is
   * set, it returns -1 and leaves data unchanged.
   */
  public int makeQueryData(){
    byte[] list = new byte[6];
    byte[] byteTmp;
    int listLength = 0;
    if(1 == queryData.sortType){
      list[0] = 0x01;
      Logger.debug(logTag, "make query showing");
      listLength++;
    }
    if(1 == queryData.filterType){
      list[listLength] = 0x02;
      listLength++;
      byteTmp = encodeHandle((byte) 0x0a, queryData.pageIndex);
      System.arraycopy(byteTmp, 0, list, listLength, byteTmp.length);
      listLength += byteTmp.length;
      Logger.debug(logTag, "make check availability");
    }
    if(1 == queryData.quality){
      list[listLength] = 0x03;
      listLength++;
      Logger.debug(logTag, "make query slider type");
    }
    if(listLength == 0){
      Logger.error(logTag, "error of query data");
      return -1;
    }
    byteTmp = new byte[listLength];
    System.arraycopy(list, 0, byteTmp, 0, listLength);
    data = byteTmp;
    Logger.debug(logTag, "make photo query success.");
    return 0;
  }

  /**
   * Items go into a 1490-byte scratch buffer in this order: 0x01 with the pageSize handle, 0x02
   * with the orientation byte, 0x04 with the pageIndex handle, then 0x03 with a count and the
   * slider entries. The used part is then copied out. An empty result returns -1 and leaves data
   * unchanged.
   */
  public int makeQueryResult(){
    byte[] list = new byte[1490];
    byte[] byteTmp;
    int listLength = 0;
    if(1 == queryData.sortType){
      list[0] = 0x01;
      byteTmp = encodeHandle((byte) 0x0a, queryData.pageSize);
      System.arraycopy(byteTmp, 0, list, 1, byteTmp.length);
      listLength += byteTmp.length + 1;
      Logger.debug(logTag, "add showing handle:" + queryData.pageSize + " datalen:" + listLength);
    }
    if(1 == queryData.filterType){
      list[listLength] = 0x02;
      listLength++;
      list[listLength] = queryData.orientation;
      listLength++;
      Logger.debug(logTag, "add check availability:" + queryData.orientation + " datalen:" + listLength);
    }
    Logger.error(logTag, "add checked handle in query result: " +checkedHandle);
    // The 0x04 item is written only alongside 0x02, so the receiver first resets pageIndex to -1
    // and then overwrites it with this handle.
    if (checkedHandle > 0x1000000 && 1 == queryData.filterType) {
      list[listLength] = 0x04;
      listLength++;
      byteTmp = encodeHandle((byte) 0x0a, queryData.pageIndex);
      System.arraycopy(byteTmp, 0, list, listLength, byteTmp.length);
      listLength += byteTmp.length;
      Logger.debug(logTag, "add check availability handle:" + queryData.pageIndex + " datalen:" + listLength);
    }
    if(1 == queryData.quality){
      byte length = (byte) sliderTypes.length;
      Logger.debug(logTag, "query result make, parcelSliderType length:" + length);
      list[listLength] = 0x03;
      listLength++;
      list[listLength] = length;
      listLength++;
      // Each entry is a length byte, 0x0c with the kind, and an optional 0x0b label. Example: kind
      // 7 with label "ab" gives option[0] = 2 + 4 = 6 and a 7-byte entry.
      for(byte i = 0; i < length; i++){
        Logger.debug(logTag, "query result make, parcelSliderType :" + i + "; Title: "+ sliderTypes[i].label);
        byte[] option = new byte[1];
        byte[] currentLen = new byte[2];
        currentLen[0] = 0x0c;
        currentLen[1] = sliderTypes[i].sliderKind;
        byte p_len = 0;
        if (null != sliderTypes[i].label) {
          p_len = (byte) sliderTypes[i].label.getBytes().length;
          byte[] byteC = new byte[2 + p_len];
          byteC[0] = 0x0b;
          byteC[1] = p_len;
          System.arraycopy(sliderTypes[i].label.getBytes(), 0, byteC, 2, byteC.length - 2);
          option[0] = (byte) (currentLen.length + byteC.length);
          currentLen = ByteArrayUtils.concatThree(option, currentLen, byteC);
        }
        else {
          option[0] = (byte) (currentLen.length);
          currentLen = ByteArrayUtils.concatTwo(option, currentLen);
        }
          // Copies option[0] + 1 bytes, the whole entry including its length byte.
          System.arraycopy(currentLen, 0, list, listLength, (int) option[0] + 1);
          listLength += ((int) option[0] + 1);
      }
    }
    if(listLength == 0){
      Logger.error(logTag, "no query result.");
      return -1;
    }
    byteTmp = new byte[listLength];
    System.arraycopy(list, 0, byteTmp, 0, listLength);
    data = byteTmp;
    Logger.debug(logTag, "make photo query result success. datalen:" + listLength);
    return 0;
  }

  /**
   * A null deviceName gives an empty payload; otherwise the output is a 0x0d string item that
   * parseDeviceName reads.
   */
  public byte[] makeDeviceNameData() {
    byte[] stringBuffer = new byte[0];
    if (null != deviceName) {
      stringBuffer = encodeString((byte) 0x0d, deviceName);
    }
    data = stringBuffer.clone();
    return data;
  }

  /**
   * The flag selects which field is set and which tag, 0x0d or 0x0e, the payload uses.
   */
  public PhotoCtrlData(String value, boolean isDeviceName) {
    if (isDeviceName) {
      deviceName = value;
      Logger.debug("PhotoCtrlData", "device name:" + deviceName);
      makeDeviceNameData();
    }else {
      localIp = value;
      makeLocalIpData();
    }
  }

  /**
   * Writes the code byte followed by the raw message bytes in the default charset. There is no
   * length prefix, so the message runs to the end of the payload. It returns 0 in both branches.
   */
  public int makeErrorData() {
    byte[] code = {errorCode};
    if (null != message) {
      byte[] messageBytes = message.getBytes();
      Logger.debug(logTag, "make: errorcode, message.");
      data = ByteArrayUtils.concatTwo(code, messageBytes);
    }else {
      Logger.debug(logTag, "make: errorcode.");
      data = code.clone();
    }
    return 0;
  }

  public PhotoCtrlData(byte errorCode, String msg) {
    this.errorCode = errorCode;
    message = msg;
    makeErrorData();
  }
  // viewId (2 bytes) | rotate flag in the high bit of byte 2 | rotation at bytes 4..7: 8 bytes
  public int makeRotateData() {
    data = new byte[8];
    System.arraycopy(ByteCodec.shortToBytes(viewId), 0, data, 0, 2);
    // The fresh array is all zero, so this OR only sets the high bit; byte 3 and the low bits of
    // byte 2 stay zero.
    data[2] |= rotateFlag?0x80:0x00;
    System.arraycopy(ByteCodec.floatToBytes(rotation), 0, data, 4, 4);
    Logger.debug(logTag, "make rotat success");
    return 0;
  }

  /**
   * Writes the 20-byte form without a time offset, using the current protocolVersion, which is
   * 0x0100 when the three-argument view constructor is used. viewParams needs at least six
   * entries, and each is narrowed to short.
   */
  public int makeViewSyncData() {
    data = new byte[20];
    System.arraycopy(ByteCodec.shortToBytes(protocolVersion), 0, data, 0, 2);
    System.arraycopy(ByteCodec.shortToBytes(viewId), 0, data, 2, 2);
    System.arraycopy(ByteCodec.shortToBytes((short)viewParams[0]), 0, data, 4, 2);
    System.arraycopy(ByteCodec.shortToBytes((short)viewParams[1]), 0, data, 6, 2);
    System.arraycopy(ByteCodec.shortToBytes((short)viewParams[2]), 0, data, 8, 2);
    System.arraycopy(ByteCodec.shortToBytes((short)viewParams[3]), 0, data, 10, 2);
    System.arraycopy(ByteCodec.shortToBytes((short)viewParams[4]), 0, data, 12, 2);
    System.arraycopy(ByteCodec.shortToBytes((short)viewParams[5]), 0, data, 14, 2);

    System.arraycopy(ByteCodec.floatToBytes(scale), 0, data, 16, 4);
    Logger.debug(logTag, "make view sync success");
    return 0;
  }

  /**
   * The 24-byte form adds timeOffset at offsets 20 to 23, the field parseViewSync reads when the
   * version is at least 0x0101.
   */
  public int makeViewSyncWithTimeData() {
    data = new byte[24];
    System.arraycopy(ByteCodec.shortToBytes(protocolVersion), 0, data, 0, 2);
    System.arraycopy(ByteCodec.shortToBytes(viewId), 0, data, 2, 2);
    System.arraycopy(ByteCodec.shortToBytes((short)viewParams[0]), 0, data, 4, 2);
    System.arraycopy(ByteCodec.shortToBytes((short)viewParams[1]), 0, data, 6, 2);
    System.arraycopy(ByteCodec.shortToBytes((short)viewParams[2]), 0, data, 8, 2);
    System.arraycopy(ByteCodec.shortToBytes((short)viewParams[3]), 0, data, 10, 2);
    System.arraycopy(ByteCodec.shortToBytes((short)viewParams[4]), 0, data, 12, 2);
    System.arraycopy(ByteCodec.shortToBytes((short)viewParams[5]), 0, data, 14, 2);

    System.arraycopy(ByteCodec.floatToBytes(scale), 0, data, 16, 4);
    System.arraycopy(ByteCodec.intToBytes(timeOffset), 0, data, 20, 4);
    Logger.debug(logTag, "make view sync with time success");
    return 0;
  }

  /**
   * Flag 1 sets cleanFlag. Flag 0 with exactly four bytes also needs tag 0x0a, else it returns -2,
   * and then reads the handle into cleanHandle. Any other non-empty input returns 0 with no field
   * changed. Empty input returns -1. Example: [00, 0a, h, h] clears cleanFlag and stores the
   * handle.
   */
  public int parseCleanData(byte[] bytes) {
    Logger.debug(logTag, "parse clean data:" + bytes.length);
    if (4 == bytes.length) {
      Logger.debug(logTag, "parse clean data:" + bytes[0] + ", " + bytes[1] + ", " + bytes[2] + ", " + bytes[3]);
    }
    if (bytes.length > 0) {
      byte flag = bytes[0];
      if (1 == flag) {
        cleanFlag = true;
      }
      else if (flag == 0 && 4 == bytes.length) {
        cleanFlag = false;
        if (bytes[1] != 0x0a) {
          return -2;
        }
        cleanHandle = ByteCodec.bytesToShort(new byte[]{bytes[2], bytes[3]});
      }
      Logger.debug(logTag, "parse clean data success.");
      return 0;
    }
    return -1;
  }

  /**
   * Same layout and checks as parseDeviceName, but with tag 0x0e; the result goes to localIp.
   */
  public int parseLocalIp(byte[] bytes) {
    if (bytes.length < 1) {
      return -1;
    }
    byte subcode = bytes[0];
    Logger.debug(logTag, "subcode:" + subcode);
    if (subcode == 0x0e) {
      if (bytes.length < 3) {
        Logger.error(logTag, "data length error during parsing local ip");
        return -1;
      }
      byte[] stringCahrsLength = new byte[2];
      System.arraycopy(bytes, 1, stringCahrsLength, 0, 2);
      short stringCahrsLength_int = ByteCodec.bytesToShort(stringCahrsLength);
      if (stringCahrsLength_int < 0 || (stringCahrsLength_int + 3) > bytes.length) {
        Logger.error(logTag, "data length error during parsing local ip");
        return -1;
      }
      byte[] stringCahrs = new byte[stringCahrsLength_int];
      System.arraycopy(bytes, 3, stringCahrs, 0, stringCahrsLength_int);
      localIp = new String(stringCahrs);
      Logger.info(logTag, "photo mobile ip: " + localIp);
      return 0;
    }
    Logger.error(logTag, "photo close subcode error");
    return -1;
  }

  public PhotoCtrlData(int viewId, int[] viewParams, float scale) {
    // With fewer than six parameters the constructor returns before building data.
    if (6 > viewParams.length) {
      Logger.info("PhotoCtrlData", "Parameter number error!");
      return;
    }
    this.viewId = (short) viewId;
    this.viewParams = viewParams;
    this.scale = scale;
    makeViewSyncData();
  }

  public PhotoCtrlData(int viewId, int[] viewParams, float scale, int timeOffset) {
    Logger.debug("PhotoCtrlData", "PhotoControlData, delta" + timeOffset);
    if (6 > viewParams.length) {
      Logger.info(logTag, "Parameter number error!");
      return;
    }
    // Marks the payload as 0x0101 so that parseViewSync also reads the time offset.
    protocolVersion = 0x0101;
    this.viewId = (short) viewId;
    this.viewParams = viewParams;
    this.scale = scale;
    this.timeOffset = timeOffset;
    makeViewSyncWithTimeData();
  }

  /**
   * viewId is narrowed to short and the eight-byte rotate payload is built at once.
   */
  public PhotoCtrlData(int viewId, boolean rotateFlag, float rotation) {
    this.viewId = (short) viewId;
    this.rotateFlag = rotateFlag;
    this.rotation = rotation;
    makeRotateData();
  }

  /**
   * Copies the received payload into data. The fields keep their defaults until a parse method is
   * called.
   */
  public PhotoCtrlData(byte[] bytes) {
    data = bytes.clone();
  }
}
