/*
 * Runs an HTTP or HTTPS request described by a subclass-built MessageDecoder, either on the
 * calling thread through execute() or on the AsyncTask thread pool through start(). Both paths use
 * executeWithRetry, which calls checkError, then createRequest, then sendRequest up to three
 * times, with shouldRetry and beforeRetry as subclass hooks. sendRequest checks connectivity,
 * builds the URL and hands off to RequestEncoder. Only the start() path delivers its response
 * through onResult; execute() returns it instead.
 */
package com.xiaomi.mitv.phone.tvassistant.net.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.net.NetResponse;
import com.xiaomi.mitv.phone.tvassistant.net.NetResponse.ResponseStatus;
import com.xiaomi.mitv.phone.tvassistant.net.MessageDecoder;
import com.xiaomi.mitv.phone.tvassistant.net.RequestEncoder;

public abstract class RequestTask {
    private final String TAG = "RequestTask";
    private Context context;
    /**
     * Holds the task from the last start() call, so a repeated start() while that task is still
     * running reuses it.
     */
    private AsyncTask<Void, Void, NetResponse> task;

    public RequestTask(Context context) {
        this.context = context;
    }

    /**
     * Blocks the calling thread for every attempt, including the 250 ms retry pauses, and does not
     * call onResult. An OK result has its error code forced to 0, and any other result has its
     * code passed through toErrorCode.
     */
    public NetResponse execute() {
        NetResponse result = executeWithRetry();
        if (result.getStatus() == ResponseStatus.OK) {
            return new NetResponse(ResponseStatus.OK, result.getResult(), 0);
        } else {
            return new NetResponse(result.getStatus(), toErrorCode(result.getErrorCode()));
        }
    }

    public RequestTask start() {
        // Only start a new task when none exists or the previous one has finished
        if (task != null && (task == null ||
                task.getStatus() != AsyncTask.Status.FINISHED)) {
            return this;
        }

        // The callbacks below run on the main thread (AsyncTask contract), so onResult overrides
        // may touch UI.
        task = new AsyncTask<Void, Void, NetResponse>() {
            @Override
            protected NetResponse doInBackground(Void... params) {
                return executeTask(params);
            }

            @Override
            protected void onCancelled(NetResponse result) {
                onCancelledResult(result);
            }

            @Override
            protected void onPostExecute(NetResponse result) {
                onPostResult(result);
            }

            protected NetResponse executeTask(Void... params) {
                return executeWithRetry();
            }

            protected void onCancelledResult(NetResponse result) {
                super.onCancelled(result);
                // 61004 marks a cancelled task.
                onResult(new NetResponse(ResponseStatus.INNER_ERROR, 61004));
            }

            protected void onPostResult(NetResponse result) {
                // 61005 covers a null result from the background work.
                if (result == null) {
                    onResult(new NetResponse(ResponseStatus.INNER_ERROR, 61005));
                } else if (!isCancelled()) {
                    if (result.getStatus() == ResponseStatus.OK) {
                        onResult(new NetResponse(ResponseStatus.OK, result.getResult(), 0));
                    } else {
                        onResult(new NetResponse(result.getStatus(), toErrorCode(result.getErrorCode())));
                    }
                } else {
                    Log.i(TAG, "user cancelled ,set null)");
                    onResult(new NetResponse(ResponseStatus.UNKNOWN_ERROR, 61004));
                }
            }
        };

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return this;
    }

    protected abstract MessageDecoder createRequest();

    protected int checkError() {
        return 0;
    }

