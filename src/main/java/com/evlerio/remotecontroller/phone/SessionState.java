/*
 * Holds one session id, token and device name in static fields, so every caller shares them;
 * nextSessionId issues ids.
 */
package com.evlerio.remotecontroller.phone;

public final class SessionState {
    private static int sessionId;
    private static String token;
    private static String deviceName;
    
    static {
        sessionId = 0;
        token = null;
        deviceName = null;
    }
    
    public static int nextSessionId() {
        // The first modulo yields 0..65535 and the second changes nothing, so ids fall in
        // 1..65536; a remainder of 65535 gives 65536.
        sessionId = (int) ((System.currentTimeMillis() % 65536) % 65536 + 1);
        return sessionId;
    }
    
    public static void setToken(String token) {
        SessionState.token = token;
    }
    
    public static int getSessionId() {
    	return sessionId;
    }
    
    public static void setDeviceName(String name) {
    	deviceName = name;
    }
    
    public static String getDeviceName() {
        return deviceName;
    }
}
