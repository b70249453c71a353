/*
 * Outgoing commands go through sendCmd, which wraps the text in a BaseCmd and offers it to each
 * interceptor in list order. If none consumes it, a pool thread queues its text for the sender
 * thread, which sends it from port 8708 to port 8706 at the TV address. The receiver thread
 * accepts datagrams on 8707 from the TV address only and forwards each one as a BaseCmd inside an
 * android.os.Message. initService must bind both sockets before startService starts the threads,
 * and release closes the sockets to end both loops.
 */
package com.ixvivex.feature.lantetor;

import android.os.Message;

import app.lantetor.handlers.CmdHandler;
import app.lantetor.handlers.Cmd365Handler;
import app.lantetor.handlers.Cmd366Handler;
import app.lantetor.handlers.Cmd367Handler;
import app.lantetor.handlers.Cmd369Handler;
import app.util2.ThreadPools;
import app.utils.ToastUtil;

import com.ixvivex.feature.lantetor.cmd.BaseCmd;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Command channel that takes the TV address from VmicInfo, runs outgoing commands through
 * interceptors and passes incoming ones to CmdDispatcher. It binds the same ports as
 * LanteTorCmdService, so only one of the two can be initialised at a time.
 */
public enum VmicCmdService {

    INSTANCE;
    private static final int REC_PORT = 8707;
    private static final int SEND_PORT = 8706;
    private static final int CMD_PORT = 8708;
    private DatagramSocket mCmdSendSocket;
    private BlockingQueue<String> mCmdQueue;
    private DatagramSocket mCmdRecSocket;
    private Thread mSendThread;
    private Thread mRecThread;
    private ServiceState mState = ServiceState.UNINITIALIZED;
    private List<CmdHandler> mInterceptors;

    VmicCmdService() {
        // The four built-in handlers are registered in this order, ahead of any added later
        // through addIntercepter, so they are asked first.
        mInterceptors = new ArrayList<>(8);
        mInterceptors.add(new Cmd365Handler());
        mInterceptors.add(new Cmd366Handler());
        mInterceptors.add(new Cmd367Handler());
        mInterceptors.add(new Cmd369Handler());
    }

    private void initService() {
        try {
            mSendThread = new Thread(this::sendCmdData, "cmd_send_thread");
            mCmdSendSocket = new DatagramSocket(CMD_PORT);
            mRecThread = new Thread(this::recCmdData, "cmd_rec_thread");
            mCmdRecSocket = new DatagramSocket(REC_PORT);
            mCmdQueue = new ArrayBlockingQueue<>(16);
            mState = ServiceState.INIT;
        } catch (Exception e) {
            if (mCmdSendSocket != null) {
                mCmdSendSocket.close();
                mCmdSendSocket = null;
            }
            ToastUtil.showToast(VmicInfo.getContext(), "启动命令信道失败");
            VmicLog.log("init cmd service error: " + e.getMessage());
        }
    }

