/*
 * Runs one HTTP or HTTPS request and returns a NetResponse instead of throwing. doHttpRequest and
 * doHttpsRequest check and open the URL, with the HTTPS path also setting the socket factory and
 * hostname verifier. Both then hand over to executeRequest, which sets timeouts, the method,
 * header properties and any POST body, reads the body on 200 and always disconnects. Failures
 * become codes: 62002 for an empty or malformed URL, 62005 for an open failure, 62004 for a
 * missing SSL algorithm, 62003 for another HTTPS setup error and 62001 for an I/O error during the
 * exchange. Any other HTTP status is returned as the code itself. toQueryString and
 * isNetworkAvailable stand alone.
 */
package com.xiaomi.mitv.phone.tvassistant.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.xiaomi.mitv.phone.tvassistant.net.NetResponse.ResponseStatus;

import app.io.StreamUtils;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.NameValuePair;

public class HttpHelper {

	public static NetResponse doHttpRequest(String method, String urlString,
			String data, List<NameValuePair> params) {

		String msg = "do http urlString:" + urlString;
		//检查URL地址
		if (TextUtils.isEmpty(urlString)) {
			// An empty or null URL is reported with the same code as a malformed one.
			return new NetResponse(ResponseStatus.URL_ERROR, 62002);
		}
		HttpURLConnection mUrlConnection;
		try {
			URL url = new URL(urlString);
			mUrlConnection = (HttpURLConnection) url.openConnection();
			return executeRequest(method, mUrlConnection, data, params);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return new NetResponse(ResponseStatus.URL_ERROR, 62002);
		} catch (IOException e) {
			e.printStackTrace();
			// Only URL.openConnection can reach this catch, because executeRequest handles its own
			// IOExceptions.
			return new NetResponse(ResponseStatus.URL_ERROR, 62005);
		}
	}
	
