/*
 * Runs a local HTTP server inside a bound Android service and exposes it to clients through
 * HttpBinder. Clients call acquireServer to raise a shared reference count and start the server,
 * and releaseServer to lower it. The server stops once the count reaches zero or when the service
 * is unbound. formatUrls rewrites local file paths in a list into server URLs and registers each
 * renamed file against its original path on the running server. Changes to running and server go
 * through methods synchronized on the service instance.
 */
package com.evlerio.quasanix.http;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import http.HttpServerController;
import http.LinkHelper;
import httpaidl.IHttpService;
import com.evlerio.quasanix.common.Logger;

public class HttpService extends Service {
    private final String logTag = "HttpService";
    private boolean running = false;
    private HttpServerController server = null;
    /**
     * Created when the service object is constructed, so posted work runs on that thread's looper
     * rather than on the binder thread that made the call.
     */
    private Handler handler = new Handler();
    /**
     * Counts acquireServer calls not yet matched by releaseServer; it is static, so every instance
     * of the service shares it.
     */
    private static int refCount = 0;

    private void resetState() {
        running = false;
        server = null;
    }

    int closeSession() {
        if (!running) {
            Logger.debug(logTag, "server not running");
            return 0;
        }

        Logger.info(logTag, "to close http session");

        return 0;
    }

    String resolveUrl(String url) {
        return LinkHelper.buildServerUrl(this, url);
    }

    /**
     * Returns 0 whether or not it started anything. running is set only after start returns, so an
     * exception from start leaves the flag false.
     */
    synchronized int startServer() {
        if (running) {
            Logger.debug(logTag, "already running");
            return 0;
        }

        LinkHelper.initRootDir(this);

        Logger.debug(logTag, "to start http server");
        server = new HttpServerController(this);

        server.start();
        running = true;

        return 0;
    }

    synchronized int stopServer() {
        if (!running) {
            Logger.debug(logTag, "already stopped");
            return 0;
        }

        Logger.debug(logTag, "to stop http server");
        server.stop();
        LinkHelper.cleanLinks();
        running = false;
        Logger.debug(logTag, "http server stopped");

        return 0;
    }

    public class HttpBinder extends IHttpService.Stub {
        @Override
        public int closeHttpSession() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    closeSession();
                }
            });
            return 0;
        }

        @Override
        public String resolveLocalUrl(String remoteUrl) {
            return resolveUrl(remoteUrl);
        }

        /**
         * The work is posted, so this returns 0 before the count changes. The count never drops
         * below zero. For example, two acquires give 2; the first release leaves 1 and the server
         * keeps running; the second reaches 0 and stops it; an extra release keeps 0 and calls
         * stopServer, which only logs.
         */
        @Override
        public int releaseServer() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (HttpService.this) {
                        if (1 <= refCount) {
                            --refCount;
                        }

                        if (refCount == 0) {
                            stopServer();
                        }
                    }
                }
            });

            return 0;
        }

        @Override
        public int acquireServer() {
            // Runs on the calling thread under the same lock as releaseServer's posted work, so
            // the increment and startServer happen together; startServer does nothing when the
            // server is already running.
            synchronized (HttpService.this) {
                refCount++;
                startServer();
            }
            return 0;
        }

        /**
         * Uses server directly, so acquireServer must have started it first.
         */
        @Override
        public List<String> formatUrls(List<String> oldList) {
            List<String> formatedUrlList = new ArrayList<String>();

            ArrayList<String> urlList = new ArrayList<String>();
            for (String tmp : oldList) {
                if (LinkHelper.isLocalFile(tmp)) {
                    urlList.add(tmp);
                }
            }

            ArrayList<String> renameList = LinkHelper.generateNewFileNames(urlList);
            Map<String, String> urlHeaders = new HashMap<String, String>();
            Logger.debug(logTag, "renameedList = " + renameList);
            // Pairs each new name with its original path by index, so the two lists are expected
            // in matching order and length.
            for (int i = 0; i < renameList.size(); ++i) {
                urlHeaders.put(renameList.get(i), urlList.get(i));
            }
            server.putHeaders(urlHeaders);

            // server urls for the local files, in the same order as they appear in oldList
            urlList = LinkHelper.buildServerUrls(HttpService.this, renameList);
            for (String url : oldList) {
                if (LinkHelper.isLocalFile(url)) {
                    formatedUrlList.add(urlList.remove(0));
                } else {
                    formatedUrlList.add(url);
                }
            }
            Logger.debug(logTag, "formatedUrlList = " + formatedUrlList);
            return formatedUrlList;
        }
    }

    public HttpService() {
        super();
        return;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.info(logTag, " ==  ==  ==  ==  ==  == > onBind");
        return (new HttpBinder());
    }

    @Override
    public void onCreate() {
        Logger.setLevel(5);
        Logger.info(logTag, " ==  ==  ==  ==  ==  == > onCreate");
        resetState();
        super.onCreate();
        Logger.info(logTag, " ==  ==  ==  ==  ==  == > onCreate done");
    }

    @Override
    public void onDestroy() {
        Logger.info(logTag, " ==  ==  ==  ==  ==  == > onDestroy");
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        Logger.info(logTag, " ==  ==  ==  ==  ==  == > onRebind");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Logger.info(logTag, " ==  ==  ==  ==  ==  == > onStart");
        super.onStart(intent, startId);
        Logger.info(logTag, " ==  ==  ==  ==  ==  == > onStart done.");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.info(logTag, " ==  ==  ==  ==  ==  == > onUnbind");
        // Stops the server whatever refCount holds. Returning false tells Android not to call
        // onRebind when clients bind again.
        stopServer();
        return false;
    }
}
