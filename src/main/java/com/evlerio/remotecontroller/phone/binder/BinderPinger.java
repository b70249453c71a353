/*
 * Starts reachability checks for binder records, each on a new thread, and holds the context and
 * relay that the check tasks report to. pingBinder runs HttpBinderCheck and quickCheck runs the
 * shorter QuickCheckTask, and both tasks use the listener field to bind or remove devices.
 */
package com.evlerio.remotecontroller.phone.binder;

import android.content.Context;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.remotecontroller.phone.connection.DeviceRelay;

import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

public class BinderPinger {
    static String tag = "PingBinder";

    /**
     * Relay that the check tasks notify through bindDevice and removeDevice.
     */
    DeviceRelay listener = null;

    public Context context = null;

    public BinderPinger(Context applicationContext, DeviceRelay listener) {
        context = applicationContext;
        this.listener = listener;
    }

    //check if an adb binder is online
    static boolean canConnect(String ip){
        boolean connected = false;

        try {
            SocketChannel socketChannel = SocketChannel.open();
            socketChannel.configureBlocking(false);
            socketChannel.connect(new InetSocketAddress(ip, 5555));

            // Polls finishConnect up to 100 times with 50 ms sleeps, so an unreachable host gives
            // up after about 5 seconds; a count of 100 means failure and any smaller count means
            // the connection completed.
            int times = 0;
            while (times < 100){
                if (socketChannel.finishConnect()) {
                    break;
                } else {
                    times++;
                    Thread.sleep(50);
                }
            }

            socketChannel.close();
            if (times != 100) {
                Logger.info(tag, "Connect to server success");
                connected = true;
            }
        } catch (Exception e) {
        }

        return connected;
    }



    public void pingBinder(BinderRecord binder) {
        Logger.debug(tag, "ping binder: " + binder.getIp());
        new Thread(new HttpBinderCheck(this, binder)).start();
    }
    public void quickCheck(BinderRecord binder) {
        new Thread(new QuickCheckTask(this, binder)).start();
    }
}
