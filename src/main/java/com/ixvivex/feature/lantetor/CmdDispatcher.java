/*
 * Routes commands on a looper thread to registered BaseCmdHandler listeners. init prepares a
 * looper and creates the shared handler; post, postDelayed and sendMessage queue work on that
 * handler. A message whose obj is a BaseCmd goes to dispatchCmd, which offers it to the listeners
 * in order.
 */
package com.ixvivex.feature.lantetor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixvivex.feature.lantetor.cmd.BaseCmd;

import lantetor.cmd.BaseCmdHandler;

import java.util.ArrayList;
import java.util.List;

public class CmdDispatcher {

    private static CmdHandler handler;
    private static List<BaseCmdHandler> listeners;

    public static void addListener(BaseCmdHandler listener) {
        // The list is created on first use, and a listener already present (by equals) is not
        // added twice.
        if (listeners == null) {
            listeners = new ArrayList<>(4);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private static class CmdHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object obj = msg.obj;
            // Messages carrying anything other than a BaseCmd are ignored.
            if (obj instanceof BaseCmd) {
                dispatchCmd((BaseCmd) obj);
            }
        }
    }

    static void init() {
        Looper looper = Looper.myLooper();
        // Only a thread without a looper gets one. The handler's no-argument constructor binds to
        // the looper just prepared, and the listener list is replaced, which drops earlier
        // listeners.
        if (looper == null) {
            Looper.prepare();
            handler = new CmdHandler();
            listeners = new ArrayList<>(4);
        }
    }

    /**
     * 同时只能有一个收到消息, 处理后不再启用的监听者会被移除
     */
    private static void dispatchCmd(BaseCmd cmd) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        BaseCmdHandler handler = null;
        // The first listener whose handle returns true consumes the command, and later listeners
        // never see it.
        for (BaseCmdHandler cmdHandler : listeners) {
            if (cmdHandler.handle(cmd)) {
                handler = cmdHandler;
                break;
            }
        }
        // Removal happens after the loop, because removing inside the for-each would throw
        // ConcurrentModificationException.
        if (handler != null && !handler.getEnabled()) {
            listeners.remove(handler);
        }
    }

    public static void post(Runnable runnable) {
        // Before init has created a handler, the runnable is not queued; the call only goes
        // through DelayUtil.pause.
        if (handler == null) {
            DelayUtil.pause(1000);
            return;
        }
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (handler == null) {
            DelayUtil.pause(1000);
            return;
        }
        handler.postDelayed(runnable, delayMillis);
    }

    public static void sendMessage(Message message) {
        if (handler == null) {
            DelayUtil.pause(1000);
            return;
        }
        handler.sendMessage(message);
    }
}
