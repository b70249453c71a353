package com.xiaomi.mitv.socialtv.common.net;

/**
 * Builds a {@link Request} to a host and path: GET over https with no body unless set.
 */
public class ApiRequestBuilder {
    private final String host;
    private final String path;
    private String scheme = "https";
    private int port = -1;
    private String method = "GET";
    private String body;

    public ApiRequestBuilder(String host, String path) {
        this.host = host;
        this.path = path;
    }

    /** A port of 0 or less keeps the scheme's own port. */
    public ApiRequestBuilder setScheme(String scheme, int port) {
        this.scheme = scheme;
        this.port = port;
        return this;
    }

    public ApiRequestBuilder setMethod(String method) {
        this.method = method;
        return this;
    }

    public ApiRequestBuilder setBody(String body) {
        this.body = body;
        return this;
    }

    public Request build() {
        return new Request(scheme, host, port, path, method, body);
    }
}
