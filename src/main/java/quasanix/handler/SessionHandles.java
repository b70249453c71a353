package quasanix.handler;

/**
 * Session state of the media link: the handle given to the app when a connection is
 * authenticated (0 when none is bound), its type (0 video, 1 photo) and the server it belongs to.
 */
public class SessionHandles {
    private static int lastHandle = 0;
    private static int currentHandle = 0;
    private static int handleType = 0;
    private static String serverIp;
    private static String serverId;

    public static synchronized int generateHandle() {
        currentHandle = ++lastHandle;
        return currentHandle;
    }

    public static synchronized int getCurrentHandle() {
        return currentHandle;
    }

    public static synchronized void release() {
        currentHandle = 0;
    }

    public static synchronized void clearHandle() {
        currentHandle = 0;
        handleType = 0;
    }

    public static synchronized void setHandleType(int type) {
        handleType = type;
    }

    public static synchronized int getHandleType() {
        return handleType;
    }

    public static synchronized void setServerIp(String ip) {
        serverIp = ip;
    }

    public static synchronized void setServerId(String id) {
        serverId = id;
    }

    /** The first argument of the last connect, used again when reconnecting. */
    public static synchronized String getLastServerId() {
        return serverIp;
    }

    /** The device the current connection was made to. */
    public static synchronized String getConnectedId() {
        return serverId == null ? "" : serverId;
    }
}
