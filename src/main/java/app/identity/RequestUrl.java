/*
 * Describes an HTTP request target: method, scheme, host, port, path and fragment are fixed by a
 * Builder, plus a query parameter list that stays mutable after build. The Builder starts at GET,
 * http, port 80 and an empty fragment, and its only setter changes scheme and port, so every
 * instance has method GET and an empty fragment. equals and hashCode cover every field except
 * fragment, including params in order, and toString renders a readable one-line form.
 */
package app.identity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class RequestUrl {
	
	private final String method;
	private final String scheme;
	private final String host;
	private final int port;
	private final String path;
	private final String fragment;
	/**
	 * Not final and not copied; getParams hands out this same list, so callers can change it.
	 */
	private List<NameValuePair> params = new ArrayList<NameValuePair>();
	
	private RequestUrl(Builder builder) {
		this.method = builder.method;
		this.scheme = builder.scheme;
		this.host = builder.host;
		this.port = builder.port;
		this.path = builder.path;
		this.fragment = builder.fragment;
	}
	
	public void addParam(String key, int v) {
		addParam(key, String.valueOf(v));
	}
	
	/**
	 * Pairs with a null or empty key or value are skipped, so addParam("k", "") adds nothing.
	 */
	public void addParam(String key, String v) {
		if (key != null && key.length() > 0 && v != null && v.length() > 0) {
			params.add(new BasicNameValuePair(key, v));
		}
	}
	
	/**
	 * Unlike addParam, the pairs are appended without checking their names or values.
	 */
	public void addParams(List<NameValuePair> pairs) {
		if (pairs != null && pairs.size() > 0) {
			params.addAll(pairs);
		}
	}
	
	public String getHost() {
		return host;
	}
	
	public String getFragment() {
		return fragment;
	}
	
	private int hashOf(Object object) {
		return null == object ? 0 : object.hashCode();
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (o instanceof RequestUrl) {
			RequestUrl data = (RequestUrl)o;
			if (port != data.port) {
				return false;
			}
			if (method == null ? 
					data.method != null : !method.equals(data.method) ) {
					return false;
			}
			if (scheme == null ? 
					data.scheme != null : !scheme.equals(data.scheme)) {
					return false;
			}
			if (host == null ? 
					data.host != null : !host.equals(data.host)) {
					return false;
			}
			if (path == null ? 
					data.path != null : !path.equals(data.path)) {
					return false;
			}
			// Parameter lists must match by size and by position, so the same pairs in another
			// order make the objects unequal.
			if (params.size() != data.params.size()) {
				return false;
			}
			for (int i = 0, length = params.size(); i < length; i++) {
				if (!params.get(i).equals(data.params.get(i))) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public String getMethod() {
		return method;
	}
	
	public List<NameValuePair> getParams() {
		return params;
	}

	@Override
	public int hashCode() {
		// Combines, with the usual 17 and 31 mixing, the same fields that equals compares, so
		// equal objects hash equally; adding a param changes the hash.
		int result = 17;
		result = 31 * result + hashOf(method);
		result = 31 * result + hashOf(scheme);
		result = 31 * result + hashOf(host);
		result = 31 * result + port;
		result = 31 * result + hashOf(path);
		for (NameValuePair pair : params) {
			result = 31 * result + hashOf(pair);
		}
		return result;
	}

	public String getPath() {
		return path;
	}

	public int getPort() {
		return port;
	}
	
	public String getScheme() {
		return scheme;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(method).append(" - ")
		.append(scheme).append("://").append(host).append(":").append(port)
		.append(path).append("?");
		for (NameValuePair pair : params) {
			buffer.append(pair.getName()).append("=").append(pair.getValue()).append("&");
		}
		if (buffer.length() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		return buffer.toString();
	}

	public static class Builder {
		private String method = "GET";
		private String scheme = "http";
		private final String host;
		private int port = 80;
		private final String path;
		private String fragment = "";
		
		public Builder(String host, String path) {
			this.host = host;
			this.path = path;
		}
		
		public RequestUrl build() {
			return new RequestUrl(this);
		}
		
		public Builder setSchemeAndPort(String scheme, int port) {
			this.scheme = scheme;
			this.port = port;
			return this;
		}
	}
}
