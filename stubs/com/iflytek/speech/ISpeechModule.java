/*
 * Stand-in for the speech SDK (com.iflytek.speech, not served by any registry): a speech module
 * that the SDK hands to InitListener.
 */
package com.iflytek.speech;

public interface ISpeechModule {
    int setParameter(String key, String value);
}
