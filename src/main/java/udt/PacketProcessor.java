/*
 * Turns bytes read from one socket channel into calls on a TransmitManager. The caller passes each
 * header to feed and then the body to onPacket. onPacket routes on the srcId parsed from that
 * header: a value of 0 means a control header, which sets this channel's type and binds a sender;
 * any other value means payload that goes to the listener. The channel type, set by handleControl
 * or setControl, decides which sender requestSender creates and which notifications handleData
 * sends.
 */
package udt;

import java.net.InetAddress;
import java.nio.channels.SocketChannel;

import com.xiaomi.milink.udt.util.NetworkUtils;

/**
 * Processor to process udt package, consume UDT protocol packages
 * 处理与UDT协议相关的数据包
 */

public class PacketProcessor {
    private TransmitManager listener;    //会话管理者
    private int remoteIp;      //远端IP
    private int remotePort;    //远端端口
    //for control
    private ControlHeader header;//控制头信息
    //for data
    private DataPacket packet;   //数据传输
    private SocketChannel channel;
    private boolean isControl;
    private ChannelReader receiver;

    public PacketProcessor(TransmitManager listener,
                           SocketChannel channel,
                           ChannelReader reader) {
        this.listener = listener;      //会话管理者
        this.channel = channel;
        this.receiver = reader;
        this.packet = new DataPacket( true);
        this.header = new ControlHeader();
        // getInetAddress gives null for an unconnected socket, and then remoteIp stays 0.
        InetAddress inetAddress = this.channel.socket().getInetAddress();
        if (null != inetAddress) {
            this.remoteIp = NetworkUtils.addressToInt(inetAddress);
        } else {
            this.remoteIp = 0;
        }
        this.remotePort = this.channel.socket().getPort();
    }

    /**
     * 请求并且绑定通道
     * @param localPort 本地端口号
     * @param remotePort 远程端口号
     */
    public void requestSender(int localPort, int remotePort) {
        // Control channels reuse this socket for a ControlSender with no thread of its own; data
        // channels get a ChannelWriter running on a new thread. Both hand on the same reader.
        if (isControl) {
            ControlSender sender = new ControlSender(channel); //控制发送者
            // Argument order is the header's destination id, the socket's remote address and port,
            // then the header's source id.
            listener.bindTcpHandler(remotePort, remoteIp, this.remotePort, localPort, sender, receiver);
        } else {
            ChannelWriter writer = new ChannelWriter(channel);
            Thread thread = new Thread(writer);
            thread.start();
            listener.bindWriter(remotePort, remoteIp, this.remotePort, localPort, writer, receiver);
        }
    }

    /**
     * 处理udt协议数据包
     * @param packet
     * @return 返回false表示无法处理的分片标志
     */
    public boolean onPacket(byte[] packet) {
        // Before any header has been fed, srcId is still 0, so the first body is treated as a
        // control header.
        if ( 0 == this.packet.getSrcId() ) {
            return handleControl(packet);
        }
        return handleData(packet);
    }

    /**
     * 解析协议数据包头
     * @param packet 待解析的数据包内容
     * @return 返回true表示包头有效
     */
    public boolean feed(byte[] packet) {
        return this.packet.parseHeader(packet);
    }

    /**
     * 处理控制类型的包
     * @param packet
     * @return 总是返回true
     */
    private boolean handleControl(byte[] packet) {
        if ( 0 == header.parse(packet)) {
            //status为0表示控制信道，否则为数据信道
            isControl = (0 == header.getStatus());
            // A connecting UdtConnection writes its localId as source and its peerId as
            // destination, so that peer's own id arrives here as localPort.
            requestSender(header.getSrcAppId(), header.getDstAppId());
        }
        // A header that fails to parse is dropped, true is still returned, and isControl stays as
        // it was.
        return true;
    }

    /**
     * 处理数据协议
     * @param packet
     * @return 返回false表示无法处理的分片标志
     */
    private boolean handleData(byte[] packet) {
        this.packet.appendPayload(packet);
        switch (this.packet.getHeaderFlag()) {
            // First chunk: on a data channel notifyRecvDone goes out before the payload notice; a
            // control channel gets only the payload notice.
            case 0:
                if (isControl) {
                    listener.notifyRecvCtrlByTcp(this.remoteIp, this.remotePort, this.packet.getDestId(),
                            this.packet.getSrcId(), this.packet.getPayload(), this.packet.getTotalLength());
                } else {
                    listener.notifyRecvDone(this.remoteIp, this.remotePort, this.packet.getDestId(), this.packet.getSrcId());
                    listener.notifyRecvDataByTcp(this.remoteIp, this.remotePort, this.packet.getDestId(),
                            this.packet.getSrcId(), this.packet.getPayload(), this.packet.getTotalLength());
                }
                return true;
            // Continuation chunk: the total length passed on is still the first chunk's, because
            // parseHeader updates it only when the flag is 0.
            case 1:
                if (isControl) {
                    listener.notifyRecvCtrlByTcp(this.remoteIp, this.remotePort, this.packet.getDestId(),
                            this.packet.getSrcId(), this.packet.getPayload(), this.packet.getTotalLength());
                } else {
                    listener.notifyRecvDataByTcp(this.remoteIp, this.remotePort, this.packet.getDestId(),
                            this.packet.getSrcId(), this.packet.getPayload(), this.packet.getTotalLength());
                }
                return true;
            default:
                return false;
        }
    }

    public int getNextChunkSize() {
        return this.packet.getNextChunkSize();
    }

    public void setControl(boolean control) {
        this.isControl = control;
    }
}
