/*
 * Holds one byte array of audio, with its index and timing fields.
 */
package com.ixvivex.feature.lantetor;

public class AudioBuffer {
    public byte[] data;
    int index;
    long recordTime;
    long startTime;
    long sendTime;
    long duration;

    AudioBuffer(byte[] data) {
        this.data = data;
    }
}
