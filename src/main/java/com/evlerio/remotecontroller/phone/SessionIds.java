/*
 * Process-wide static holder for a session id taken from the clock, plus a tag and a label string
 * that stay null until set.
 */
package com.evlerio.remotecontroller.phone;

public class SessionIds {
    private static int sessionId = 0;
    private static String tag = null;
    private static String label = null;

    public static int generateSessionId(){
        // Takes the clock's milliseconds modulo 65536, so after the increment ids run from 1 to
        // 65536; for example 131075 ms gives 3, then 4.
        sessionId = (int)((System.currentTimeMillis()%65536L)%65536L);
        sessionId += 1;
        return sessionId;
    }

    public static void setTag(String t){
        tag = t;
    }

    public static String getTag(){
        return tag;
    }

    public static int getSessionId(){
        return sessionId;
    }

    public static void setLabel(String s){
        label = s;
    }

    public static String getLabel(){
        return label;
    }
}
