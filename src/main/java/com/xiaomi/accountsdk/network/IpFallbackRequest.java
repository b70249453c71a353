/*
 * Sends a request to each resolved IP of the URL's host in turn, then falls back to the original
 * URL. Subclasses supply the transport in doRequest; request clones the parameters for each IP,
 * swaps the host for the IP in the URL and sets the Host header to the original name.
 */
package com.xiaomi.accountsdk.network;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.URL;

public abstract class IpFallbackRequest {
    private static final String TAG = IpFallbackRequest.class.getSimpleName();

    protected abstract StringContent doRequest(RequestParams requestParams) throws ServiceException, ResultException, IOException;

    protected final IpResolver ipResolver;

    protected IpFallbackRequest(IpResolver resolver) {
        this.ipResolver = resolver;
    }

    public StringContent request(RequestParams params) throws ServiceException, ResultException, IOException {
        if (params == null) {
            throw new IllegalArgumentException("arguments can't be null");
        }

        // A malformed url makes new URL throw MalformedURLException, which is an IOException and
        // reaches the caller.
        String host = new URL(params.url).getHost();
        if (!TextUtils.isEmpty(host)) {
            // Try each resolved IP directly, keeping the original host in the header.
            String[] ipList = this.ipResolver.lookup(host);
            for (String ip : ipList) {
                RequestParams clone = new RequestParams();
                params.copyTo(clone);
                clone.headers.put("host", host);
                clone.url = clone.url.replaceFirst(host, ip);
                try {
                    StringContent result = doRequest(clone);
                    // A null result moves on to the next IP, and an IOException is logged and also
                    // moves on; ServiceException and ResultException end the whole request.
                    if (result != null) {
                        return result;
                    }
                } catch (IOException e) {
                    Log.e(TAG, "RequestWithIP", e);
                }
            }
        }
        // Reached when the host is empty or no IP produced a result; its exceptions go to the
        // caller.
        return doRequest(params);
    }
}
