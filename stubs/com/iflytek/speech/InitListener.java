/*
 * Stand-in for the speech SDK (com.iflytek.speech): told once a module has started; code 0 means
 * success.
 */
package com.iflytek.speech;

public interface InitListener {
    void onInit(ISpeechModule module, int code);
}
