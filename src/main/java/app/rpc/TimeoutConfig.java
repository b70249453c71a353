/*
 * Process-wide copy of the RPC timeout, overwritten by each new RpcProxy.
 */
package app.rpc;

public class TimeoutConfig {


    private static long timeout;

    public static long getTimeout() {
        return timeout;
    }

    static void setTimeout(long timeout) {
        TimeoutConfig.timeout = timeout;
    }
}