    // returns true when one of the interceptors has consumed the command
    private boolean interceptCmd(BaseCmd cmd) {
        // The loop stops at the first handler whose handle returns true, and later handlers never
        // see that command. It runs on the caller's thread, before anything is queued.
        if (mInterceptors != null && !mInterceptors.isEmpty()) {
            for (CmdHandler interceptor : mInterceptors) {
                if (interceptor.handle(cmd)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void recCmdData() {
        // A shared 256-byte buffer is used, so longer datagrams are truncated, and the text is
        // copied out in resolveRecMsg before the next receive.
        byte[] recBuf = new byte[256];
        while (true) {
            try {
                DatagramPacket datagramPacket = new DatagramPacket(recBuf, recBuf.length);
                mCmdRecSocket.receive(datagramPacket);
                resolveRecMsg(datagramPacket);
            } catch (Exception e) {
                // The socket close in release makes receive throw, which ends the loop here.
                VmicLog.log("rec cmd error: " + e.getMessage());
                break;
            }
        }
    }

    private void resolveRecMsg(DatagramPacket datagramPacket) {
        InetAddress sender = datagramPacket.getAddress();
        // The TV address is read from VmicInfo for every packet, so a change there applies to the
        // next reply. If it returns null, every packet is dropped.
        if (sender == null || !sender.equals(VmicInfo.getTvIp())) {
            VmicLog.log("ignore cmd from: " + sender);
            return;
        }
        byte[] recMsg = datagramPacket.getData();
        if (recMsg != null && recMsg.length > 0) {
            // Only getLength bytes are decoded, so bytes left by an earlier, longer packet are
            // ignored.
            String cmdStr = new String(recMsg, 0, datagramPacket.getLength());
            VmicLog.log("recCmd: " + cmdStr);
            BaseCmd cmd = new BaseCmd(cmdStr);
            Message msg = new Message();
            msg.obj = cmd;
            CmdDispatcher.sendMessage(msg);
        }
    }

    private void sendCmdData() {
        DatagramPacket datagramPacket = null;
        while (true) {
            try {
                String cmdMsg = mCmdQueue.take();
                if (datagramPacket == null) {
                    // The destination is taken from VmicInfo for the first command only. Later
                    // commands reuse this packet and swap just the payload, so a new TV address
                    // takes effect only with a fresh sender thread.
                    datagramPacket = new DatagramPacket(cmdMsg.getBytes(), cmdMsg.getBytes().length, VmicInfo.getTvIp(), SEND_PORT);
                } else {
                    datagramPacket.setData(cmdMsg.getBytes(), 0, cmdMsg.getBytes().length);
                    datagramPacket.setLength(cmdMsg.getBytes().length);
                }
                mCmdSendSocket.send(datagramPacket);
                // heartbeats are not logged
                if (!cmdMsg.startsWith("380")) {
                    VmicLog.log("sendcmd: " + VmicInfo.getTvIp().toString() + ":" + cmdMsg);
                }
                // the exit command ends the send loop and frees all resources
                if (cmdMsg.startsWith("360")) {
                    LanteTorService.INSTANCE.releaseReal();
                    break;
                }
            } catch (Exception e) {
                // An interrupt from release while the thread waits in take, or a send on a closed
                // socket, ends the thread here.
                VmicLog.log("send cmd error: " + e.getMessage());
                break;
            }
        }
    }

    public void addIntercepter(CmdHandler cmdHandler) {
        if (mInterceptors == null) {
            mInterceptors = new ArrayList<>();
        }
        // Handlers equal to one already listed are skipped, and new ones run after the built-in
        // handlers.
        if (!mInterceptors.contains(cmdHandler)) {
            mInterceptors.add(cmdHandler);
        }
    }

    public synchronized ServiceState getServiceState() {
        return mState;
    }

    void release() {
        VmicLog.log("LanteTorCmdService release");
        // Interrupting wakes the sender from take, and only the socket close below stops the
        // receiver. Nulling the threads lets a later initService create fresh ones.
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
        // Plain strings are wrapped in a BaseCmd so that they pass through the same interceptors
        // as object commands.
        BaseCmd baseCmd = new BaseCmd();
        baseCmd.setCmd(cmd);
        sendCmd(baseCmd);
    }

    public void sendCmd(BaseCmd cmd) {
        if (interceptCmd(cmd)) {
            return;
        }

        ThreadPools.execute(() -> {
            try {
                // Commands sent before initService are dropped. Once 16 are waiting, put blocks
                // the pool thread, not the caller.
                if (mCmdQueue != null)
                    mCmdQueue.put(cmd.getCmd());
            } catch (InterruptedException e) {
                VmicLog.log("enqueue cmd error: " + e.getMessage());
            }
        });
    }

    public void sendHeartBeat() {
        // The format is 380-<local ip>-<audio port>, and the heartbeat passes through the
        // interceptors like any other command.
        String cmd = "380-" + LanteTorService.INSTANCE.getLocalIp() + "-" + AudioSendService.INSTANCE.getPort();
        sendCmd(cmd);
    }

    public synchronized void setServiceState(ServiceState state) {
        mState = state;
    }

    public void startService() {
        // A failed initService leaves UNINITIALIZED, so this returns. Each thread can start only
        // once, so a repeat call without release throws IllegalThreadStateException.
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
