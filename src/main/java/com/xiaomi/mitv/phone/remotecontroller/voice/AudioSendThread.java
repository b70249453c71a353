/*
 * Streams microphone audio on its own thread. It opens an AudioRecorder, sends a 4-byte start
 * marker, then sends each recorded chunk to manager.address. After stopSending or a read error it
 * stops the recorder and sends a 4-byte end marker. Each send is skipped while manager.transmitter
 * is null.
 */
package com.xiaomi.mitv.phone.remotecontroller.voice;

import android.util.Log;

class AudioSendThread extends Thread {
    final VoiceManager manager;

    /**
     * volatile so a stopSending call from another thread is seen by the loop.
     */
    private volatile boolean running = true;

    AudioRecorder recorder;

    AudioSendThread(VoiceManager manager) {
        this.manager = manager;
    }

    public void stopSending() {
        running = false;
    }

    @Override
    public void run() {
        // running starts true at construction; stopSending may clear it before run begins.
        recorder = new AudioRecorder(manager);
        recorder.start();
        byte[] start = new byte[] {0x11,0x22,0x33,0x11};
        byte[] stop = new byte[] {0x11,0x22,0x33,0x22};

        if (manager.transmitter != null)
            manager.transmitter.sendData(manager.address, start);

        while (running) {
            Log.v("AudioRecordSendThread", "reading...");
            // running is checked only between reads, so a stop takes effect after the current read
            // returns.
            int packetSize = recorder.read();
            Log.v("AudioRecordSendThread", "read " + packetSize + " bytes");

            // Any negative error code ends the loop.
            if (packetSize < 0) {
                Log.e("AudioRecordSendThread", "record failed!");
                break;
            }

            // The chunk is copied because the recorder's buffer is reused; a read of 0 bytes sends
            // an empty packet.
            byte[] packet = new byte[packetSize];
            System.arraycopy(recorder.getBuffer(), 0, packet, 0, packetSize);
            if (manager.transmitter != null)
                manager.transmitter.sendData(manager.address, packet);
        }

        // The recorder is closed before the end marker goes out.
        recorder.stop();

        if (manager.transmitter != null)
            manager.transmitter.sendData(manager.address, stop);

        Log.d("AudioRecordSendThread", "stopped");
    }
}