    /**
     * Checks checkError once before createRequest and again before each attempt, so a subclass can
     * abort between retries. Makes up to three attempts. An OK result that shouldRetry rejects, or
     * any status other than NETWORK_ERROR or SERVER_ERROR, is retried at once. The last response
     * is returned if every attempt fails.
     */
    private NetResponse executeWithRetry() {
        int errorCode = 0;
        errorCode = checkError();
        if (errorCode != 0) {
            return new NetResponse(ResponseStatus.INNER_ERROR, errorCode);
        }
        NetResponse result = null;
        MessageDecoder request = createRequest();

        int retryCount = 0;
        do {
            errorCode = checkError();
            if (errorCode != 0) {
                return new NetResponse(ResponseStatus.INNER_ERROR, errorCode);
            }
            if (request == null) {
                return new NetResponse(ResponseStatus.INNER_ERROR, 61001);
            } else {
                // Attempts 2 and 3 let the subclass adjust the request first.
                if (retryCount > 0) {
                    beforeRetry(request);
                }
                result = sendRequest(request);
                switch (result.getStatus()) {
                    case OK:
                        if (!shouldRetry(result.getResult(), request)) {
                            Log.d(TAG, "return ok result");
                            return result;
                        } else {
                            Log.d(TAG, "retry request by user");
                        }
                        break;
                    case NETWORK_ERROR:
                    case SERVER_ERROR:
                        // Pauses only between attempts, never after the third.
                        if (retryCount + 1 < 3) {
                            waitBeforeRetry();
                        }
                        break;
                    default:
                        break;
                }
                retryCount++;
            }
        } while (retryCount < 3);
        return result;
    }

    /**
     * Returns 61001 for a missing request, 61002 when no URL was built (a method other than GET or
     * POST) and 61003 for a scheme other than http or https. For POST, the params still go into
     * the query string, and the body is sent separately.
     */
    protected NetResponse sendRequest(MessageDecoder request) {
        if (request == null) {
            return new NetResponse(ResponseStatus.INNER_ERROR,
                    61001);
        }

        if (!RequestEncoder.isNetworkAvailable(context)) {
            return new NetResponse(ResponseStatus.NETWORK_ERROR);
        }

        String url = null;
        if ("GET".equals(request.getMethod())) {
            url = buildUrlWithQuery(request);
        } else if ("POST".equals(request.getMethod())) {
            url = buildUrlWithQuery(request);
        }
        if (TextUtils.isEmpty(url)) {
            return new NetResponse(ResponseStatus.URL_ERROR,
                    61002);
        }

        if ("http".equals(request.getScheme())) {
            return RequestEncoder.requestHttp(request.getMethod(),
                    url,
                    request.getHeaders(),
                    request.getBody());
        } else if ("https".equals(request.getScheme())) {
            return RequestEncoder.requestHttps(request.getMethod(),
                    url,
                    request.getHeaders(),
                    request.getSslConfig(),
                    request.getBody());
        }

        return new NetResponse(ResponseStatus.URL_ERROR,
                61003);
    }

    private void waitBeforeRetry() {
        try {
            // A 250 ms fixed delay; an interrupt only cuts the pause short.
            Thread.sleep(250);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    protected boolean shouldRetry(String result, MessageDecoder request) {
        return false;
    }

    protected void beforeRetry(MessageDecoder request) {

    }

    /**
     * Always appends "?", even when the params are empty.
     */
    private String buildUrlWithQuery(MessageDecoder request) {
        StringBuffer url = new StringBuffer();
        url.append(buildBaseUrl(request));
        url.append("?");
        url.append(RequestEncoder.encode(request.getParams()));
        return url.toString();
    }

    private String buildBaseUrl(MessageDecoder request) {
        StringBuffer url = new StringBuffer();
        url.append(request.getScheme());
        url.append("://");
        url.append(request.getHost());
        if (request.getPort() > 0 && request.getPort() != 80) {
            url.append(":");
            url.append(request.getPort());
        }
        url.append(request.getPath());
        return url.toString();
    }

    protected void onResult(NetResponse result) {
    }

    /**
     * Codes 0 to 59999 are shifted into the 60000 range (404 becomes 60404). Negative codes and
     * codes already at 60000 or above, such as 61001, are returned unchanged.
     */
    private int toErrorCode(int innerErrorCode) {
        if (innerErrorCode >= 0 && innerErrorCode < 60000) {
            return innerErrorCode + 60000;
        }
        return innerErrorCode;
    }

}
