/*
 * Stand-in for the speech SDK (com.iflytek.speech): one recognition result as the engine's JSON.
 */
package com.iflytek.speech;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
