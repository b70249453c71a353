/*
 * Sends heartbeats while the channel is idle. A one-thread scheduler runs checkTimeout every 5 s,
 * and when the transmitter's lastSendTime is 1 s or more old it calls sendHeartbeatIfReady, which
 * sends only while connected.
 */
package app.gamepad.transmit;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.evlerio.quasanix.common.Logger;

public class HeartbeatWatchdog {
    private final long checkIntervalMs = 5000; // 检查间隔 5s
    private final long timeoutMs = 1000;     // 超过 1s 没有发送过数据就需要发送心跳

    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    private GamepadTransmitter transmitter;

    public HeartbeatWatchdog(GamepadTransmitter transmitter) {
        this.transmitter = transmitter;
    }

    private boolean isAlive() {
        if (transmitter != null) {
            // 计算距离上一次发送数据的时间
            long elapsed = System.currentTimeMillis() - transmitter.getLastSendTime();
            if (elapsed >= timeoutMs) {
                return false;
            }
        }
        return true;
    }

    private void checkTimeout() {
        if (transmitter != null) {
            if (!isAlive()) {
                //发送心跳event
                transmitter.sendHeartbeatIfReady();
            }
        }
    }

    /**
     * 启动心跳监测
     */
    public void start() {
        Logger.log(GamepadTransmitter.TAG, "startDog");
        // The first check runs at once. With the last send at 0 ms, a check at 5000 ms sees 5000 ≥
        // 1000 and requests a heartbeat.
        scheduler.scheduleAtFixedRate(this::checkTimeout, 0, checkIntervalMs, TimeUnit.MILLISECONDS);
    }

    /**
     * 停止心跳监测
     */
    public void stop() {
        Logger.log(GamepadTransmitter.TAG, "stop");
        // shutdownNow cancels the periodic check for good; a later start would throw
        // RejectedExecutionException.
        scheduler.shutdownNow();
    }
}
