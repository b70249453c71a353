/*
 * Wraps an AudioRecord on the microphone at 16 kHz, mono, 16-bit PCM. Callers use start, then
 * repeated read calls that fill one shared buffer, then stop; AudioSendThread drives that cycle.
 */
package com.xiaomi.mitv.phone.remotecontroller.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

class AudioRecorder {
    final VoiceManager manager;
    private int bufferSize;
    private byte[] buffer;
    private int audioSource, sampleRate, channelConfig, audioFormat;
    private AudioRecord audioRecord;

    AudioRecorder(VoiceManager manager) {
        this.manager = manager;
        bufferSize = 0;
        audioSource = MediaRecorder.AudioSource.MIC;
        sampleRate = 16000;
        channelConfig = AudioFormat.CHANNEL_IN_MONO;
        audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    }

    void start() {
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        // Never below 16000 bytes. At 16000 samples a second and 2 bytes each, that is half a
        // second of sound.
        bufferSize = 16000 <= bufferSize ? bufferSize : 16000;
        Log.d("AudioRecordThread", "buffer size=" + bufferSize);
        buffer = new byte[bufferSize];
        audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
        // If setup failed, the recorder is released and cleared, so read returns
        // ERROR_INVALID_OPERATION and the caller's loop ends.
        if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            audioRecord.startRecording();
            Log.d("AudioRecordThread", "recorder start record state=" + audioRecord.getState());
        } else {
            audioRecord.release();
            audioRecord = null;
            Log.e("AudioRecordThread", "Recorder init error!");
        }
    }

    /**
     * Does nothing when no recorder is open, so a second call has no effect.
     */
    void stop() {
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
    }

    /**
     * Returns the count of bytes read into buffer, or a negative error code.
     */
    int read() {
        if (audioRecord != null)
            return audioRecord.read(buffer, 0, bufferSize);
        return AudioRecord.ERROR_INVALID_OPERATION;
    }

    /**
     * The same array is refilled by each read, so callers must copy out the bytes they keep.
     */
    byte[] getBuffer() {
        return buffer;
    }
}
