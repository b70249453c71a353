/*
 * Builds protobuf Request messages through the RemoteMessage builder. buildRequest maps its enum
 * arguments onto the builder's flags and the body and broadcast strings onto path and data, then
 * converts the result with toProto. The other helpers fill in fixed values for ping, pong, auth
 * and the online TV list query.
 */
package remote.message;

import com.ixvivex.remotecontrol.model.constant.DeviceTypeEnum;
import com.ixvivex.remotecontrol.model.constant.MessageTypeEnum;
import com.ixvivex.remotecontrol.model.constant.OrientationTypeEnum;
import com.ixvivex.remotecontrol.model.constant.ProtocolTypeEnum;
import com.xiaomi.relay.model.MessageProtocolBuf;

import app.remote.RemoteMessage;

public class MessageFactory {
    /**
     * The two flag bits come from the enums: bit 0 is set only for ProtocolTypeEnum.REQUEST, and
     * the broadcast bit for any orientation but SINGLE. The body travels as the path and the
     * broadcast text as the data. A null enum argument throws on equals.
     */
    public static MessageProtocolBuf.Request buildRequest(ProtocolTypeEnum protocolTypeEnum, OrientationTypeEnum orientationTypeEnum, DeviceTypeEnum deviceTypeEnum, MessageTypeEnum messageTypeEnum, String body, String from, String to, int requestId, String broadcast) {
        return RemoteMessage.builder().setData(broadcast).setDeviceType(deviceTypeEnum).setFromDeviceId(from).setToDeviceId(to).setEncrypted(protocolTypeEnum.equals(ProtocolTypeEnum.REQUEST)).setBroadcast(!orientationTypeEnum.equals(OrientationTypeEnum.SINGLE)).setMsgId(requestId).setType(messageTypeEnum).setPath(body).build().toProto();
    }

    /**
     * Ping and pong differ only in message type. Both pass REQUEST and SINGLE, so setEncrypted
     * gets true and setBroadcast gets false, with an empty path and target, request id 101010 and
     * data "{}".
     */
    public static MessageProtocolBuf.Request pingRequest(DeviceTypeEnum deviceTypeEnum, String deviceId) {
        return buildRequest(ProtocolTypeEnum.REQUEST, OrientationTypeEnum.SINGLE, deviceTypeEnum, MessageTypeEnum.PING, "", deviceId, "", 101010, "{}");
    }

    public static MessageProtocolBuf.Request pongRequest(DeviceTypeEnum deviceTypeEnum, String deviceId) {
        return buildRequest(ProtocolTypeEnum.REQUEST, OrientationTypeEnum.SINGLE, deviceTypeEnum, MessageTypeEnum.PONG, "", deviceId, "", 101010, "{}");
    }

    /**
     * Auth keeps the same fixed flags and id but names the target device and carries the caller's
     * broadcast string as data.
     */
    public static MessageProtocolBuf.Request authRequest(DeviceTypeEnum deviceTypeEnum, String deviceId, String targetDeviceId,
                                                         String broadCast) {
        return buildRequest(ProtocolTypeEnum.REQUEST, OrientationTypeEnum.SINGLE, deviceTypeEnum, MessageTypeEnum.AUTH, "", deviceId, targetDeviceId, 101010, broadCast);
    }

    /**
     * DOUBLE is not SINGLE, so this query is marked as broadcast. The device type is fixed to
     * PHONE, the path carries the query name, and encryption is on as in every helper here.
     */
    public static MessageProtocolBuf.Request queryOnlineTvListRequest(String deviceId, String targetDeviceId, String broadCast) {
        return buildRequest(ProtocolTypeEnum.REQUEST, OrientationTypeEnum.DOUBLE, DeviceTypeEnum.PHONE, MessageTypeEnum.SERVER_BIZ, "queryOnlineTvList", deviceId, targetDeviceId, 101010,
                broadCast);
    }
}
