/*
 * Base for callable tasks that carry a generated id, an optional name and an optional callback;
 * ThreadPoolManager finds queued tasks by this id.
 */
package com.xiaomi.mitv.socialtv.common.thread;

import java.util.Random;
import java.util.concurrent.Callable;

public abstract class ThreadTask implements Callable<String> {

    public static interface TaskCallback {
    }

    protected String id;
    protected String name;
    private TaskCallback mCallBack;

    public ThreadTask() {
        this(null);
    }

    public ThreadTask(String name) {
        // Example: 1000 ms and random -42 give id "1000-42"; the random part may carry a minus
        // sign.
        this.id = System.currentTimeMillis() + "" + new Random().nextLong();
        this.name = name;
    }

    public TaskCallback getCallBack() {
        return mCallBack;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCallBack(TaskCallback callBack) {
        mCallBack = callBack;
    }

    public void setName(String name) {
        this.name = name;
    }
}
