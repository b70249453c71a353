/*
 * Runs a process-wide seconds countdown for the verify-code wait and reports each tick to one
 * registered callback as total seconds plus a minutes/seconds split. startCountDown sets the end
 * time and the starting seconds. startTimer runs a background thread that decrements the count
 * once per second. updateRemaining works the count out again from the wall clock. remainingSeconds
 * and endTimeMillis are shared between callers and the timer thread, and updates to them are
 * guarded by the instance monitor.
 */
package com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.input;

import com.xiaomi.mitv.phone.tvassistant.R;

import app.util2.ThreadPools;

import app.utils.ToastUtil;

import com.evlerio.quasanix.common.Logger;

public class CountDownExecutor {

    /**
     * Holder idiom: the single instance is created the first time getInstance touches this class.
     */
    private static class CountDownInstanceHolder {
        private static CountDownExecutor instance = new CountDownExecutor();
    }

    public interface CountDownCallback {
        void onTick(int secondsRemaining, int minutesRemaining, int seconds);
    }

    private CountDownCallback callback;

    private int remainingSeconds;
    private long endTimeMillis;

    public static CountDownExecutor getInstance() {
        return CountDownInstanceHolder.instance;
    }

    private static void showTimeoutToast() {
        ToastUtil.showToast(R.string.rc_verify_code_timeout_desc);
    }

    private int getMinutes(long remainingSeconds) {
        return ((int) remainingSeconds / 60);
    }

    private int getSeconds(long remainingSeconds) {
        return ((int) remainingSeconds % 60);
    }

    public synchronized void startCountDown(long millisInFuture) {
        endTimeMillis = System.currentTimeMillis() + millisInFuture;
        // Example: 90000 ms gives 90 seconds to count down. A duration of zero or less instead
        // posts the timeout toast to the thread pool.
        remainingSeconds = (int) millisInFuture / 1000;
        if (millisInFuture <= 0) {
            ThreadPools.post(() -> showTimeoutToast());
        }
    }

    public synchronized void updateRemaining() {
        // Works the count out from the stored end time, so drift from the one-second sleeps is
        // dropped. Once the end time has passed, the value goes negative.
        remainingSeconds = (int) ((endTimeMillis - System.currentTimeMillis()) / 1000);
        callback.onTick(remainingSeconds, getMinutes(remainingSeconds), getSeconds(remainingSeconds));
    }

    public void setCallback(CountDownCallback callback) {
        this.callback = callback;
    }

    private Thread timerThread;

    public void startTimer() {
        Logger.info("CountDownExecutor", "countDownCaller is start");
        // Any earlier timer thread is interrupted before a new one replaces it, which ends its
        // loop at its next sleep.
        if (timerThread != null && !timerThread.isInterrupted()) {
            timerThread.interrupt();
            timerThread = null;
        }
        timerThread = new Thread() {
            @Override
            public void run() {
                while (true) {
                    int current;
                    synchronized (CountDownExecutor.this) {
                        // The count stops at zero but keeps ticking. For example, 125 becomes 124
                        // and onTick gets (124, 2, 4).
                        if (remainingSeconds > 0) {
                            remainingSeconds--;
                        }
                        current = remainingSeconds;
                    }
                    CountDownCallback currentCallback = callback;
                    if (currentCallback != null) {
                        currentCallback.onTick(current, getMinutes(current), getSeconds(current));
                    }

                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        };
        timerThread.start();
    }

    public void stopTimer() {
        Logger.info("CountDownExecutor", "countDownCaller is stop");
        if (timerThread != null && !timerThread.isInterrupted()) {
            timerThread.interrupt();
            Logger.info("CountDownExecutor", "countDownCaller is interrupt");
            timerThread = null;
        } else {
            Logger.info("CountDownExecutor", "countDownCaller is not interrupt");
        }
    }
}
