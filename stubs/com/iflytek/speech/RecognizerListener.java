/*
 * Stand-in for the speech SDK (com.iflytek.speech): callbacks of one listening session.
 */
package com.iflytek.speech;

public interface RecognizerListener {
    void onVolumeChanged(int volume);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult result, boolean isLast);

    void onError(int code);

    abstract class Stub implements RecognizerListener {
    }
}
