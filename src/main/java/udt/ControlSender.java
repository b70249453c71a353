package udt;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * a simple control message sender
 * 简单控制发送者
 */
public class ControlSender {
    private static final String TAG = "o6.d";
    private SocketChannel channel;
    /**
     * connected turns false after a failed write or close. closed makes close run only once.
     */
    private volatile AtomicBoolean connected = new AtomicBoolean(false);
    private volatile AtomicBoolean closed = new AtomicBoolean(false);
    private UdtConnection owner;

    /**
     * 使用已有的tcp信道创建发送者
     * @param channel tcp信道
     */
    public ControlSender(SocketChannel channel) {
        this.channel = channel;
        connected.set(true);
    }

    /**
     * 主动发起方，创建发送者并发送控制头
     * @param channel 首次打开的通道
     * @param srcId 原本的端口号
     * @param dstId 待接收的端口号
     */
    public ControlSender(SocketChannel channel, int srcId, int dstId) {
        this.channel = channel;
        connected.set(true);
        ControlHeader header = new ControlHeader();
        header.build(srcId, dstId, true);
        // The header travels as the payload of a data packet with ids 0. The receiving
        // PacketProcessor treats srcId 0 as a control header.
        send(0, 0, header.getBytes());
    }

    /**
     * 关闭发送通道
     */
    public synchronized void close() {
        // compareAndSet makes close idempotent. Afterwards send returns -1 because connected is
        // false.
        if (!closed.compareAndSet(false, true)) {
            return;
        }

        connected.set(false);
        try {
            this.channel.close();
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.toString());
        }
        this.channel = null;
        this.owner = null;
    }

    /**
     * 发送控制数据，只发送第一个分片，数据不超过102400字节
     * @param flowID 交互唯一标识
     * @param srcID 发送方id,使用此作为标识
     * @param payload 待发送的信息内容
     * @return 0表示已发送，-1表示无法发送
     */
    public synchronized int send(int flowID, int srcID, byte[] payload) {
        // A 102400-byte chunk means any accepted payload fits in one chunk; an empty payload fails
        // in prepareChunk and returns -1.
        DataPacket packet = new DataPacket(true);
        if (!connected.get() || payload == null || payload.length > 102400) {
            return -1;
        }

        packet.init(flowID, srcID, payload);
        //检查下一个片段是否可以发送
        if (!packet.prepareChunk()) {
            return -1;
        }

        // Header and payload are written separately. A write failure returns -1 and tears
        // down the owner's control pair, or closes this sender if no owner is set.
        int result = 0;
        try {
            //写入包头
            channel.write(ByteBuffer.wrap(packet.getHeader()));
            //写入负载
            channel.write(ByteBuffer.wrap(packet.getPayload(),
                    packet.getOffset(),
                    packet.getChunkLen()));
        } catch (Exception e) {
            e.printStackTrace();
            connected.set(false);
            result = -1;
        }

        if (!connected.get() && !closed.get()) {
            if (this.owner == null) {
                this.close();
                return result;
            }
            this.owner.onControlSenderClosed(this);
        }
        return result;
    }

    /**
     * 设置所属连接
     * @param owner 所属的UdtConnection
     */
    public void setOwner(UdtConnection owner) {
        this.owner = owner;
    }
}
