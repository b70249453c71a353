/*
 * Defines a fixed set of connection error constants, each a message plus a negative code grouped
 * by hundreds. Static predicates classify any ConnectError by comparing its code with those
 * constants, never by identity or message, so a fresh instance with a matching code is classified
 * the same way. Every predicate returns false for null. The authenticated flag is separate from
 * the code and is read only by isAuthError.
 */
package app.remote2;

public class ConnectError {
    public static final ConnectError exceedMaxConnectTime = new ConnectError("exceed max for connect time: ", -100);
    public static final ConnectError deviceManagerNotReady = new ConnectError("device manager not ready,quit connect", -101);
    public static final ConnectError invokeDisconnect = new ConnectError("invoke disconnect ", -102);

    public static final ConnectError deviceManagerError = new ConnectError("device manager err", -200);
    public static final ConnectError connectServiceInitError = new ConnectError("connect service init err", -201);
    public static final ConnectError noWifiOrWifiAp = new ConnectError("no wifi or wifiap", -202);

    public static final ConnectError ipError = new ConnectError("ip err", -300);
    public static final ConnectError connectErrorByServer = new ConnectError("connect err by server", -301);
    public static final ConnectError heartbeatLost = new ConnectError("not receive heartbeat", -302);
    public static final ConnectError deviceOffState = new ConnectError("device off state", -303);
    public static final ConnectError routerError = new ConnectError("router err ", -304);
    public static final ConnectError getDeviceServerError = new ConnectError("get device server err", -305);
    public static final ConnectError ipOrRouterError = new ConnectError("ip or router err", -306);

    public static final ConnectError connectedError = new ConnectError("connected err", -400);
    /**
     * Carries the same message as heartbeatLost, so only the code, -401 versus -302, tells them
     * apart; isConnectFailed accepts both.
     */
    public static final ConnectError heartbeatLostAfterConnect = new ConnectError("not receive heartbeat", -401);

    /**
     * Same message as noWifiOrWifiAp but with code -500; isNoWifi matches both codes.
     */
    public static final ConnectError noWifiOrWifiApHotspot = new ConnectError("no wifi or wifiap", -500);

    private String message;
    private int code;
    private boolean authenticated;

    /**
     * Code stays 0, which none of the constants use, so every code-based predicate returns false
     * for an error built here.
     */
    public ConnectError(String errMsg) {
        this.message = errMsg;
    }

    public ConnectError(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public static boolean isDeviceManagerError(ConnectError err) {
        if (err == null) return false;
        return err.getCode() == connectServiceInitError.getCode() || err.getCode() == deviceManagerError.getCode();
    }

    public static boolean isNoWifi(ConnectError err) {
        if (err == null) return false;
        return err.getCode() == noWifiOrWifiAp.getCode() || err.getCode() == noWifiOrWifiApHotspot.getCode();
    }

    public static boolean isRouterError(ConnectError err) {
        if (err == null) return false;
        // Only -304 matches. ipOrRouterError (-306) and ipError (-300) are matched neither here
        // nor by any other predicate.
        return err.getCode() == routerError.getCode();
    }

    public static boolean isConnectFailed(ConnectError err) {
        if (err == null) return false;
        // Five codes count as a failed connection: -301, -302, -401, -400 and -305. Device off
        // (-303) and the router code are classified by their own predicates.
        return err.getCode() == connectErrorByServer.getCode() || err.getCode() == heartbeatLost.getCode()
                || err.getCode() == heartbeatLostAfterConnect.getCode()
                || err.getCode() == connectedError.getCode() || err.getCode() == getDeviceServerError.getCode();
    }

    public static boolean isExceedMaxConnectTime(ConnectError err) {
        if (err == null) return false;
        return err.getCode() == exceedMaxConnectTime.getCode();
    }

    public static boolean isDeviceManagerNotReady(ConnectError err) {
        if (err == null) return false;
        return err.getCode() == deviceManagerNotReady.getCode();
    }

    public static boolean isInvokeDisconnect(ConnectError err) {
        if (err == null) return false;
        return err.getCode() == invokeDisconnect.getCode();
    }

    /**
     * An error that the TV reported with its auth flag set.
     */
    public static boolean isAuthError(ConnectError err) {
        if (err == null) return false;
        // Ignores the code entirely and reads only the flag set through setAuthenticated, so one
        // error can be both an auth error and, for example, a connect failure.
        return err.authenticated;
    }

    public static boolean isDeviceOff(ConnectError err) {
        if (err == null) return false;
        return err.getCode() == deviceOffState.getCode();
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Replaces only the text. There is no setter for code, so changing the message never changes
     * how the predicates classify the error.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    @Override
    public String toString() {
        // Prints the message and code but not the authenticated flag.
        return "ConnectErr{" +
                "errMsg='" + message + '\'' +
                ", code=" + code +
                '}';
    }
}
