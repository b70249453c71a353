/*
 * Runs one HTTP request in the background with retries and reports the outcome through the
 * onResult hook. execute starts an AsyncTask on the thread pool whose background step calls
 * runWithRetries; that loop checks checkError, builds the request once with the subclass's
 * buildRequest, then calls doRequest up to three times, consulting shouldRetry and onRetry.
 * doRequest checks connectivity, assembles the URL and passes it to HttpHelper according to the
 * scheme. On the main thread, onPostExecute or onCancelled turns the result into a NetResponse
 * with a status and code for onResult.
 */
package app.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.xiaomi.mitv.phone.tvassistant.net.HttpHelper;
import com.xiaomi.mitv.phone.tvassistant.net.NetResponse;

import net.zendezo.HttpRequest;

public abstract class RequestTask {

	private final String tag = "RequestTask";
	private Context context;
	private AsyncTask<Void, Void, NetResponse> task;
	
	public RequestTask(Context context) {
		this.context = context;
	}

	protected void onResult(NetResponse response) {
		
	}

	/**
	 * The "?" is appended whether or not the request has query params.
	 */
	private String buildFullUrl(HttpRequest request) {
		return new StringBuffer()
			.append(buildBaseUrl(request))
			.append("?")
			.append(HttpHelper.toQueryString(request.getQueryParams()))
			.toString();
	}

	private String buildBaseUrl(HttpRequest request) {
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append(request.getScheme()).append("://").append(request.getHost());
		if (request.getPort() > 0 && request.getPort() != 80) {
			urlBuffer.append(":").append(request.getPort());
		}
		urlBuffer.append(request.getPath());
		return urlBuffer.toString();
	}

	/**
	 * Hook called before the request is built and again before every attempt; any non-zero value
	 * ends the run with INNER_ERROR carrying that value.
	 */
	protected int checkError() {
		return 0;
	}

	abstract protected HttpRequest buildRequest();
	
	protected void onRetry(HttpRequest request) {
		
	}
	
	/**
	 * Consulted only after an OK response; returning true sends the same request again, without
	 * the pause used for network and server errors.
	 */
	protected boolean shouldRetry(String data, HttpRequest request) {
		return false;
	}

	protected NetResponse doRequest(HttpRequest request) {
		if (request == null) {
			return new NetResponse(NetResponse.ResponseStatus.INNER_ERROR, 61001);
		}
		// 网络是否可用
		if (!HttpHelper.isNetworkAvailable(context)) {
			return new NetResponse(NetResponse.ResponseStatus.NETWORK_ERROR);
		}
		
		// 获得URL
		String url = null;
		// Only GET and POST produce a URL; any other method leaves it null and yields URL_ERROR
		// 61002.
		if ("GET".equals(request.getMethod())) {
			url = buildFullUrl(request);
		} else if ("POST".equals(request.getMethod())) {
			url = buildFullUrl(request);
		}
		
		if (TextUtils.isEmpty(url)) {
			return new NetResponse(NetResponse.ResponseStatus.URL_ERROR, 61002);
		}
		// 判断请求类型，http，https
		if ("http".equals(request.getScheme())) {
			return HttpHelper.doHttpRequest(request.getMethod(), url, request.getBody(), request.getFormParams());
		} else if ("https".equals(request.getScheme())) {
			return HttpHelper.doHttpsRequestWithHosts(request.getMethod(), url, request.getBody(), 
					request.getSegments(), request.getFormParams());
		}
		return new NetResponse(NetResponse.ResponseStatus.URL_ERROR, 61003);
	}

	/**
	 * Starts a new AsyncTask only when none exists or the previous one has FINISHED; while one is
	 * pending or running, the call does nothing and returns this for chaining.
	 */
	public RequestTask execute() {
		if (null == task || 
				(null != task && task.getStatus() == AsyncTask.Status.FINISHED)) {
			task = new AsyncTask<Void, Void, NetResponse>() {
				@Override
				protected NetResponse doInBackground(Void... params) {
					return runWithRetries();
				}

				@Override
				protected void onCancelled(NetResponse result) {
					super.onCancelled(result);
					onResult(new NetResponse(NetResponse.ResponseStatus.INNER_ERROR, 61004));
				}

				@Override
				protected void onPostExecute(NetResponse result) {
					// A null background result becomes INNER_ERROR 61005, a non-OK status keeps
					// its status with its code passed through adjustErrorCode, and an OK result is
					// passed on with code 0.
					if (result == null) {
						onResult(new NetResponse(NetResponse.ResponseStatus.INNER_ERROR, 61005));
					} else if (!isCancelled()) {
						if (result.getStatus() == NetResponse.ResponseStatus.OK) {
							onResult(new NetResponse(NetResponse.ResponseStatus.OK, result.getData(), 0));
						} else {
							onResult(new NetResponse(result.getStatus(), adjustErrorCode(result.getCode())));
						}
					} else {
						onResult(new NetResponse(NetResponse.ResponseStatus.UNKNOWN_ERROR, 61004));
					}
				}
			};
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		return this;
	}
	
	private void sleepBeforeRetry() {
        try {
            Thread.sleep(250L);
        } catch (InterruptedException libraryDevNote) {
            libraryDevNote.printStackTrace();
        }
    }

    // Moves error codes from 0 to 59999 into the 60000 range
    private int adjustErrorCode(int oldCode) {
    	// For example, 404 becomes 60404, while 61002 and negative codes stay as they are.
    	if (oldCode >= 0 && oldCode < 60000) {
    		return oldCode + 60000;
    	}
    	return oldCode;
    }
    
    /**
     * Counts total attempts, not extra ones: tries rises after each doRequest, so at most three
     * requests are sent.
     */
    private static final int MAX_RETRY_COUNT = 3;

    private NetResponse runWithRetries() {
    	int error = checkError();
        if (error != 0) {
            return new NetResponse(NetResponse.ResponseStatus.INNER_ERROR, error);
        }
    	
        HttpRequest request = buildRequest();
    	NetResponse lastResponse;
        int tries = 0;
        do {
        	error = checkError();
            if (error != 0) {
                return new NetResponse(NetResponse.ResponseStatus.INNER_ERROR, error);
            }
            
            if (request == null) {
            	error = 61001;
            	return new NetResponse(NetResponse.ResponseStatus.INNER_ERROR, error);
            }
        	
            if (tries > 0) {
            	onRetry(request);
            }
            lastResponse = doRequest(request);
            tries++;
            
            switch (lastResponse.getStatus()) {
                case OK:
                    if (!shouldRetry(lastResponse.getData(), request)) {
                        return lastResponse;
                    }
                    break;
                    
                case NETWORK_ERROR:
                case SERVER_ERROR:
                	// Pauses 250 ms before the next attempt, but not after the third, so the last
                	// failure returns at once.
                	if (tries < MAX_RETRY_COUNT) {
                        sleepBeforeRetry();
                	}
                	break;
                	
                // A URL_ERROR, like any status without a case here, just loops and tries again
                // while attempts remain.
                case URL_ERROR:
                	break;
            }
        } while (tries < MAX_RETRY_COUNT);
        
        // Reached after three attempts, and returns the last response whatever its status.
        return lastResponse;
    }
}
