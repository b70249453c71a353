/*
 * Streams microphone audio to a TV over a UDT connection. init captures the auth state and TV id,
 * then on a private handler thread replaces any previous UdtTransmitter and targets the given IPv4
 * address. When the connection is created, the listener sends a start marker, with the device id
 * appended when authed. startSending runs a thread that records 16 kHz mono PCM and sends it
 * between a start and an end marker, encrypting each chunk with the TV id when authed. stopSending
 * ends that loop, and release closes the transmitter and the handler thread.
 */
package app.voice;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import quasanix.QuasanixClient;
import app.tvauth.TvAuthManager;
import com.xiaomi.milink.udt.api.ConnectionId;
import com.xiaomi.milink.udt.api.UdtTransmitter;
import crypto.CipherUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class VoiceManager {

    private Handler handler;
    private HandlerThread handlerThread;
    private UdtTransmitter transmitManager;
    private ConnectionId udtConnection;
    private Context context;
    private AudioSendThread sendThread;
    /**
     * transmitReady is set by the listener's onTransmitManagerReady and connected records a
     * successful connect; both are cleared whenever the transmitter is closed.
     */
    private volatile AtomicBoolean transmitReady = new AtomicBoolean(false);
    private volatile AtomicBoolean connected = new AtomicBoolean(false);
    /**
     * hasAuth and tvId are captured in init, so encryption follows the auth state at the last init
     * call, not at send time.
     */
    private boolean hasAuth = false;
    private String tvId = "";

    private UdtTransmitter.TransmitListener connectionListener = new UdtTransmitter.TransmitListener() {

        @Override
        public void onConnectionRemoved(ConnectionId connection, boolean remote) {
        }

        @Override
        public void onConnectionCreated(ConnectionId connection, boolean incoming) {
            // The control payload is the four-byte marker alone, or the marker followed by exactly
            // 32 bytes of the device id when the TV is authed, 36 bytes in total. The id must
            // encode to at least 32 bytes or arraycopy throws; longer ids are cut to 32.
            byte[] START = {0x11, 0x22, 0x33, 0x00};
            if (transmitManager != null) {
                if (TvAuthManager.getInstance().isAuthed()) {
                    String deviceID = QuasanixClient.getClient().getKeyPair().getDeviceId();
                    byte[] deviceIdBytes = deviceID.getBytes();
                    new StringBuilder().append("deviceId:").append(deviceID);
                    byte[] startPayload = new byte[4 + 32];
                    System.arraycopy(START, 0, startPayload, 0, START.length);
                    System.arraycopy(deviceIdBytes, 0, startPayload, START.length, 32);
                    transmitManager.sendControl(udtConnection, startPayload);
                } else
                    transmitManager.sendControl(udtConnection, START);
            }
        }

        @Override
        public void onSendDone(ConnectionId connection) {
        }

        @Override
        public void onRecvDone(ConnectionId connection) {
        }

        @Override
        public void onRecvDataByUDP(ConnectionId connection, byte[] data, int type) {
        }

        @Override
        public void onRecvDataByTCP(ConnectionId connection, byte[] data, int type) {
        }

        @Override
        public void onRecvCtrlByTCP(ConnectionId connection, byte[] data, int type) {
        }

        @Override
        public void onTransmitManagerReady() {
            transmitReady.set(true);
        }
    };

    public VoiceManager(Context context) {
    }

    /**
     * Returns the raw audio when not authed or when the TV id is empty; otherwise returns the
     * CipherUtils AES output keyed by the TV id.
     */
    private byte[] encryptData(byte[] audio) {
        new StringBuilder().append("getSendData     hasAuth:").append(hasAuth).append("   tvId:").append(tvId);
        if (!hasAuth || TextUtils.isEmpty(tvId)) {
            return audio;
        }
        return CipherUtils.aesEncryptBytes(audio, tvId);
    }

    public void init(Context context, final String ip) {
        Log.e("VoiceManager", "init " + ip);
        this.context = context;
        // The handler thread is created once and reused across init calls until release clears it.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("VoiceManager");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        tvId = TvAuthManager.getInstance().getTvId();
        hasAuth = TvAuthManager.getInstance().isAuthed();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // All transmitter setup runs on the handler thread, so repeated init calls are
                // applied one after another. The previous transmitter is closed and its flags
                // cleared before a new one is made.
                if (transmitManager != null) {
                    transmitManager.close();
                    transmitReady.set(false);
                    connected.set(false);
                }

                // The target address is the value from ipToLong cast to int.
                udtConnection = new ConnectionId((int) ipToLong(ip), 6093, 2050);
                transmitManager = new UdtTransmitter(new ConnectionId(3335), VoiceManager.this.context, connectionListener);
                transmitManager.start();
                // connect is attempted only if onTransmitManagerReady has already fired by the
                // time start returns; a result of 0 counts as success.
                if (transmitReady.get() && !connected.get() && transmitManager.connect(udtConnection, true) == 0) {
                    connected.set(true);
                }
            }
        });
    }

    public long ipToLong(String strIp) {
        long[] ip = new long[4];
        String[] ipSec = strIp.split("\\.");
        for (int k = 0; k < 4; k++) {
            ip[k] = Long.parseLong(ipSec[k]);
        }
        return (ip[0] << 24) | (ip[1] << 16) | (ip[2] << 8) | ip[3];
    }

    /**
     * Closing the transmitter resets both flags, so the next init begins unready. Clearing handler
     * and handlerThread makes a later init start a new thread.
     */
    public void release() {
        Log.e("VoiceManager", "release");

        if (transmitManager != null) {
            transmitManager.close();
            transmitManager = null;
            transmitReady.set(false);
            connected.set(false);
        }

        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
            handler = null;
        }

    }

    class AudioRecorder {
        private int audioSource = MediaRecorder.AudioSource.MIC;
        private int sampleRate = 16000;
        private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        private int bufferSize = 0;
        private AudioRecord recorder;
        private byte[] buffer;

        byte[] getBuffer() {
            return buffer;
        }

        int readBuffer() {
            if (recorder != null) {
                return recorder.read(buffer, 0, bufferSize);
            }
            return AudioRecord.ERROR_INVALID_OPERATION;
        }

        void startRecording() {
            // The buffer is the platform minimum or 16000 bytes, whichever is larger; at 16 kHz
            // with 16-bit mono samples, 16000 bytes hold half a second of audio.
            bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
            int BUFFER_SIZE = 16 * 1000;
            if (BUFFER_SIZE > bufferSize) {
                bufferSize = BUFFER_SIZE;
            }
            new StringBuilder().append("buffer size=").append(bufferSize);
            buffer = new byte[bufferSize];
            recorder = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
            if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                recorder.startRecording();
                new StringBuilder().append("recorder start record state=").append(recorder.getState());
            } else {
                // With recorder null, readBuffer returns an error code, so the send loop ends.
                recorder.release();
                recorder = null;
                Log.e("AudioRecordThread", "Recorder init error!");
            }
        }

        void stopRecording() {
            if (recorder != null) {
                recorder.stop();
                recorder.release();
                recorder = null;
            }
        }
    }

    class AudioSendThread extends Thread {

        private volatile boolean running = true;

        AudioRecorder recorder;

        public void requestStop() {
            running = false;
        }

        @Override
        public void run() {
            // running starts true at construction; requestStop may clear it before run begins.
            recorder = new AudioRecorder();
            recorder.startRecording();

            // Four-byte markers sent before the first audio chunk and after the last; they differ
            // only in their last byte.
            byte[] START = {0x11, 0x22, 0x33, 0x11};
            byte[] END = {0x11, 0x22, 0x33, 0x22};

            if (transmitManager != null) {
                transmitManager.sendControl(udtConnection, START);
            }

            while (running) {
                int read = recorder.readBuffer();
                new StringBuilder().append("read ").append(read).append(" bytes");

                // Any negative error code ends the loop early. Otherwise only requestStop ends it.
                if (read < 0) {
                    Log.e("AudioRecordSendThread", "record failed!");
                    break;
                }

                // Copies only the bytes actually read into a new array, so encryption and sending
                // see exact-length chunks; a zero-byte read still passes an empty chunk on.
                byte[] sendData = new byte[read];
                System.arraycopy(recorder.getBuffer(), 0, sendData, 0, read);
                sendData = encryptData(sendData);
                if (transmitManager != null && sendData != null) {
                    transmitManager.sendControl(udtConnection, sendData);
                }
            }

            // Runs whether the loop ended through requestStop or a read error, so the recorder is
            // released and END is sent in both cases.
            recorder.stopRecording();
            if (transmitManager != null) {
                transmitManager.sendControl(udtConnection, END);
            }
        }
    }

    /**
     * Each call starts a new thread and replaces the reference, so stopSending reaches only the
     * latest one.
     */
    public void startSending() {
        sendThread = new AudioSendThread();
        sendThread.start();
    }

    /**
     * Only signals the loop. The thread finishes its current read, then stops recording and sends
     * END on its own.
     */
    public void stopSending() {
        if (sendThread == null) {
            return;
        }
        sendThread.requestStop();
    }

    /**
     * && binds tighter than ||, so this is true for 206, for 208 through 299 and for anything
     * above 601. For example, 207 and 300 give false, and 602 gives true.
     */
    public static boolean isFatalErrorCode(int code) {
        if (code > 601 || code > 207 && code < 300 || code == 206) {
            return true;
        }
        return false;
    }

}
