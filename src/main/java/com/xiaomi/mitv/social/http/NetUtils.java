/*
 * Sends a NetRequest over HttpURLConnection and returns the response body as a NetResult of
 * String. send builds the URL, may swap its scheme, host and port for a base URL, and opens a
 * plain or HTTPS connection. executeConnection then sets timeouts, headers and the POST body and
 * reads a 200 response fully as UTF-8. Failures map to NetStatus values: a null request gives
 * INNER_ERROR, a bad URL gives URL_ERROR, and a missing SSL context or failed open gives
 * CONN_ERROR. Non-200 replies and I/O failures during the exchange give SERVER_ERROR. It also
 * offers the connectivity check and URL-encoded query building.
 */
package com.xiaomi.mitv.social.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.IllegalCharsetNameException;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import log.DebugLog;

public final class NetUtils {
	
	/**
	 * Raw NetResult is used, so callers' NetResult<String> relies on the 200 branch storing a
	 * String.
	 */
	private static NetResult executeConnection(NetRequest req,
			HttpURLConnection conn) {
		NetResult netResult = null;
		InputStream inputStream = null;
		try {
			conn.setReadTimeout(30 * 1000 /* milliseconds */);
			conn.setConnectTimeout(30 * 1000 /* milliseconds */);
			conn.setRequestMethod(req.getMethodName());

			conn.setUseCaches(false);
			// Redirects are not followed, so a 3xx reply ends up as SERVER_ERROR with that code.
			conn.setInstanceFollowRedirects(false);

			// add headers
			List<NameValue> headers = req.getHeaders();
			if (headers != null && headers.size() > 0) {
				for (NameValue nameValue : headers) {
					if (nameValue != null && nameValue.getName() != null
							&& nameValue.getValue() != null) {
						conn.setRequestProperty(nameValue.getName(),
								nameValue.getValue());
					}
				}
			}

			if (req.isPost()) {
				conn.setDoOutput(true);
				String body = req.getBody();
				// A POST with a null or empty body sends no request body at all.
				if (body != null && !body.isEmpty()) {
					byte[] request_data = body.getBytes("UTF-8");
					// Fixed-length streaming sends Content-Length and keeps the connection from
					// buffering the whole body.
					conn.setFixedLengthStreamingMode(request_data.length);
					OutputStream out = new BufferedOutputStream(
							conn.getOutputStream());
					out.write(request_data);
					out.flush();
					out.close();
				}
			} else {
				conn.setDoInput(true);
				conn.setDoOutput(false);
			}

			// Starts the query
			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				inputStream = conn.getInputStream();
				String ret = readString(inputStream, "UTF-8");
				netResult = new NetResult(ret);
			} else {
				// Keeps the HTTP code, so a 404 gives SERVER_ERROR with code 404.
				netResult = new NetResult(NetStatus.SERVER_ERROR, responseCode,
						"response error");
			}

		} catch (IOException e) {
			e.printStackTrace();
			// I/O failures also count as SERVER_ERROR, so NetExecutor waits and retries them.
			netResult = new NetResult(NetStatus.SERVER_ERROR, e.getMessage());
		} finally {
			if (inputStream != null) {
				try {
					// readBytesBuffered already closed the stream on success; this close covers a
					// failure partway through reading.
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}

		return netResult;
	}

	public static NetResult send(NetRequest req) {
		if (req == null) {
			return new NetResult(NetStatus.INNER_ERROR, "empty request");
		}

		String url = buildUrl(req);
		// The system property "tvassistant.net.url" (a base URL) stands in for the scheme, host and
		// port of every request sent here.
		String base = System.getProperty("tvassistant.net.url");
		if (base != null && url.indexOf('/', 8) > 0) {
			url = base.replaceAll("/$", "") + url.substring(url.indexOf('/', 8));
		}
		if (TextUtils.isEmpty(url)) {
			return new NetResult(NetStatus.URL_ERROR, "empty url");
		}

		HttpURLConnection conn = null;
		try {
			URL q = new URL(url);

			// Any protocol other than HTTP takes the HTTPS branch.
			if (req.isHttp()) {
				conn = (HttpURLConnection) q.openConnection();
			} else {
				if (req.getSslContext() == null) {
					return new NetResult(NetStatus.CONN_ERROR, "empty ssl");
				}

				// The request's header-name list serves here as an allow-list of host names.
				final List hosts = req.getHeaderNames();
				HostnameVerifier hv = new HostnameVerifier() {
					@Override
					public boolean verify(String urlHostName, SSLSession session) {
						// With a list, the host must match one entry, ignoring case, and also pass
						// the default verifier; a host not in the list is refused.
						if (hosts != null && hosts.size() > 0) {
							for (int i = 0; i < hosts.size(); i++) {
								if (((String) hosts.get(i))
										.equalsIgnoreCase(urlHostName)) {
									return HttpsURLConnection.getDefaultHostnameVerifier()
											.verify(urlHostName, session);
								}
							}
							return false;
						} else {
							// no host list given: use the platform's standard host check
							return HttpsURLConnection.getDefaultHostnameVerifier()
									.verify(urlHostName, session);
						}
					}
				};

				HttpsURLConnection httpsConn = (HttpsURLConnection) q
						.openConnection();
				// Calls getSslContext again; for an HTTPS request without a stored context this is
				// a second, separate instance.
				httpsConn.setSSLSocketFactory(req.getSslContext()
						.getSocketFactory());
				httpsConn.setHostnameVerifier(hv);
				conn = httpsConn;
			}

			return executeConnection(req, conn);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// URL_ERROR and CONN_ERROR are not waited on by NetExecutor but still use up retries.
			return new NetResult(NetStatus.URL_ERROR, "malformed url");
		} catch (IOException e) {
			e.printStackTrace();
			return new NetResult(NetStatus.CONN_ERROR, "url conn failed");
		}
	}

	public static String buildUrl(NetRequest req) {
		StringBuilder sb = new StringBuilder();
		sb.append(req.getProtocolName());
		sb.append("://");
		sb.append(req.getHost());
		if (req.getPort() != 80) {
			sb.append(":");
			sb.append(req.getPort());
		}
		sb.append(req.getPath());
		sb.append("?");
		sb.append(buildQuery(req.getParams()));
		return sb.toString();
	}

	public static String buildQuery(List<NameValue> params) {
		return joinParams(params, "&", true);
	}

	private static byte[] readBytes(InputStream inputStream) throws IOException {
		return readBytesBuffered(inputStream, 1024);
	}

	/**
	 * Returns null for a null stream. Otherwise it reads to end of stream and closes the input
	 * stream itself.
	 */
	private static byte[] readBytesBuffered(InputStream inputStream,
			int bufferSize) throws IOException {
		if (inputStream == null) {
			return null;
		}
		if (bufferSize < 1) {
			// A zero-length buffer would make read return 0 forever, so the size is raised to at
			// least 1.
			bufferSize = 1;
		}
		final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		final byte[] tmp = new byte[bufferSize];
		int r;
		while ((r = inputStream.read(tmp)) != -1) {
			buffer.write(tmp, 0, r);
		}
		buffer.close();
		inputStream.close();
		return buffer.toByteArray();
	}

	/**
	 * Falls back to UTF-8 for a null or unsupported encoding; a null stream gives "".
	 */
	private static String readString(InputStream inputStream, String encoding)
			throws IOException, IllegalCharsetNameException {
		byte[] bytes = readBytes(inputStream);
		if (bytes == null) {
			return "";
		} else {
			if (encoding == null
					|| !java.nio.charset.Charset.isSupported(encoding)) {
				return new String(bytes, "UTF-8");
			}
			return new String(bytes, encoding);
		}
	}

	/**
	 * A network that is still connecting counts as available; getActiveNetworkInfo needs the
	 * ACCESS_NETWORK_STATE permission.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnectedOrConnecting()) {
			return false;
		}

		return true;
	}
	
	/**
	 * Skips null entries and entries with a null name or value, and uses form encoding, so a space
	 * becomes "+". Returns "" for a null or empty list, and null if the charset is rejected.
	 */
	private static String joinParams(List<NameValue> params, String delimiter,
	        boolean encode) {
	    if (params == null || params.size() <= 0) {
	        return "";
	    }
	
	    StringBuilder sb = new StringBuilder();
	    for (NameValue nv : params) {
	        if (nv != null && nv.getValue() != null && nv.getName() != null) {
	            try {
	                String name = encode ? URLEncoder.encode(nv.getName(), "UTF-8") : nv.getName();
	                String value = encode ? URLEncoder.encode(nv.getValue(), "UTF-8") : nv.getValue();
	                sb.append(name).append("=").append(value).append(delimiter);
	            } catch (UnsupportedEncodingException e) {
	                DebugLog.debug("Failed to convert param  to string : %s ", e.getMessage());
	                return null;
	            }
	
	        }
	    }
	    // Removes just one trailing character, so the delimiter must be one character long;
	    // "a=1&b=2&" becomes "a=1&b=2".
	    if (sb.length() > 0) {
	        sb.deleteCharAt(sb.length() - 1);
	    }
	
	    return sb.toString();
	}

}