	public static NetResponse doHttpsRequestWithHosts(String method, String urlString,
			String data,final List<String> hosts,List<NameValuePair> params) {
		 HostnameVerifier hv = new HostnameVerifier() {
	            @Override
	            public boolean verify(String hostName, SSLSession sslSession) {
	                // With a non-empty host list, the name must equal one entry ignoring case and
	                // must also pass the platform check; a name not in the list fails at once.
	                if(hosts != null && hosts.size() > 0){
	                    for(String host:hosts){
	                        if(host.equalsIgnoreCase(hostName)){
	                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostName, sslSession);
	                        }
	                    }
	                    return false;
	                }else{
	                    // no host list given: use the platform's standard hostname check
	                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostName, sslSession);
	                }
	            }
	        };
		TrustManager tm = new X509TrustManager() {
        	        @Override
        	        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        	            // Nothing to do
        	        }

        	        @Override
        	        public void checkServerTrusted(X509Certificate[] chain, String authType)
        	                throws CertificateException {
        	            // Nothing to do.
        	        }

        	        @Override
        	        public X509Certificate[] getAcceptedIssuers() {
        	            return new X509Certificate[0];
        	        }
        	    };
        	    return doHttpsRequest(method,urlString, data,new TrustManager[]{tm},hv,params);
	}
	
    @SuppressLint("TrulyRandom")
	public static NetResponse doHttpsRequest(String method, String urlString,
			String data,TrustManager[] tms,HostnameVerifier verifier, List<NameValuePair> params) {
		 String msg = "do https urlString:" + urlString;
		//检查URL地址
		if (TextUtils.isEmpty(urlString)) {
			return new NetResponse(ResponseStatus.URL_ERROR, 62002);
		}
		HttpsURLConnection mUrlConnection;
		try {
			URL url = new URL(urlString);
			mUrlConnection = (HttpsURLConnection) url.openConnection();

			// the default SSL context is used; the passed trust managers are not applied
			SSLContext sslContext = SSLContext.getDefault();
			mUrlConnection.setSSLSocketFactory(sslContext.getSocketFactory());
			mUrlConnection.setHostnameVerifier(verifier);
			return executeRequest(method, mUrlConnection, data, params);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return new NetResponse(ResponseStatus.URL_ERROR, 62002);
		} catch (IOException e) {
			e.printStackTrace();
			return new NetResponse(ResponseStatus.URL_ERROR, 62005);
		}catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    return new NetResponse(ResponseStatus.URL_ERROR, 62004);
                }catch (Exception e) {
                    e.printStackTrace();
                    return new NetResponse(ResponseStatus.URL_ERROR, 62003);
                }
	}

	private static NetResponse executeRequest(String method, HttpURLConnection urlConnection, String data,
                                              List<NameValuePair> params) {
	    NetResponse result;
		InputStream in = null;
		try {
			// Reads and connects each give up after 30 s and surface as an IOException, code
			// 62001.
			urlConnection.setReadTimeout(30 * 1000);
			urlConnection.setConnectTimeout(30 * 1000);

			urlConnection.setRequestMethod(method);
			urlConnection.setUseCaches(false);
			// Redirects are not followed, so a 3xx comes back as SERVER_ERROR carrying that
			// status.
			urlConnection.setInstanceFollowRedirects(false);

			// requset params
			if (params != null && params.size() > 0){

				// Params are sent as request headers, not as a query; entries with a null name or
				// value are skipped.
				for (NameValuePair param : params) {
					if (param != null && param.getName() != null
							&& param.getValue() != null) {
						urlConnection.setRequestProperty(param.getName(),
								param.getValue());
						String property = "property name:" + param.getName() +",property value:" + param.getValue();
					}
				}
		  }


			// Only GET and POST are configured here; other methods are sent with the connection
			// defaults and no body.
			if ("GET".equalsIgnoreCase(method)) {
				urlConnection.setDoInput(true);
				urlConnection.setDoOutput(false);
			} else if ("POST".equalsIgnoreCase(method)) {
				urlConnection.setDoOutput(true);
				// A null or empty body sends nothing. Otherwise the UTF-8 byte count is fixed up
				// front, so the body streams with an exact Content-Length.
				if (data != null && !data.isEmpty()) {
					byte[] bytes = data.getBytes("UTF-8");
					urlConnection.setFixedLengthStreamingMode(bytes.length);
					BufferedOutputStream out = new BufferedOutputStream(
							urlConnection.getOutputStream());
					out.write(bytes);
					out.flush();
					out.close();
				}
			}
			// 发送数据
			int status = urlConnection.getResponseCode();
			
			// Only 200 counts as success: a 201 or 204 becomes SERVER_ERROR with that status, and
			// no body is read.
			if (status == HttpURLConnection.HTTP_OK){
			    

				in = urlConnection.getInputStream();
				// response data
				String dataString = StreamUtils.readString(in, "UTF-8");
				result = new NetResponse(ResponseStatus.OK, dataString,
						status);
			}else{
				result = new NetResponse(
						ResponseStatus.SERVER_ERROR, status);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
			result = new NetResponse(ResponseStatus.SERVER_ERROR, 62001);
		} finally {
			// Runs on every path, so the stream is closed and the connection released even after
			// an error.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return result;
	}

	public static String toQueryString(final List<NameValuePair> params) {
		return joinParams(params, "&", true);
	}

	/**
	 * Checks network connection status and returns boolean
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// No active network gives false; a network that is still connecting counts as available.
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
	}

	private static String joinParams(List<NameValuePair> params,
			String delimeter, boolean encode) {
		// A null or empty list gives "", while an encoding failure below gives null.
		if (params == null || params.size() <= 0) {
			return "";
		}

		StringBuffer sb = new StringBuffer();

		for (NameValuePair param : params) {
			try {
				// Params with a null value are dropped entirely: [a=1, b=null, c="x y"] gives
				// "a=1&c=x+y".
				if (param.getValue() == null) {
					continue;
				}
				if (encode) {
					sb.append(URLEncoder.encode(param.getName(), "UTF-8"));
				} else {
					sb.append(param.getName());
				}
				sb.append("=");
				if (encode) {
					sb.append(URLEncoder.encode(param.getValue(), "UTF-8"));
				} else {
					sb.append(param.getValue());
				}

				sb.append(delimeter);
			} catch (UnsupportedEncodingException e) {
				String msg = "Failed to convert param  to string: " + e.toString();
				return null;
			}
		}

		if (sb.length() > 0) {
			// Drops the trailing delimiter; this removes one char, which matches the single "&"
			// used by toQueryString.
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

}
