package com.xiaomi.accountsdk.network;

import com.xiaomi.common.exception.RequestException;

import java.io.IOException;

/**
 * A request of the account SDK answered as text: a form POST when it has form fields, else a GET.
 */
public class StringRequest extends RequestParams {

    public StringContent execute() throws RequestException, ServiceException, ResultException, HttpException, IOException {
        if (url == null) {
            throw new RequestException("no url to request");
        }
        if (forms.isEmpty()) {
            return SimpleRequest.getAsString(url, queryParams, headers, cookies, verifySsl);
        }
        return SimpleRequest.postAsString(url, queryParams, cookies, headers, forms, verifySsl);
    }
}
