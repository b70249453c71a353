/*
 * Process-wide holder of a running flag and of listeners that are told when remote control starts
 * or ends. start and stop set the flag first and then call each registered listener in list order,
 * skipping null entries. A listener added twice is called once per entry, and each removal drops
 * one entry.
 */
package com.xiaomi.mitv.phone.assistant.tools.remotecontrol;

import java.util.LinkedList;

public class RemoteStateNotifier {
    public interface StateListener {
        void end();
        void start();
    }

    public boolean isRunning() {
        return running;
    }
    /**
     * volatile lets the double-checked getInstance see a fully built instance without taking the
     * lock on every call.
     */
    private volatile static RemoteStateNotifier instance;
    private RemoteStateNotifier() {}
    private boolean running;

    public static RemoteStateNotifier getInstance() {
        if (instance == null) {
            synchronized (RemoteStateNotifier.class) {
                if (instance == null) {
                    instance = new RemoteStateNotifier();
                }
            }
        }
        return instance;
    }

    private LinkedList<StateListener> listeners = new LinkedList<>();


    public void stop() {
        running = false;
        for(StateListener stateListener: listeners){
            if(stateListener == null){
                continue;
            }
            stateListener.end();
        }
    }
    public void addListener(StateListener listener) {
        listeners.add(listener);
    }

    public void start() {
        running = true;
        for(StateListener stateListener: listeners){
            if(stateListener == null){
                continue;
            }
            stateListener.start();
        }
    }

    public void removeListener(StateListener listener) {
        listeners.remove(listener);
    }
}
