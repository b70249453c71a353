/*
 * Owns the control and data channel pairs to one remote endpoint, identified by a local id, an
 * address packed into an int, a port and a peer id. connect3 opens an outgoing channel and builds
 * a pair itself, while setControlHandlers and setDataHandlers take pairs built elsewhere and close
 * any pair already held. close and the on...Closed callbacks read a field, set it to null and only
 * then close the old object, so a later callback for an object already removed finds no match.
 * Each creation or removal is reported to the TransmitManager with the same four identifiers.
 */
package udt;

import android.util.Log;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

import com.xiaomi.milink.udt.util.NetworkUtils;

/**
 * UDT connection, creates and releases the transmit channels to a remote device
 * 同一对端的一对Control/Data通道
 */
public class UdtConnection {
    private static final String TAG = "o6.a";
    private final int localId;      //发送方端口
    private final int remoteIp;     //远端IP
    private final int remotePort;   //远端端口
    private final int peerId;       //接收方端口
    private TransmitManager listener;           //通道管理者
    private volatile ControlSender controlSender = null;
    private volatile ChannelReader controlReceiver = null;
    private volatile ChannelWriter dataSender = null;
    private volatile ChannelReader dataReceiver = null;
    /**
     * Monitors taken only by setControlHandlers and setDataHandlers; close and the on...Closed
     * callbacks change the same fields without them.
     */
    private byte[] controlLock = new byte[1];
    private byte[] dataLock = new byte[1];

    public UdtConnection(int localId, int ip, int port, int peerId, TransmitManager listener) {
        this.localId = localId;      //发送方端口
        this.remoteIp = ip;          //远端IP，32位
        this.remotePort = port;      //远端端口
        this.peerId = peerId;        //接收方端口
        this.listener = listener;
    }

