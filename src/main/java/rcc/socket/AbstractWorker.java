/*
 * Base for a Runnable whose run() loop calls doWork() repeatedly until stopWork() is called or the
 * worker is started again. startWork() clears the stopped flag, bumps a generation counter, calls
 * the abstract onStart() and optionally starts child workers. stopWork() sets stopped, interrupts
 * the thread that is running the loop and stops children recursively. run() wraps the loop in
 * beforeWork() and finalWork() and raises finished at the very end, which awaitFinished() polls.
 */
package rcc.socket;

import android.util.Log;

import java.util.List;

public abstract class AbstractWorker implements Runnable {
    private List<AbstractWorker> childWorkers;

    private final String name = "RCCAbstractWorker";
    /**
     * Starts true in the constructor so the first startWork() is not ignored as already running.
     */
    private volatile boolean stopped;
    private volatile boolean finished;
    private volatile int generation;
    protected Thread thread;

    public AbstractWorker() {
        stopped = true;
    }

    protected void beforeWork() throws Exception {
        new StringBuilder().append("beforework stop:").append(stopped);
    }

    protected abstract void onStart();

    protected void finalWork() {
        new StringBuilder().append("finalWork stop:").append(stopped);
    }

    /**
     * Polls every millisecond while holding the monitor. finished starts false, so this should
     * only be called once a run() has begun for the worker, or it waits until interrupted.
     */
    protected final boolean awaitFinished() throws InterruptedException {
        synchronized (this) {
            while (!finished) {
                wait(1);
            }
        }
        return true;
    }

    protected void doWork() throws Exception {
    }

    /**
     * Setting stopped here means the first exception from doWork() also ends the loop at its next
     * condition check.
     */
    protected void onException(Exception e) {
        stopWork();
        Log.e(name, " onException e:" + e + " msg:" + e.getMessage());
    }

    /**
     * 通知 子的worker 启动工作 核心实现
     */
    public void startChildWorkers() {
        if (null != childWorkers) {
            new StringBuilder().append("startWork  mChildWorkerssize:").append(childWorkers.size());
            for (int i = 0; i < childWorkers.size(); i++) {
                AbstractWorker childWork = childWorkers.get(i);
                if (null != childWork) {
                    childWork.start();
                }
            }
        }

    }

    /**
     * 线程启动工作 默认同时启动子的worker
     */
    public void start() {
        startWork(true);
    }

    /**
     * 核心的 启动work
     *
     * @param work 是否启动子的worker
     */
    public void startWork(boolean work) {
        new StringBuilder().append("startWork  mStop:").append(stopped).append(" obj:").append(this);
        // A worker already running ignores the call and the generation is not bumped.
        if (!stopped) {
            return;
        }
        // A new generation makes a loop from an earlier start end.
        generation++;
        stopped = false;
        onStart();
        if (work) {
            startChildWorkers();
        }
    }

    /**
     * 线程停止工作
     */
    public void stopWork() {
        new StringBuilder().append("stopwork  mstop:").append(stopped);
        if (stopped) {
            return;
        }
        // stopped is set before the interrupt so the loop sees it as soon as the interrupted
        // thread returns from doWork().
        stopped = true;
        if (null != thread) {
            thread.interrupt();
        }
        if (null != childWorkers) {
            new StringBuilder().append("stopwork  mChildWorkerssize:").append(childWorkers.size());
            for (int i = 0; i < childWorkers.size(); i++) {
                AbstractWorker childWork = childWorkers.get(i);
                if (null != childWork) {
                    childWork.stopWork();
                }
            }
        }
    }

    /**
     * 工作程序的 核心
     */
    @Override
    public void run() {
        // Snapshot of the generation this loop belongs to. Example: run() reads 1, then stopWork()
        // and startWork() raise it to 2; this loop exits even though stopped is false again.
        final int runGeneration = generation;
        // Reset at every run so awaitFinished() waits for this run rather than an earlier one.
        finished = false;
        thread = Thread.currentThread();
        try {
            // An exception here goes to the outer catch, skipping the loop, but finalWork() still
            // runs.
            beforeWork();
            //一直工作
            while (!stopped && runGeneration == generation) {
                try {
                    doWork();
                } catch (Exception e) {
                    onException(e);
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            onException(e);
            e.printStackTrace();
        } finally {
            new StringBuilder().append(" work finnal:").append(thread.getName());
            finalWork();
            // Raised last, after finalWork(), so awaitFinished() returns only once cleanup has
            // run.
            finished = true;
        }

    }

}
