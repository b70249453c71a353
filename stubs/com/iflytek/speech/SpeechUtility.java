/*
 * Stand-in for the speech SDK (com.iflytek.speech). The SDK recognizes through a separately
 * installed speech component; this machine has none, so no engine is reported.
 */
package com.iflytek.speech;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    public static synchronized SpeechUtility getUtility(Context context) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }

    public String[] queryAvailableEngines() {
        return new String[0];
    }

    public String getComponentUrl() {
        return "";
    }
}
