/*
 * Converts packets to and from a byte frame: type code (1 byte), two reserved zero bytes,
 * big-endian body length (4 bytes), then a JSON body. A static table maps each code to its packet
 * class. encode finds the code by class and serialises with fastjson. decode takes a code already
 * read from the frame and parses only the body into the mapped class.
 */
package com.evlerio.remotecontroller.phone.packet;

import com.alibaba.fastjson.JSONObject;
import com.evlerio.quasanix.common.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PacketResolver {
  private static final Map<Byte, Class> TYPE_CLASSES = new HashMap();

  /**
   * Linear scan that compares classes by identity, so a subclass of a mapped class is not found;
   * an unmapped class is logged and gets code 0.
   */
  private static byte getTypeCode(Class clazz) {
    Set<Byte> typeCodes = TYPE_CLASSES.keySet();
    Iterator iterator = typeCodes.iterator();
    while(iterator.hasNext()) {
      byte code = ((Byte)iterator.next()).byteValue();
      if(TYPE_CLASSES.get(code) == clazz) {
        return code;
      }
    }
    Logger.info("PacketResolver", clazz.getSimpleName());
    return 0;
  }

  public static byte[] encode(BasePacket packet) {
    if(packet == null) {
      return null;
    } else {
      // Here and in decode, text and bytes are converted with the platform default charset.
      byte[] body = JSONObject.toJSONString(packet).getBytes();
      int size = body.length;
      // 格式：数据类型(1)|保留(2)|数据长度(4)|数据体(可变)
      byte[] bytes = new byte[1 + 4 + 2 + size];
      // 类型
      System.arraycopy(new byte[] { getTypeCode(packet.getClass()) }, 0, bytes, 0, 1);
      // 长度
      System.arraycopy(lengthToBytes(size), 0, bytes, 3, 4);
      // 内容
      System.arraycopy(body, 0, bytes, 7, size);
      return bytes;
    }
  }

  @SuppressWarnings("unchecked")
  public static <T extends BasePacket> T decode(byte typeCode, byte[] bytes) {
    // The whole array is parsed as JSON, so callers pass only the body and not the 7-byte header;
    // an unknown code is logged and yields null.
    Class packetClass = TYPE_CLASSES.get(typeCode);
    if(packetClass == null) {
      Logger.info("PacketResolver", "" + typeCode);
      return null;
    } else {
      String body = new String(bytes);
      Logger.info("PacketResolver", "parsePacketFromBytes bodystr:" + body);
      return (T)JSONObject.parseObject(body, packetClass);
    }
  }

  public static byte getPacketType(byte[] buffer) {
    if(buffer != null && buffer.length > 0) {
      return buffer[0];
    } else {
      return 0;
    }
  }

  /**
   * Reads bytes 0 to 3 as big-endian: {0,0,1,44} gives 256 + 44 = 300, the same value
   * lengthToBytes(300) produces.
   */
  public static int readLength(byte[] buffer) {
    return (buffer[3] & 255) | (buffer[2] & 255) << 8 | (buffer[1] & 255) << 16 | (buffer[0] & 255) << 24;
  }

  public static byte[] lengthToBytes(int length) {
    // 大端序，与 readLength 对应
    return new byte[]{(byte) (length >>> 24), (byte) (length >>> 16), (byte) (length >>> 8), (byte) length};
  }

  static {
    // 客户端 json
    TYPE_CLASSES.put((byte) 0x3C, ClientInfo.class);
    // 服务端 json
    TYPE_CLASSES.put((byte) 0x3E, ServerInfo.class);
  }
}
