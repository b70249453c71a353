/*
 * Mutable bundle of URL, SSL flag, and cookie, form, header and query maps that request classes
 * fill and copy between each other. copyTo feeds each map into the target through its add methods
 * and overwrites the target's URL and SSL flag.
 */
package com.xiaomi.accountsdk.network;

import com.xiaomi.accountsdk.utils.ParamMap;

import java.util.Map;

public class RequestParams {
    /**
     * The map references are final; contents change only through the add methods or direct puts,
     * and nothing here removes entries.
     */
    protected final ParamMap<String, String> cookies = new ParamMap<String, String>();
    protected final ParamMap<String, String> forms = new ParamMap<String, String>();
    protected final ParamMap<String, String> headers = new ParamMap<String, String>();
    protected final ParamMap<String, String> queryParams = new ParamMap<String, String>();
    protected String url = null;
    /**
     * Verification stays on unless setVerifySsl(false) is called.
     */
    protected boolean verifySsl = true;

    public void addCookies(Map<String, String> map) {
        // A null map is ignored, so callers may pass optional maps directly.
        if (map != null) {
            this.cookies.putAll(map);
        }
    }

    public void addForms(Map<String, String> map) {
        if (map != null) {
            this.forms.putAll(map);
        }
    }

    public void addHeaders(Map<String, String> map) {
        if (map != null) {
            this.headers.putAll(map);
        }
    }

    public void addQueryParams(Map<String, String> map) {
        if (map != null) {
            this.queryParams.putAll(map);
        }
    }

    protected void copyTo(RequestParams requestParams) {
        // A null target is ignored; otherwise the target's URL and SSL flag are always replaced,
        // even when this url is null.
        if (requestParams != null) {
            requestParams.addCookies(this.cookies);
            requestParams.addQueryParams(this.queryParams);
            requestParams.addForms(this.forms);
            requestParams.addHeaders(this.headers);
            requestParams.setUrl(this.url);
            requestParams.setVerifySsl(this.verifySsl);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVerifySsl(boolean verifySsl) {
        this.verifySsl = verifySsl;
    }
}
