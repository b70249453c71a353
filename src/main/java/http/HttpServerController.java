/*
 * Owns one static HTTP daemon that serves files from LinkHelper's HTTP root, and exposes its
 * listening port and the device IP for building URLs. start reads LinkHelper.httpRoot, so
 * initRootDir should run first. getServerPort returns -1 until start has created the daemon, and
 * LinkHelper polls it for that reason.
 */
package http;

import android.content.Context;

import java.io.File;
import java.util.Map;

import net.NetworkUtils;

import com.evlerio.quasanix.common.Logger;

/**
 * HttpServer controller
 */

public class HttpServerController {
    private static HttpDaemon server;
    private static int port = 0;

    public HttpServerController(Context context) {

    }

    public static String getIpAddress(Context context) {
        return NetworkUtils.getActiveNetworkIp(context);
    }

    static int getServerPort() {
        if (null != server) {
            return server.getListeningPort();
        }

        Logger.warn("HttpServer", "http daemon is not ready");
        return -1;
    }

    public void putHeaders(Map<String, String> headers) {
        // Requires a started server, because server is null before start and after stop.
        server.putHeaders(headers);
    }

    public void start() {
        try {
            File httproot = new File(LinkHelper.httpRoot).getAbsoluteFile();
            server = new HttpDaemon(port, httproot);
        } catch (Exception e) {
            Logger.error("HttpServer", "Exception in Server.");
            e.printStackTrace();
        }
    }

    public void stop() {
        HttpDaemon local = server;
        if (local != null) {
            local.stop();
            server = null;
        }
    }

}
