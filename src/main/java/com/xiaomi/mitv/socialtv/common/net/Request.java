package com.xiaomi.mitv.socialtv.common.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to one of the app's servers, built by {@link ApiRequestBuilder}. The query carries the
 * added parameters in order. The system property "tvassistant.host.HOST" ("scheme://host:port")
 * points a host at another server, such as a stand-in on this machine.
 */
public class Request {
    private final String scheme;
    private final String host;
    private final int port;
    private final String path;
    private final String method;
    private final String body;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, String> headers = new HashMap<String, String>();

    Request(String scheme, String host, int port, String path, String method, String body) {
        this.scheme = scheme;
        this.host = host;
        this.port = port;
        this.path = path;
        this.method = method;
        this.body = body;
    }

    /** A null value is sent as an empty one. */
    public void addParam(String name, String value) {
        params.put(name, value == null ? "" : value);
    }

    /** A port of 0 or less leaves the scheme's own port. */
    public String getUrl() {
        String base = System.getProperty("tvassistant.host." + host,
                scheme + "://" + host + (port > 0 ? ":" + port : ""));
        StringBuilder url = new StringBuilder(base).append(path);
        char sep = path.indexOf('?') < 0 ? '?' : '&';
        try {
            for (Map.Entry<String, String> p : params.entrySet()) {
                url.append(sep).append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue(), "UTF-8"));
                sep = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return url.toString();
    }

    public String getMethod() {
        return method;
    }

    public String getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
