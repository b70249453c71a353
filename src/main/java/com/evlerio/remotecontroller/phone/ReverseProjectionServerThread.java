/*
 * Runs the server side of reverse projection on its own thread. It binds a non-blocking server
 * channel on a system-chosen port, then polls accept every 100 ms. Each new connection is added to
 * the manager's client list and handed to a receive task on a cached thread pool. The loop ends
 * when the manager's running flag is cleared and accept either yields nothing or finds the channel
 * closed; the finally block closes the server channel.
 */
package com.evlerio.remotecontroller.phone;

import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.concurrent.Executors;

public class ReverseProjectionServerThread implements Runnable {
    final ReverseProjectionManager manager;

    public ReverseProjectionServerThread(ReverseProjectionManager manager) {
        this.manager = manager;
    }

    /**
     * Binding port 0 lets the system pick a free port, which is read back into manager.port and
     * marks the manager ready. On failure the port becomes -1 and the exception is rethrown to the
     * caller.
     */
    private void bindServerSocket() throws IOException {
        try {
            manager.serverChannel = ServerSocketChannel.open();
            // Non-blocking mode makes accept return null instead of waiting, so the loop can check
            // running between polls.
            manager.serverChannel.configureBlocking(false);
            manager.serverChannel.socket().bind(new InetSocketAddress(0));
            manager.port = manager.serverChannel.socket().getLocalPort();
            manager.ready = true;

            Log.i("RPServerMainThread", "RP Server start!");
            Log.i("RPServerMainThread", "RPServerPort is: " + manager.port);
        } catch (Exception e) {
            manager.port = -1;

            Log.i("RPServerMainThread", "RP Server start failed!");
            throw e;
        }
    }

    @Override
    public void run() {
        try {
            manager.running.set(true);
            // Projecting starts cleared, so receive tasks deliver no frames until startProjection
            // sets it.
            manager.projecting.set(false);

            try {
                bindServerSocket();
            } catch (Exception e) {
                Log.e("RPServerMainThread", "Start RP ServerSocketChannel failed!");
                e.printStackTrace();
            }
            manager.executor = Executors.newCachedThreadPool();
            SocketChannel recvSocketChannel;

            for (; ; ) {
                // At 10 open clients no new connection is accepted; the thread checks again every
                // 100 ms until a receive task removes its channel.
                if (manager.clients.size() >= 10) {
                    Log.d("RPServerMainThread", manager.clients.size() + " excceed size limit 10");
                    Thread.sleep(100);
                    continue;
                }
                try {
                    recvSocketChannel = manager.serverChannel.accept();
                    if (recvSocketChannel == null) {
                        // Running is checked only when no connection is waiting, so a waiting
                        // connection is accepted first.
                        if (!manager.running.get()) {
                            Log.d("RPServerMainThread", "RPServerThread prepare to exit");
                            break;
                        }
                        Thread.sleep(100);
                    } else {
                        Log.d("RPServerMainThread", "List size before add:" + manager.clients.size());
                        manager.clients.add(recvSocketChannel);
                        Log.d("RPServerMainThread", "List size after  add:" + manager.clients.size());
                        manager.executor.execute(new ReverseProjectionRecvThread(manager,recvSocketChannel));
                        Log.d("RPServerMainThread", "Connection from " + recvSocketChannel.socket().getInetAddress());
                    }
                } catch (ClosedChannelException e) {
                    Log.e("RPServerMainThread", "Accept socket Error:" + e.toString());
                    if (manager.serverChannel != null) {
                        Log.d("RPServerMainThread", "Try to close ServerSocketChannel.");
                        try {
                            manager.serverChannel.close();
                            Log.d("RPServerMainThread", "Close ServerSocketChannel success");
                        } catch (IOException e1) {
                            Log.d("RPServerMainThread", "Close ServerSocketChannel failed!");
                        }
                        if (!manager.running.get()) {
                            Log.d("RPServerMainThread", "RPServerThread prepare to exit");
                            break;
                        }
                        try {
                            bindServerSocket();
                        } catch (IOException ee) {
                            Log.e("RPServerMainThread", "Error" + ee.toString());
                            try {
                                Thread.sleep(1000);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                } catch (IOException e) {
                    Log.e("RPServerMainThread", "Accept socket Error:" + e.toString());
                    try {
                        Thread.sleep(1000);
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                } catch (NoSuchFieldError nsfe) {
                    Log.e("RPServerMainThread", "Accept socket Error:" + nsfe.toString());
                    try {
                        Thread.sleep(1000);
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            Log.e("RPServerMainThread", "RPServerThreadError:" + e.toString());
        } finally {
            if (manager.serverChannel != null) {
                Log.d("RPServerMainThread", "Try to close server socket channel.");

                try {
                    manager.serverChannel.close();
                } catch (Exception e) {
                    Log.e("RPServerMainThread", "Close socket server failed.");
                }
            }
        }

    }
}