    /**
     * 打开到远端的阻塞通道，连接超时20秒
     * @return 连接成功的通道，失败返回null
     */
    private SocketChannel openChannel(InetAddress ip, int port) {
        SocketChannel channel = null; //Socket通道
        try {
            channel = SocketChannel.open();
            channel.configureBlocking(true);
            InetSocketAddress socketAddress = new InetSocketAddress(ip, port);
            // In blocking mode connect waits up to 20000 ms and throws on failure or timeout, so
            // the finishConnect that follows only confirms the connection.
            channel.socket().connect(socketAddress, 20 * 1000);
            if (channel.finishConnect()) {
                return channel;
            }
        } catch (Exception e) {
            // The half-open channel is closed here so that a failed attempt leaves no socket open.
            Log.e(TAG, "Exception: " + e.toString());
            if (channel != null) {
                try {
                    channel.close();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    /**
     * 建立控制或数据连接
     * @param isControl true为控制连接，false为数据连接
     * @return 0表示成功，-1表示失败
     */
    public int connect3(boolean isControl) {
        //初始化
        SocketChannel channel;
        //获取远程IP
        InetAddress inetAddress = NetworkUtils.intToAddress(remoteIp);
        channel = openChannel(inetAddress, remotePort);

        if (null != channel && channel.isConnected()) {
            if (isControl) {
                new StringBuilder().append("Create ctrl connection with ").append(inetAddress.getHostName()).append(" success");
            } else {
                new StringBuilder().append("Create data connection with ").append(inetAddress.getHostName()).append(" success");
            }
            if (isControl) {
                // The ControlSender constructor writes a control header right away, with localId
                // as source, peerId as destination and status 0, so the remote side treats this
                // socket as a control channel.
                controlSender = new ControlSender(channel, localId, peerId);
                controlReceiver = new ChannelReader(channel, listener, isControl);
                new Thread(controlReceiver).start();
                // Setting the owner lets a failed write in ControlSender.send report back through
                // onControlSenderClosed.
                controlSender.setOwner(this);
                controlReceiver.setOwner(this);
                listener.notifyConnectionCreated(localId, remoteIp, remotePort, peerId, isControl);
            } else {
                // Data channels start both a writer thread and a reader thread on the same socket.
                dataSender = new ChannelWriter(channel, localId, peerId);
                new Thread(dataSender).start();
                dataReceiver = new ChannelReader(channel, listener, isControl);
                new Thread(dataReceiver).start();
                dataSender.setOwner(this);
                dataReceiver.setOwner(this);
                listener.notifyConnectionCreated(localId, remoteIp, remotePort, peerId, isControl);
            }
            return 0;
        }

        if (isControl) {
            new StringBuilder().append("Create ctrl connection with ").append(inetAddress.getHostName()).append(" failed!");
        } else {
            new StringBuilder().append("Create data connection with ").append(inetAddress.getHostName()).append(" failed!");
        }
        // Reached when openChannel returned null: no handlers are created and no notification is
        // sent.
        return -1;
    }

    /**
     * 获取控制发送者
     * @return 控制发送者
     */
    public ControlSender getControlSender() {
        return controlSender;
    }

    /**
     * 获取数据发送者
     * @return 数据发送者
     */
    public ChannelWriter getDataSender() {
        return dataSender;
    }

    /**
     * 设置控制发送者、接收者，已有的先关闭
     * @param sender 控制发送者
     * @param reader 控制接收者
     */
    public void setControlHandlers(ControlSender sender, ChannelReader reader) {
        synchronized (controlLock) {
            // An existing sender or reader is closed before its replacement is stored; the old
            // sender's close clears its owner, so it stops calling back into this connection.
            if (controlSender == null) {
                controlSender = sender;
                controlSender.setOwner(this);
            } else {
                controlSender.close();
                controlSender = sender;
                controlSender.setOwner(this);
            }
            if (controlReceiver == null) {
                controlReceiver = reader;
                controlReceiver.setOwner(this);
            } else {
                controlReceiver.close();
                controlReceiver = reader;
                controlReceiver.setOwner(this);
            }

            // Reported as created even when an earlier pair was replaced.
            listener.notifyConnectionCreated(localId, remoteIp, remotePort, peerId, true);
        }
    }

    /**
     * 设置数据发送\接收者，已有的先关闭
     * @param writer 数据发送者
     * @param reader 数据接收者
     */
    public void setDataHandlers(ChannelWriter writer, ChannelReader reader) {
        synchronized (dataLock) {
            // Same replace-then-close order as setControlHandlers, applied to the data pair under
            // dataLock.
            if (dataSender == null) {
                dataSender = writer;
                dataSender.setOwner(this);
            } else {
                dataSender.close();
                dataSender = writer;
                dataSender.setOwner(this);
            }
            if (dataReceiver == null) {
                dataReceiver = reader;
                dataReceiver.setOwner(this);
            } else {
                dataReceiver.close();
                dataReceiver = reader;
                dataReceiver.setOwner(this);
            }
            listener.notifyConnectionCreated(localId, remoteIp, remotePort, peerId, false);
        }
    }

    /**
     * 关闭通道
     * @param isControl true关闭控制通道，false关闭数据通道
     * @return 0
     */
    public int close(boolean isControl) {
        if (isControl) {
            // Each field is cleared before its old object is closed, so a callback for that object
            // finds a null field and does nothing more.
            ControlSender tmp = controlSender;
            controlSender = null;
            if (tmp != null) {
                tmp.close();
            }
            ChannelReader rtmp = controlReceiver;
            controlReceiver = null;
            if (rtmp != null) {
                rtmp.close();
            }
            // The removal is reported even when neither object was open.
            listener.notifyConnectionRemoved(localId, remoteIp, remotePort, peerId, isControl);
        } else {
            ChannelWriter tmp = dataSender;
            dataSender = null;
            if (tmp != null) {
                tmp.close();
            }
            ChannelReader rtmp = dataReceiver;
            dataReceiver = null;
            if (rtmp != null) {
                rtmp.close();
            }
            listener.notifyConnectionRemoved(localId, remoteIp, remotePort, peerId, isControl);
        }
        return 0;
    }

    /**
     * 关闭控制发送者
     * @param controlSender 已失效的控制发送者
     */
    public void onControlSenderClosed(ControlSender controlSender) {
        // Teardown and the removal notice happen only when the argument is the current sender.
        ControlSender tmp = this.controlSender;
        if (controlSender == tmp && tmp != null) {
            this.controlSender = null;
            tmp.close();
            // The reader is shut down along with the sender, so the whole control pair goes down
            // together.
            ChannelReader rtmp = controlReceiver;
            this.controlReceiver = null;
            if (rtmp != null) {
                rtmp.close();
            }
            listener.notifyConnectionRemoved(localId, remoteIp, remotePort, peerId, true);
        }
    }

    /**
     * 关闭接收者
     * @param reader 已失效的接收者
     */
    public void onReaderClosed(ChannelReader reader) {
        ChannelReader tmp = controlReceiver;
        // Checks the control pair and then the data pair, so the reader's pair is torn down with
        // its sender and reported once. A null argument matches whichever receiver field is
        // already null and still sends that pair's removal notice.
        if (reader == tmp) {
            controlReceiver = null;
            if (tmp != null) {
                tmp.close();
            }
            ControlSender ctmp = controlSender;
            this.controlSender = null;
            if (ctmp != null) {
                ctmp.close();
            }
            listener.notifyConnectionRemoved(localId, remoteIp, remotePort, peerId, true);
        }

        tmp = dataReceiver;
        if (reader == tmp) {
            dataReceiver = null;
            if (tmp != null) {
                tmp.close();
            }
            ChannelWriter ctmp = dataSender;
            dataSender = null;
            if (ctmp != null) {
                ctmp.close();
            }
            listener.notifyConnectionRemoved(localId, remoteIp, remotePort, peerId, false);
        }
    }

    /**
     * 关闭发送者
     * @param writer 已失效的数据发送者
     */
    public void onDataWriterClosed(ChannelWriter writer) {
        ChannelWriter tmp = dataSender;
        // Mirrors onControlSenderClosed for the data pair: only the current writer triggers
        // teardown, and the reader is closed with it.
        if (writer == tmp && tmp != null) {
            dataSender = null;
            tmp.close();
            ChannelReader rtmp = dataReceiver;
            dataReceiver = null;
            if (rtmp != null) {
                rtmp.close();
            }
            listener.notifyConnectionRemoved(localId, remoteIp, remotePort, peerId, false);
        }
    }

    public int sendControl(int flowId, int srcId, byte[] msg) {
        // Returns -1 when no control pair is open. Otherwise it returns the sender's result, which
        // is also -1 for a null or empty payload, a payload over 102400 bytes, or a failed write.
        if (controlSender != null) {
            return controlSender.send(flowId, srcId, msg);
        }
        return -1;
    }

    public int sendData(int flowId, int srcId, byte[] msg) {
        // Returns -1 when no data pair is open, otherwise whatever ChannelWriter.send returns.
        if (dataSender != null) {
            return dataSender.send(flowId, srcId, msg);
        }
        return -1;
    }

    public int notifyConnected() {
        // Reports a finished send with the four identifiers; returns -1 only when no listener was
        // given.
        if (listener != null) {
            listener.notifySendDone(localId, remoteIp, remotePort, peerId);
            return 0;
        }
        return -1;
    }
}
