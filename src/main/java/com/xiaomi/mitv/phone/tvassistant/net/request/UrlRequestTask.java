/*
 * Requests an arbitrary URL string and passes the outcome to a ResultListener. createRequest
 * splits the URL into host, path, scheme, port and decoded query parameters for RequestTask to
 * reassemble. The listener is called only through onResult, that is, on the start() path.
 */
package com.xiaomi.mitv.phone.tvassistant.net.request;

import android.content.Context;
import android.net.Uri;

import com.xiaomi.mitv.phone.tvassistant.net.NetResponse;
import com.xiaomi.mitv.phone.tvassistant.net.MessageDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class UrlRequestTask extends RequestTask {
    protected String url;
    protected ResultListener listener;

    public interface ResultListener{
        void onResult(int errorcode,String result);
    }

    public UrlRequestTask(Context context, String url, ResultListener listener) {
        super(context);
        this.listener = listener;
        this.url = url;
    }

    @Override
    protected MessageDecoder createRequest() {
        Uri uri = Uri.parse(url);
        MessageDecoder request = new MessageDecoder.CommonInfo(uri.getHost(),uri.getPath())
                .setSchemeAndPort(uri.getScheme(),uri.getPort()==-1?80:uri.getPort())
                .build();

        String query = uri.getEncodedQuery();
        if (query != null && query.length() > 0) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Decodes the query pairs as UTF-8 so the request can store them unencoded and
            // re-encode them when the URL is built.
            URLEncodedUtils.parse(params, new Scanner(query), "UTF-8");
            for (NameValuePair param : params) {
                request.addParam(param.getName(), param.getValue());
            }
        }
        return request;
    }

    @Override
    protected void onResult(NetResponse result) {
        if(listener != null){
            // Gets the mapped error code (0 on success) and the response body string.
            listener.onResult(result.getErrorCode(),result.getResult());
        }
    }
}
