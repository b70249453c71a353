/*
 * Static control of the UDP mirror link on port 9527. startReceiver opens a receiver that
 * dispatches to a MirrorMessageDispatcher. It also starts a check every 10 s that stops everything
 * once touch has not been called for over 10 s. startSender opens a sender to a host and sends a
 * heartbeat every 3 s while running. send queues outgoing messages on the current sender.
 */
package app.mirror2;

import com.ixvivex.remotecontrol.RemoteControlUtils;

import com.evlerio.quasanix.common.Logger;
import app.mirror3.HeartbeatMessage;
import app.mirror3.MirrorMessage;
import mirror.message.MirrorMessageDispatcher;

public class MirrorServiceManager {

    private static UdpSender sender;
    private static UdpReceiver receiver;

    private static volatile boolean running = false;
    /**
     * Each startSender increments this, so heartbeat chains from an earlier sender see a different
     * number and end. Only the newest chain keeps running.
     */
    private static volatile int heartbeatGeneration = 0;
    /**
     * Starts at 0, so if touch is never called, the first check 10 s after startReceiver finds
     * more than 10000 ms elapsed and stops.
     */
    private static long lastActive = 0;

    public static void setRunning(boolean running) {
        MirrorServiceManager.running = running;
    }

    public static boolean isRunning() {
        return running;
    }

    public static void touch() {
        lastActive = System.currentTimeMillis();
    }

    private static void scheduleHeartbeat() {
        final int generation = heartbeatGeneration;
        RemoteControlUtils.postDelayed(() -> {
            if (generation == heartbeatGeneration) {
                sendHeartbeat();
            }
        }, 3000L);
    }

    private static void sendHeartbeat() {
        // Once running is false, no new heartbeat is scheduled, which ends the chain.
        if (running) {
            send(new HeartbeatMessage());
            scheduleHeartbeat();
        }
    }

    private static void scheduleTimeout() {
        RemoteControlUtils.postDelayed(() -> checkTimeout(), 10000L);
    }

    private static void checkTimeout() {
        long now = System.currentTimeMillis();
        // Example: touched at t, checked at t+10000 gives exactly 10000, which is not more than
        // 10000, so another check is scheduled.
        if (now - lastActive > 10000L) {
            stop();
        } else {
            scheduleTimeout();
        }
    }

    public static void startReceiver() {
        Logger.info("MirrorScreen", "======== start mirror receive service ============");
        if (receiver != null && !receiver.isStopped()) {
            receiver.close();
            receiver = null;
        }

        // The 100-byte buffer limits each datagram read; bytes beyond it are cut off by
        // DatagramSocket.
        receiver = new UdpReceiver(9527, 100);
        receiver.setListener(new MirrorMessageDispatcher());
        receiver.open();
        scheduleTimeout();
    }

    public static void startSender(String host) {
        Logger.info("MirrorScreen", "======== start mirror send service ============");
        if (sender != null) {
            sender.stop();
            sender = null;
        }

        sender = new UdpSender(host, 9527, 100);
        sender.open();
        // running and the generation are set before the first heartbeat is scheduled, so that
        // heartbeat passes both checks.
        running = true;
        heartbeatGeneration++;
        scheduleHeartbeat();
    }

    public static void stop() {
        Logger.info("MirrorScreen", "======== close mirror service ============");
        if (receiver != null) {
            receiver.close();
            receiver = null;
        }

        if (sender != null) {
            sender.stop();
            sender = null;
        }

        running = false;
    }

    public static void send(MirrorMessage message) {
        // Without a sender the message is dropped.
        if (sender != null) {
            sender.enqueue(message);
        }
    }
}
