/*
 * Runs the UDP command channel to the TV for LanteTorService. A sender thread drains a 16-slot
 * string queue and sends each entry from local port 8708 to port 8706 at the TV address. A
 * receiver thread listens on 8707 and acts only on datagrams from that address. initService must
 * bind both sockets before startService starts the threads, and release stops the threads and
 * closes both sockets. A sent "360" command ends the sender loop and calls
 * LanteTorService.releaseReal, and a received "460-<port>" reply passes the audio port to
 * LanteTorService.setSendAudioPort.
 */
package com.ixvivex.feature.lantetor;

import android.content.Context;

import app.utils.ToastUtil;
import com.evlerio.quasanix.common.Logger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

enum LanteTorCmdService {

    INSTANCE;
    private static final int REC_PORT = 8707;
    private static final int SEND_PORT = 8706;
    private static final int CMD_PORT = 8708;
    /**
     * The TV address must be set through setIp before startService, because both the packet
     * destination and the sender check read it.
     */
    private InetAddress ip;
    private DatagramSocket mCmdSendSocket;
    private BlockingQueue<String> mCmdQueue;
    private DatagramSocket mCmdRecSocket;
    private Thread mSendThread;
    private Thread mRecThread;
    private ServiceState mState = ServiceState.UNINITIALIZED;
    private Context mContext;

    private void initService() {
        try {
            mSendThread = new Thread(this::sendCmdData, "cmd_send_thread");
            mCmdSendSocket = new DatagramSocket(CMD_PORT);
            mRecThread = new Thread(this::recCmdData, "cmd_rec_thread");
            mCmdRecSocket = new DatagramSocket(REC_PORT);
            // The queue holds at most 16 entries, so sendCmd blocks while 16 commands are waiting.
            mCmdQueue = new ArrayBlockingQueue<>(16);
            mState = ServiceState.INIT;
        } catch (Exception e) {
            // The send socket is bound first, so if the receive socket fails to bind, the send
            // socket is closed here. mState stays UNINITIALIZED, and startService then returns
            // without starting any thread.
            if (mCmdSendSocket != null) {
                mCmdSendSocket.close();
                mCmdSendSocket = null;
            }
            ToastUtil.showToast(mContext, "启动命令信道失败");
            VmicLog.log("init cmd service error: " + e.getMessage());
        }
    }

    private void recCmdData() {
        // One 256-byte buffer serves every packet, and longer datagrams are truncated to it.
        // resolveRecMsg copies the text out before the next receive reuses the buffer.
        byte[] recBuf = new byte[256];
        while (true) {
            try {
                DatagramPacket datagramPacket = new DatagramPacket(recBuf, recBuf.length);
                mCmdRecSocket.receive(datagramPacket);
                resolveRecMsg(datagramPacket);
            } catch (Exception e) {
                // Closing the socket in release makes receive throw, which is how this loop ends.
                VmicLog.log("rec cmd error: " + e.getMessage());
                break;
            }
        }
    }

    private void resolveRecMsg(DatagramPacket datagramPacket) {
        InetAddress sender = datagramPacket.getAddress();
        // Datagrams from any host other than ip are dropped, and while ip is null every datagram
        // is dropped.
        if (sender == null || !sender.equals(ip)) {
            VmicLog.log("ignore cmd from: " + sender);
            return;
        }
        byte[] recMsg = datagramPacket.getData();
        if (recMsg != null && recMsg.length > 0) {
            // Only getLength bytes are decoded, using the platform default charset, so bytes left
            // in the shared buffer by an earlier, longer packet are ignored.
            String cmd = new String(recMsg, 0, datagramPacket.getLength());
            VmicLog.log("recCmd: " + cmd);
            try {
                if (cmd.startsWith("460")) {
                    // "460-9000" splits into "460" and "9000", and port 9000 is passed on. A bare
                    // "460" or a non-numeric port throws, and the catch below logs it.
                    String[] cmds = cmd.split("-");
                    int port = Integer.parseInt(cmds[1]);
                    LanteTorService.INSTANCE.setSendAudioPort(port);
                } else if (cmd.startsWith("375-601")) {
                    String msg = AudioSendService.INSTANCE.getFrameMsg() + "-" + System.currentTimeMillis();
                    Logger.debug("TEST_XM", msg);
                }
            } catch (Exception e) {
                VmicLog.log("解析命令出错： " + cmd + ", " + e.getMessage());
            }
        }
    }

