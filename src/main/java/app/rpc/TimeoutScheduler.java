/*
 * Runs request timeouts on a dedicated looper thread. start() creates that thread and its handler.
 * schedule() posts a delayed message carrying the callback, cancel() removes it by callback
 * identity, and quit() drops all pending messages and stops the looper. Before start() or after
 * quit() the handler is null, so schedule and cancel do nothing.
 */
package app.rpc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.CountDownLatch;

final class TimeoutScheduler {

    private static final int WHAT_TIME_OUT = 0x01;

    public interface TimeoutCallback {
        /** 超时时通知具体执行者 */
        void onTimeout();
    }


    private Handler handler;

    public TimeoutScheduler() {
    }

    private void createHandler() {
        // The no-argument Handler binds to the current thread's looper, so this must run on the
        // new thread after Looper.prepare.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == WHAT_TIME_OUT) {
                    TimeoutCallback callback = (TimeoutCallback) msg.obj;
                    if (callback != null) {
                        callback.onTimeout();
                    }
                }
            }
        };
    }


    /**
     * Removes only messages whose obj is this exact callback instance.
     */
    public void cancel(TimeoutCallback callback) {
        if (handler != null && callback != null) {
            handler.removeMessages(WHAT_TIME_OUT, callback);
        }
    }

    /**
     * Setting the handler to null lets a later start() spawn a fresh thread.
     */
    public void quit() {
        if (handler != null) {
            //remove all pending timeout messages
            handler.removeMessages(WHAT_TIME_OUT);
            handler.getLooper().quitSafely();
            handler = null;
        }
    }

    /**
     * 启动一个带 Looper 的子线程，在其中创建处理超时消息的 handler
     */
    public synchronized void start() {
        if (handler == null) {
            final CountDownLatch ready = new CountDownLatch(1);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    createHandler();
                    ready.countDown();
                    Looper.loop();
                }
            }).start();
            boolean interrupted = false;
            while (true) {
                try {
                    ready.await();
                    break;
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * @param timeout 超时时间，单位毫秒
     */
    public void schedule(TimeoutCallback callback, int timeout) {
        if (handler != null && callback != null) {
            Message message = Message.obtain();
            message.obj = callback;
            message.what = WHAT_TIME_OUT;
            handler.sendMessageDelayed(message, timeout);
        }
    }
}
