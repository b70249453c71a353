/*
 * Holds the state of a local reverse-projection server. A background server thread binds a
 * system-chosen port and accepts connections, and each connection gets a receive task that decodes
 * frames for the frame listener. The running and projecting flags are shared with those threads.
 * startServer comes first; startProjection then sends the bound port through the controller and
 * lets the receivers deliver frames. stopServer clears both flags and closes the channels so the
 * threads end.
 */
package com.evlerio.remotecontroller.phone;

import android.util.Log;

import com.evlerio.quasanix.common.RemoteVersion;
import com.evlerio.remotecontroller.phone.connection.RemoteControlManager;

import java.io.IOException;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public class ReverseProjectionManager {
    private static final RemoteVersion protocolVersion
            = new RemoteVersion(1, "Reverse Projection Protocol Version 1.0");
    /**
     * Written by the server thread once it binds; it is 0 before that and -1 after a failed bind.
     */
    int port;
    /**
     * Clearing this makes the server thread leave its accept loop.
     */
    volatile AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Receive tasks keep reading and deliver frames only while this is set.
     */
    volatile AtomicBoolean projecting = new AtomicBoolean(false);
    /**
     * Synchronized because the server thread adds channels while receive tasks remove them; the
     * server thread stops accepting at 10 entries.
     */
    List<SocketChannel> clients = Collections.synchronizedList(new ArrayList<SocketChannel>());
    ServerSocketChannel serverChannel = null;
    ExecutorService executor = null;
    private Thread serverThread = null;
    boolean ready = false;
    FrameListener frameListener = null;
    private RemoteControlManager controller = null;

    public ReverseProjectionManager() {

    }

    public ReverseProjectionManager(FrameListener listener) {
        frameListener = listener;
    }

    private void enableProjecting() {
        projecting.set(true);
    }

    private void disableProjecting() {
        projecting.set(false);
    }

    public void startServer() {
        // Only one server thread runs at a time; stopServer resets this to null so the server can
        // be started again.
        if (serverThread == null) {
            serverThread = new Thread(new ReverseProjectionServerThread(this));
            serverThread.start();
            Log.i("ReverseProjectionManager", "Reverse projection server start!");
        } else {
            Log.i("ReverseProjectionManager", "Reverse projection server already start!");
        }
    }

    public void setController(RemoteControlManager controller) {
        this.controller = controller;
    }

    public void stopServer() {
        if (serverThread != null) {
            // The flags are cleared before the channels close, so threads woken by the close see
            // that they should exit rather than rebind or keep reading.
            running.set(false);
            projecting.set(false);
            // The executor is created by the server thread, so it may not exist yet.
            if (executor != null) {
                executor.shutdown();
            }
            try {
                if (serverChannel != null) {
                    serverChannel.close();
                }
            } catch (IOException e) {
                Log.e("ReverseProjectionManager", "Close ServerSocketChannel failed!");
                e.printStackTrace();
            }
            // Closing each client channel unblocks its receive thread's pending read.
            for (SocketChannel client : new ArrayList<>(clients)) {
                try {
                    client.close();
                } catch (IOException e) {
                    Log.e("ReverseProjectionManager", "Close client SocketChannel failed!");
                    e.printStackTrace();
                }
            }
            ready = false;
            serverChannel = null;
            serverThread = null;

            Log.i("ReverseProjectionManager", "Reverse projection server closed!");
        } else {
            Log.i("ReverseProjectionManager", "Reverse projection server already closed!");
        }
    }

    public void startProjection() {
        Log.i("ReverseProjectionManager", "Send command to start reverse projection");
        if (controller != null) {
            // The port sent is a bound port only once isReady returns true; before that it is
            // still 0, or -1 after a failed bind.
            controller.sendCommand(port);
            enableProjecting();
        } else {
            Log.e("ReverseProjectionManager", "Start reverse projection failed!");
        }


    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public void stopProjection() {
        Log.i("ReverseProjectionManager", "Send command to close reverse projection");
        if (controller != null) {
            controller.sendBack();
            disableProjecting();
        } else {
            Log.e("ReverseProjectionManager", "Close reverse projection failed!");
        }
    }

    public boolean isReady() {
        return ready;
    }
}
