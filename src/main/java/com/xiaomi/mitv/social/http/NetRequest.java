/*
 * Describes one HTTP request. Builder fixes the method, protocol, host, port, path and body, and
 * query parameters are added afterwards with addParam. NetUtils reads the request to build the URL
 * and the connection, and NetExecutor uses toString as the basis of its cache key. equals and
 * hashCode use the same fields, namely the routing fields plus params in order; body, headers and
 * the SSL context are left out.
 */
package com.xiaomi.mitv.social.http;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;

public final class NetRequest {

    private final Method method;
    private final Protocol protocol;
    private final String host;
    private final int port;
    private final String path;
    /**
     * Stays mutable after build; its order matters for equals, hashCode, toString and the URL.
     */
    private List<NameValue> params = new ArrayList<NameValue>();
    private final String body;
    /**
     * NetUtils.send treats these strings as the allowed host names for HTTPS. This class never
     * assigns the field, so it is null here.
     */
    private List<String> headerNames;
    private List<NameValue> headers;
    /**
     * Null unless set; getSslContext then builds a context for HTTPS requests.
     */
    private SSLContext sslContext;
    
    private int hashOf(Object o) {
    	return (o == null) ? 0 : o.hashCode();
    }

    /**
     * Returns null when the protocol name is unknown or init fails, so callers must check the
     * result.
     */
    public static SSLContext createSslContext(String protocol) {
        SSLContext sslContext = null;
        
        try {
        	sslContext = SSLContext.getInstance(protocol);
        	// default trust managers verify the server certificate chain
        	sslContext.init(null, null, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
        	e.printStackTrace();
        } catch (KeyManagementException e) {
        	e.printStackTrace();
        }
        return sslContext;
    }


    /**
     * Defaults are GET, HTTP, port 80 and an empty body. port and body have no setters, so every
     * build gets 80 and "".
     */
    public static class Builder {

        private final String host;
        private final String path;
        private Method method = Method.GET;
        private Protocol protocol = Protocol.HTTP;
        private int port = 80;
        private String body = "";

        public Builder(String host, String path) {
            this.host = host;
            this.path = path;
        }

        /**
         * Each build makes a new NetRequest whose param list starts empty.
         */
        public NetRequest build() {
            return new NetRequest(this);
        }

        public Builder setMethod(Method method) {
            this.method = method;
            return this;
        }

        public Builder setProtocol(Protocol protocol) {
            this.protocol = protocol;
            return this;
        }

    }
    
    /**
     * For example, addIntParam("page", 2) adds page=2. The text of an int is never empty, so the
     * pair is kept whenever the name is non-empty.
     */
    public void addIntParam(String name, int value) {
    	addParam(name, String.valueOf(value));
    }

    /**
     * Silently skips a null or empty name or value, so addParam("q", "") adds nothing.
     */
    public void addParam(String name, String value) {
        if (name != null && name.length() > 0 && value != null && value.length() > 0) {
            NameValue param = new SimpleNameValue(name, value);
            this.params.add(param);
        }
    }
    

    public String getHost() {
        return this.host;
    }

    public String getBody() {
        return this.body;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (! (o instanceof NetRequest)) {
            return false;
        }
        
        NetRequest other = (NetRequest)o;

        // Compares port, method, protocol, host, path and params; body, headers and sslContext are
        // ignored.
        boolean equal = port == other.port;
        equal = equal && (method == null ? other.method == null : method.equals(other.method));
        equal = equal && (protocol == null ? other.protocol == null : protocol.equals(other.protocol));
        equal = equal && (host == null ? other.host == null : host.equals(other.host));
        equal = equal && (path == null ? other.path == null : path.equals(other.path));

        // Params must match pairwise in the same order under each NameValue's equals, and
        // different sizes fail at once.
        int len = this.params.size();
        if (len == other.params.size()) {
            for (int i = 0; i < len; i++) {
                equal = equal && (this.params.get(i).equals(other.params.get(i)));
            }
        } else {
            return false;
        }

        return equal;
    }

	public List<String> getHeaderNames() {
		return headerNames;
	}

    public String getMethodName() {
        return this.method.name();
    }

    @Override
    public int hashCode() {
    	// 17 and 31 are the usual seed and multiplier. The fields match those in equals, so equal
    	// requests hash alike.
    	int result = 17;
    	result = 31 * result + hashOf(method);
    	result = 31 * result + hashOf(protocol);
    	result = 31 * result + hashOf(host);
    	result = 31 * result + port;
    	result = 31 * result + hashOf(path);
    	for (NameValue nameValue : params) {
			result = 31 * result + hashOf(nameValue);
		}
        return result;
    }

	public List<NameValue> getParams() {
        return this.params;
    }

    public String getPath() {
        return this.path;
    }

    public int getPort() {
        return this.port;
    }

    /**
     * Lower-case scheme such as "https" for buildUrl; toString uses the upper-case enum name
     * instead.
     */
    public String getProtocolName() {
        return this.protocol.name().toLowerCase();
    }

	public List<NameValue> getHeaders() {
		return headers;
	}

    /**
     * For HTTPS with no stored context, this builds a new one on every call without keeping it, so
     * each call gets a separate instance or null.
     */
    public SSLContext getSslContext() {
    	if (isHttps()) {
    		return sslContext != null ? sslContext : createSslContext("SSL");
    	}
		return sslContext;
	}

	public boolean isHttp() {
        return this.protocol == Protocol.HTTP;
    }

    public boolean isHttps() {
        return this.protocol == Protocol.HTTPS;
    }

    public boolean isPost() {
        return this.method == Method.POST;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(this.method);
        sb.append(" - ");
        sb.append(this.protocol);
        sb.append("://");
        sb.append(this.host);
        sb.append(":");
        sb.append(this.port);
        sb.append(this.path);
        sb.append("?");
        for (NameValue nv : params) {
            sb.append(nv.getName())
            .append("=")
            .append(nv.getValue())
            .append("&");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() -1);
        }
        return sb.toString();
    }

    private NetRequest(Builder builder) {
        this.method = builder.method;
        this.protocol = builder.protocol;
        this.host = builder.host;
        this.port = builder.port;
        this.path = builder.path;
        this.body = builder.body;
    }

    public static enum Method {
        GET,
        POST,
        DELETE;
    }

    public static enum Protocol {
        HTTP,
        HTTPS;
    }

}
