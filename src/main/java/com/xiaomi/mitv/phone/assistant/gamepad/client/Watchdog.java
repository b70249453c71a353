/*
 * Keeps the TV link alive: after start, one scheduler thread runs check at once and then every
 * 5000 ms. Each check posts a heartbeat through the client unless it sent something in the last
 * 1000 ms.
 */
package com.xiaomi.mitv.phone.assistant.gamepad.client;

import com.lanmera.xlog.XLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Watchdog {

    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    private final long quietPeriodMs = 1000;
    private final long checkPeriodMs = 5000;
    private GamePadClient client;

    public Watchdog(GamePadClient client) {
        this.client = client;
    }

    public void start() {
        XLog.logDebug(GamePadClient.TAG, "startDog");
        scheduler.scheduleAtFixedRate(this::check, 0, checkPeriodMs, TimeUnit.MILLISECONDS);
    }

    // Sends a heartbeat when nothing else was sent recently.
    private void check() {
        if (client == null) return;
        if (!isRecentlyActive()) {
            client.postHeartbeat();
        }
    }

    public void stop() {
        XLog.logDebug(GamePadClient.TAG, "stop");
        // shutdownNow cancels the periodic check, and the scheduler cannot take new tasks
        // afterwards.
        scheduler.shutdownNow();
    }

    /**
     * A lastSendTime of -1 (nothing sent yet) makes the gap huge, so the first check sends a
     * heartbeat; a null client counts as active.
     */
    private boolean isRecentlyActive() {
        if (client != null) {
            long lastSendTime = client.getLastSendTime();
            return System.currentTimeMillis() - lastSendTime < quietPeriodMs;
        }
        return true;
    }
}