    private void sendCmdData() {
        DatagramPacket datagramPacket = null;
        while (true) {
            try {
                String cmdMsg = mCmdQueue.take();
                if (datagramPacket == null) {
                    // The packet is built for the first command, so its destination is the ip
                    // value at that moment. Later commands only swap in a new payload.
                    datagramPacket = new DatagramPacket(cmdMsg.getBytes(), cmdMsg.getBytes().length, ip, SEND_PORT);
                } else {
                    datagramPacket.setData(cmdMsg.getBytes(), 0, cmdMsg.getBytes().length);
                    datagramPacket.setLength(cmdMsg.getBytes().length);
                }
                mCmdSendSocket.send(datagramPacket);
                // heartbeats are not logged
                if (!cmdMsg.startsWith("380")) {
                    VmicLog.log("sendcmd: " + ip.toString() + ":" + cmdMsg);
                }
                // the exit command ends the send loop and frees all resources
                if (cmdMsg.startsWith("360")) {
                    LanteTorService.INSTANCE.releaseReal();
                    break;
                }
            } catch (Exception e) {
                // An interrupt from release while the thread waits in take, or a send on a closed
                // socket, lands here and ends the thread.
                VmicLog.log("send cmd error: " + e.getMessage());
                break;
            }
        }
    }

    public synchronized ServiceState getServiceState() {
        return mState;
    }

    /**
     * Interrupting wakes the sender from take, and only the socket close below stops the receiver.
     * The threads are nulled so that a later initService builds fresh ones.
     */
    void release() {
        VmicLog.log("LanteTorCmdService release");
        if (mSendThread != null) {
            try {
                mSendThread.interrupt();
                mSendThread = null;
            } catch (Exception e) {
                VmicLog.log("cmd sendThread release error: " + e.getMessage());
            }
        }

        if (mRecThread != null) {
            try {
                mRecThread.interrupt();
                mRecThread = null;
            } catch (Exception e) {
                VmicLog.log("cmd recThread release error: " + e.getMessage());
            }
        }

        if (mCmdSendSocket != null) {
            mCmdSendSocket.close();
            mCmdSendSocket = null;
        }
        if (mCmdRecSocket != null) {
            mCmdRecSocket.close();
            mCmdRecSocket = null;
        }
        setServiceState(ServiceState.UNINITIALIZED);

    }

    public void sendCmd(String cmd) {
        try {
            // Commands sent before the first initService are dropped without notice.
            if (mCmdQueue != null)
                mCmdQueue.put(cmd);
        } catch (InterruptedException e) {
            VmicLog.log("enqueue cmd error: " + e.getMessage());
        }
    }

    public void sendHeartBeat() {
        String cmd = "380-" + LanteTorService.INSTANCE.getLocalIp() + "-" + AudioSendService.INSTANCE.getPort();
        sendCmd(cmd);
    }

    void setContext(Context context) {
        this.mContext = context;
    }

    void setIp(InetAddress ip) {
        this.ip = ip;
    }

    public synchronized void setServiceState(ServiceState state) {
        mState = state;
    }

    public void startService() {
        // A failed initService leaves the state UNINITIALIZED, so this returns before touching the
        // null threads. A Thread can start only once, so calling this again without release in
        // between throws IllegalThreadStateException.
        if (getServiceState() == ServiceState.UNINITIALIZED) {
            initService();
            if (getServiceState() == ServiceState.UNINITIALIZED) {
                return;
            }
        }
        mSendThread.start();
        mRecThread.start();
        VmicLog.log("启动命令信道成功");
    }
}
