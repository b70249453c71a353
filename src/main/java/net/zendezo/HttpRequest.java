/*
 * Describes an HTTP request by its method, scheme, host, port, path, body and ordered query
 * parameters, and compares requests by value. The nested Builder fixes host and path at
 * construction and defaults to GET, http, port 80 and an empty body; build copies those values
 * into the final fields. Query parameters start empty and can be added or replaced after build,
 * which changes the results of equals, hashCode and toString.
 */
package net.zendezo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * A simple HTTP request descriptor.
 */
public final class HttpRequest {
    private final String scheme;
    private final String host;
    private final int port;
    private List<String> segments;

    private final String method;
    private final String path;
    /**
     * Kept in insertion order, which equals, hashCode and toString all depend on.
     */
    private List<NameValuePair> queryParams = new ArrayList<NameValuePair>();
    private List<NameValuePair> formParams;
    private final String body;

    /**
     * Null-tolerant helper, so a null field contributes 0 to the hash.
     */
    private int hashOf(Object value) {
        return value == null ? 0 : value.hashCode();
    }

    /**
     * A pair with a null or empty key or value is dropped without notice; duplicate keys are kept
     * as separate pairs.
     */
    public void addQueryParam(String k, String v) {
        if (k == null || k.length() <= 0 || v == null || v.length() <= 0) {
            return;
        }
        NameValuePair pair = new BasicNameValuePair(k, v);
        queryParams.add(pair);
    }

    public String getHost() {
        return this.host;
    }

    public String getBody() {
        return this.body;
    }

    public List<String> getSegments() {
        return this.segments;
    }

    /**
     * Compares port, method, scheme, host, path and query params; requests that differ only in
     * body are equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof HttpRequest)) {
            return false;
        }
        final HttpRequest that = (HttpRequest) obj;
        if (this.port != that.port) {
            return false;
        }
        if ((this.method == null && that.method != null)
                || (this.method != null && !this.method.equals(that.method))) {
            return false;
        }
        if ((this.scheme == null && that.scheme != null)
                || (this.scheme != null && !this.scheme.equals(that.scheme))) {
            return false;
        }
        if ((this.host == null && that.host != null)
                || (this.host != null && !this.host.equals(that.host))) {
            return false;
        }
        if ((this.path == null && that.path != null)
                || (this.path != null && !this.path.equals(that.path))) {
            return false;
        }
        // Params are compared by position, so the same pairs in a different order make two
        // requests unequal.
        if (this.queryParams.size() != that.queryParams.size()) {
            return false;
        }
        for (int i = 0, l = this.queryParams.size(); i < l; i++) {
            if (!this.queryParams.get(i).equals(that.queryParams.get(i))) {
                return false;
            }
        }
        return true;
    }

    public String getMethod() {
        return this.method;
    }

    public List<NameValuePair> getQueryParams() {
        return this.queryParams;
    }

    public String getPath() {
        return this.path;
    }

    /**
     * Uses the same fields as equals, so equal requests hash alike. Since params can change after
     * build, a request used as a hash key must not be modified.
     */
    @Override
    public int hashCode() {
        int hash = 17;
        hash = hash * 31 + hashOf(this.method);
        hash = hash * 31 + hashOf(this.scheme);
        hash = hash * 31 + hashOf(this.host);
        hash = hash * 31 + this.port;
        hash = hash * 31 + hashOf(this.path);
        for (final NameValuePair param : this.queryParams) {
            hash = hash * 31 + hashOf(param);
        }
        return hash;
    }

    public int getPort() {
        return this.port;
    }

    public String getScheme() {
        return this.scheme;
    }

    public List<NameValuePair> getFormParams() {
        return this.formParams;
    }

    /**
     * Copies q's entries into the existing list, so later changes to q do not affect this request;
     * a null q makes addAll throw.
     */
    public void setQueryParams(List<NameValuePair> q) {
        queryParams.clear();
        queryParams.addAll(q);
    }

    @Override
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append(method).append(" - ").append(scheme).append("://").append(host).append(":").append(port);
        s.append(path).append("?");
        for (NameValuePair param : queryParams) {
            s.append(param.getName()).append("=").append(param.getValue()).append("&");
        }
        // Removes the trailing "&", or the "?" when there are no params; the length is never 0
        // here, since " - " is always appended.
        if (s.length() > 0) {
            s.deleteCharAt(s.length() - 1);
        }
        return s.toString();
    }

    /**
     * Query params are not taken from the builder; each new request starts with its own empty
     * list.
     */
    private HttpRequest(final Builder builder) {
        this.method = builder.method;
        this.scheme = builder.scheme;
        this.host = builder.host;
        this.port = builder.port;
        this.path = builder.path;
        this.body = builder.body;
    }

    /**
     * Helps with creating {@link HttpRequest} instances.
     */
    public static class Builder {

        /**
         * Defaults used unless the setters below change them.
         */
        private String method = "GET";

        private String scheme = "http";
        private int port = 80;

        private String body = "";
        private final String host;
        private final String path;

        /**
         * Creates a {@link HttpRequest.Builder}.
         *
         * @param host the target host.
         * @param path target path (for example, "/index.html").
         */
        public Builder(final String host, final String path) {
            this.host = host;
            this.path = path;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }

        /**
         * Changes only the scheme: the port stays 80 unless setSchemeAndPort is used, so "https"
         * set here still reports port 80.
         */
        public Builder setScheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        /**
         * Sets the scheme and port components.
         *
         * @param scheme   the url-scheme.
         * @param port     the target port.
         * @return the {@link HttpRequest.Builder} instance.
         */
        public Builder setSchemeAndPort(final String scheme, final int port) {
            this.scheme = scheme;
            this.port = port;
            return this;
        }
    }
}
