/*
 * Performs each IP fallback attempt through SimpleRequest.postAsString, sending URL, query
 * parameters, cookies, headers, form fields and the SSL flag. Its constructor is package-private,
 * so only code in this package can create one.
 */
package com.xiaomi.accountsdk.network;

import java.io.IOException;

public class SecureIpRequest extends IpFallbackRequest {

    SecureIpRequest(IpResolver ipResolver) {
        super(ipResolver);
    }

    protected StringContent doRequest(RequestParams requestParams) throws ServiceException, IOException {
        return SimpleRequest.postAsString(requestParams.url, requestParams.queryParams, requestParams.cookies, requestParams.headers, requestParams.forms, requestParams.verifySsl);
    }
}
