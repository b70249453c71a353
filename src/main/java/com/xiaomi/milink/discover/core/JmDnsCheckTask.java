/*
 * Periodic health check that runs on the manager's Timer thread. When the device has a connected
 * active network, it asks the manager to start the JmDNS thread if none exists, or to reset it if
 * its address check fails; without a network it only logs. It reads the manager's context and
 * jmDnsThread fields directly.
 */
package com.xiaomi.milink.discover.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.TimerTask;

/**
 * Milink的检测UDTJmDNSThread状态的定时任务<br>
 *
 */
final class JmDnsCheckTask extends TimerTask {

    /**
     * 构造函数
     *
     * @param man Discover管理类
     */
    JmDnsCheckTask(UdtDiscoverManager man) {
        manager = man;
    }

    final UdtDiscoverManager manager;

    @Override
    public final void run() {
        /**
         * 检测本地是否连接网络
         */
        ConnectivityManager manager2 = (ConnectivityManager) manager.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo localNetworkInfo = manager2.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network; both cases skip the thread check,
        // so no start or reset is attempted offline.
        if ((localNetworkInfo == null) || (!localNetworkInfo.isConnected())) {
            Log.i(UdtDiscoverManager.TAG, "No active network connect");
        }
        // 网络连接正常
        else {
            // 如果JmDNS线程已经失效
            if (null == manager.jmDnsThread) {
                Log.i(UdtDiscoverManager.TAG,
                        "UDTJmDNSThread not available, try to start");
                manager.startJmDnsThread();
            } else if (!manager.jmDnsThread.checkAddress()) {
                Log.i(UdtDiscoverManager.TAG,
                        "UDTJmDNSThread not available, try to reset");
                // startJmDnsThread and resetJmDnsThread only post work to the manager's handler,
                // so this timer thread does not wait for JmDNS.
                manager.resetJmDnsThread();
            } else {
                Log.i(UdtDiscoverManager.TAG,
                        "UDTJmDNSThread now available, no operation");
            }
        }
    }

}
