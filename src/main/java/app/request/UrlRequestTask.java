/*
 * Requests a single URL string: buildRequest splits it with Uri into scheme, host, path, port and
 * query params for the base class to send, and onResult forwards the final code and body to a
 * Callback.
 */
package app.request;

import android.content.Context;
import android.net.Uri;

import com.xiaomi.mitv.phone.tvassistant.net.NetResponse;

import net.zendezo.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class UrlRequestTask extends RequestTask {
	
	protected Callback callback;
	protected String url;
	
	public UrlRequestTask(Context context, String url, Callback callback) {
		super(context);
		this.callback = callback;
		this.url = url;
	}

	@Override
	protected HttpRequest buildRequest() {
		Uri uri = Uri.parse(url);
		HttpRequest request = new HttpRequest.Builder(uri.getHost(), uri.getPath())
			.setSchemeAndPort(uri.getScheme(), uri.getPort() == -1 ? 80 : uri.getPort())
			.build();
		// Query values are decoded as UTF-8.
		String query = uri.getEncodedQuery();
		if (query != null && query.length() > 0) {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			URLEncodedUtils.parse(pairs, new Scanner(query), "UTF-8");
			for (NameValuePair pair : pairs) {
				request.addQueryParam(pair.getName(), pair.getValue());
			}
		}
		return request;
	}
	
	@Override
	protected void onResult(NetResponse response) {
		// With no callback the result is dropped; on success the code passed is 0.
		if (callback != null) {
			callback.onResult(response.getCode(), response.getData());
		}
	}
	
	public interface Callback {
		void onResult(int code, String content);
	}
}
