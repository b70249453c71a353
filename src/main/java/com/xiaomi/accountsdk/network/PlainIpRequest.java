/*
 * Performs each attempt of the IP fallback through SimpleRequest.getAsString, passing URL, query
 * parameters, headers, cookies and the SSL flag; form fields are not passed.
 */
package com.xiaomi.accountsdk.network;

import java.io.IOException;

public class PlainIpRequest extends IpFallbackRequest {

    public PlainIpRequest(IpResolver ipResolver) {
        super(ipResolver);
    }

    protected StringContent doRequest(RequestParams requestParams) throws ServiceException, ResultException, IOException {
        return SimpleRequest.getAsString(requestParams.url, requestParams.queryParams, requestParams.headers, requestParams.cookies, requestParams.verifySsl);
    }
}
