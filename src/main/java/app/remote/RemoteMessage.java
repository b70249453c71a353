/*
 * Converts between a message object and the MessageProtocolBuf.Request form exchanged between
 * devices. Incoming requests go through the public constructor, which unpacks the flag bits into
 * encrypted, broadcast and device type and then copies the remaining fields. Outgoing messages are
 * assembled with the Builder and turned back into a request by toProto, which packs the same bits.
 * The flag layout in toProto and in the constructor must stay in step, or a round trip changes the
 * device type or the two booleans.
 */
package app.remote;

import com.ixvivex.remotecontrol.model.constant.DeviceTypeEnum;
import com.ixvivex.remotecontrol.model.constant.MessageTypeEnum;
import com.xiaomi.relay.model.MessageProtocolBuf;

public class RemoteMessage {

    private String path = "";
    private String data;
    private String fromDeviceId;
    private MessageTypeEnum type;
    private String toDeviceId;
    private long timestamp;

    private boolean encrypted;
    private boolean broadcast;
    private DeviceTypeEnum deviceType;
    private int msgId;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Copies the plain fields once the constructor has decoded the flag. A type that
     * MessageTypeEnum.get answers with null is stored as EMPTY, so getType never returns null for
     * a decoded message.
     */
    private void fillFromProto(MessageProtocolBuf.Request request) {
        fromDeviceId = request.getFromDeviceId();
        toDeviceId = request.getToDeviceId();

        type = MessageTypeEnum.get(request.getType());
        if (type == null) {
            type = MessageTypeEnum.EMPTY;
        }

        data = request.getData();
        msgId = request.getMsgId();
        path = request.getPath();
        timestamp = request.getTimeStamp();
    }

    public String getData() {
        return data;
    }

    public String getFromDeviceId() {
        return fromDeviceId;
    }

    public String getPath() {
        return path;
    }

    public MessageProtocolBuf.Request toProto() {
        MessageProtocolBuf.Request.Builder request = MessageProtocolBuf.Request.newBuilder();
        // bit 0: encrypted, bit 1: broadcast, bits 2-4: device type
        int flag = 0;
        if (encrypted) {
            flag++;
        }
        if (broadcast) {
            flag += 2;
        }
        // At most one device-type bit is added, so an encrypted TV message gives 1 + 8 = 9. Any
        // device type other than the three listed adds nothing and leaves bits 2 to 4 clear.
        switch (deviceType) {
            case PHONE:
                flag += 4;
                break;
            case TV:
                flag += 8;
                break;
            case SERVER:
                flag += 16;
                break;
        }
        request.setFlag(flag);
        request.setType(type.getValue());
        request.setData(data);
        request.setFromDeviceId(fromDeviceId);
        // The target device id is optional and left unset in the request when null; every other
        // field is set without a check.
        if (toDeviceId != null) {
            request.setToDeviceId(toDeviceId);
        }
        request.setMsgId(msgId);
        request.setPath(path);

        return request.build();
    }

    public MessageTypeEnum getType() {
        return this.type;
    }

    /**
     * Private, so instances come only from the Builder or from a decoded request.
     */
    private RemoteMessage() {
    }

    public RemoteMessage(MessageProtocolBuf.Request payload) {
        int flag = payload.getFlag();
        encrypted = toBoolean(1 & flag);
        broadcast = toBoolean(flag & 0b10);
        // Bits 2 to 4 are masked out together, so a flag with more than one device bit set, such
        // as 12, matches no case and becomes UNKNOWN. As a full example, flag 9 decodes to
        // encrypted, not broadcast, TV.
        switch (flag & 0b11100) {
            case 0b100:
                deviceType = DeviceTypeEnum.PHONE;
                break;
            case 0b1000:
                deviceType = DeviceTypeEnum.TV;
                break;
            case 0b10000:
                deviceType = DeviceTypeEnum.SERVER;
                break;
            default:
                deviceType = DeviceTypeEnum.UNKNOWN;
                break;
        }
        fillFromProto(payload);
    }

    private boolean toBoolean(int number) {
        return number != 0;
    }

    public static class Builder {

        private String path = "";
        private String data;
        private String fromDeviceId;
        private MessageTypeEnum type;
        private String toDeviceId;
        private boolean encrypted;
        private boolean broadcast;
        private DeviceTypeEnum deviceType;
        private int msgId;

        private Builder() {
        }

        /**
         * Copies each builder field into a fresh instance. The builder holds no timestamp, so a
         * built message carries 0, and its path stays the empty string unless setPath was called.
         */
        public RemoteMessage build() {
            RemoteMessage instance = new RemoteMessage();
            instance.encrypted = encrypted;
            instance.broadcast = broadcast;
            instance.deviceType = deviceType;
            instance.fromDeviceId = fromDeviceId;
            instance.toDeviceId = toDeviceId;
            instance.type = type;
            instance.data = data;
            instance.msgId = msgId;
            instance.path = path;

            return instance;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setDeviceType(DeviceTypeEnum deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder setFromDeviceId(String fromDeviceId) {
            this.fromDeviceId = fromDeviceId;
            return this;
        }

        public Builder setMsgId(int msgId) {
            this.msgId = msgId;
            return this;
        }

        public Builder setBroadcast(boolean broadcast) {
            this.broadcast = broadcast;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setEncrypted(boolean encrypted) {
            this.encrypted = encrypted;
            return this;
        }

        public Builder setToDeviceId(String toDeviceId) {
            this.toDeviceId = toDeviceId;
            return this;
        }

        public Builder setType(MessageTypeEnum type) {
            this.type = type;
            return this;
        }
    }
}
