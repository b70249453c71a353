package com.xiaomi.mitv.phone.remotecontroller.voice;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.xiaomi.milink.udt.api.Endpoint;
import com.xiaomi.milink.udt.api.TransmitManager;
import com.xiaomi.milink.udt.api.TransmitManagerListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Coordinates voice sending to one server. init stores the context, starts one HandlerThread if
 * none is running and posts a ConnectTask for the server IP. The task and the listener share
 * transmitter, address and the two flags through package fields. startSpeech and stopSpeech start
 * and stop an AudioSendThread, and release stops the transmitter and the handler thread.
 */
public class VoiceManager {
    Context context;
    TransmitManager transmitter;
    Endpoint address;
    private HandlerThread handlerThread;
    private Handler handler;
    private AudioSendThread sendThread;

    /**
     * Set by TransmitListener when the transmit manager is ready; cleared on reconnect and on
     * release.
     */
    volatile AtomicBoolean transmitReady = new AtomicBoolean(false);
    volatile AtomicBoolean connected = new AtomicBoolean(false);
    TransmitManagerListener listener = new TransmitListener(this);

    public VoiceManager(Context context) {

    }

    /**
     * Packs four dotted parts with the first part highest: parts 1, 2, 3 and 4 give 0x01020304,
     * which is 16909060. Fewer than four parts throw ArrayIndexOutOfBoundsException, and the parts
     * are not range-checked.
     */
    public long ipToLong(String ip) {
        String[] b = ip.split("\\.");
        long v = 0;
        for (int i = 3; i >= 0; i--) {
            v |= Long.parseLong(b[3 - i]) << (i * 8);
        }
        return v;
    }

    public void release() {
        Log.e("VoiceManager", "release");
        if (transmitter != null) {
            transmitter.stop();
            transmitter = null;
            transmitReady.set(false);
            connected.set(false);
        }
        // After release the thread field is null, so a later init starts a fresh thread.
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
            handler = null;
        }
    }

    public void init(Context c, String serverIp) {
        Log.e("VoiceManager", "init " + serverIp);
        this.context = c;

        if (handlerThread == null) {
            handlerThread = new HandlerThread("VoiceManager");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }

        // Each init posts its own task, so connects run one after another on the handler thread.
        handler.post(new ConnectTask(this, serverIp));
        Log.i("VoiceManager", "done");
    }

    public void startSpeech() {
        // Each call makes a new thread; the field keeps only the latest.
        sendThread = new AudioSendThread(this);
        sendThread.start();
    }

    public void stopSpeech() {
        Log.i("VoiceManager", "stopSpeech");
        // Needs a prior startSpeech, or sendThread is null. Sending ends once the current read
        // returns.
        sendThread.stopSending();
    }
}
