/*
 * Runs a short TCP probe to port 6095 of one binder and updates its flags. It notifies the relay
 * only when the reachability it sees differs from the flag the record held before. Unlike
 * HttpBinderCheck it makes no HTTP request and no MAC check, only testing whether the connection
 * completes.
 */
package com.evlerio.remotecontroller.phone.binder;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

class QuickCheckTask implements Runnable {
    final BinderPinger pinger;
    final BinderRecord binder;

    QuickCheckTask(BinderPinger _pinger, BinderRecord binder) {
        this.pinger = _pinger;
        this.binder = binder;
    }

    @Override
    public void run() {

        SocketChannel socketChannel = null;
        try {
            // check dk server first
            socketChannel = SocketChannel.open();
            socketChannel.configureBlocking(false);
            socketChannel.connect(new InetSocketAddress(binder.getIp(), 6095));
            // Up to 10 polls with 50 ms sleeps, about half a second; times reaching 10 means the
            // connection did not complete.
            int times = 0;
            while (times < 10) {
                if (socketChannel.finishConnect()) {
                    break;
                } else {
                    times++;
                    Thread.sleep(50);
                }
            }
            if (socketChannel != null) {
                socketChannel.close();
            }
            // if connected, set binder protocol version to 1
            ParcelDeviceData p = binder.toParcel();
            if (times == 10) {
                Logger.info(pinger.tag, "quick check failed! " + p.address);
                p.protocolVersion = 0;
                // getFlag is read before the setters clear the flags, so removeDevice is sent only
                // when it was nonzero beforehand.
                boolean updateRoom = binder.getFlag() != 0;
                binder.setConnectFlag(0);
                binder.setLocalFlag(0);
                p.capability = binder.isLocalBinder() ? 1 : 0;
                if (updateRoom) {
                    Logger.info(pinger.tag, "quick notify the binder offline: "
                            + p.address);
                    pinger.listener.removeDevice(p);
                }
            } else {
                Logger.info(pinger.tag, "quick check ok: " + binder.getIp());
                p.capability = 1;
                p.protocolVersion = 1;
                // Likewise bindDevice is sent only when getFlag was not already 1; the setters
                // then mark the record local and connected.
                boolean updateRoom = binder.getFlag() == 1 ? false
                        : true;
                binder.setLocalFlag(1);
                binder.setConnectFlag(1);
                if (updateRoom) {
                    Logger.info(pinger.tag, "quick notify the binder online: " + p.address);
                    pinger.listener.bindDevice(p);
                }
            }
        } catch (Exception e) {
            // An exception, such as a refused connection reported by finishConnect, leaves the
            // record and relay untouched; only the channel is closed.
            Logger.error(pinger.tag, "Exception: " + e.toString());
            e.printStackTrace();
            try {
                if (socketChannel != null) {
                    socketChannel.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }

        }
    }
}
