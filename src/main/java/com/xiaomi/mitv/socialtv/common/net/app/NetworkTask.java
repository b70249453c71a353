/*
 * Runs one signed HTTP request as an Android AsyncTask and reports the outcome to a Callback.
 * doInBackground asks the subclass for the Request, then sendRequest gets credentials, builds a
 * URL signed with the secret key and tries up to three times until the JSON status is 0. On the
 * main thread, onPostExecute and onCancelled route to handleResult and handleCancelled. These call
 * the subclass's parseResult and the callback unless the client's cancelled flag is set.
 */
package com.xiaomi.mitv.socialtv.common.net.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.xiaomi.mitv.socialtv.common.auth.Credentials;
import com.xiaomi.mitv.socialtv.common.net.Request;
import com.xiaomi.mitv.socialtv.common.net.Response;
import com.xiaomi.mitv.socialtv.common.net.ResultCode;
import com.xiaomi.mitv.socialtv.common.util.CryptoUtils;
import com.xiaomi.mitv.socialtv.common.util.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetworkTask extends
        AsyncTask<Void, Request, Response> {

    final AppClient config;
    private final Callback callback;
    /**
     * Cached after the first non-null obtainToken and reused for every attempt of this task.
     */
    private Credentials token;

    public NetworkTask(AppClient config, Callback callback) {
        this.config = config;
        this.callback = callback;
    }

    protected abstract Bundle parseResult(JSONObject result)
            throws JSONException;

    protected abstract Credentials obtainToken();

    protected abstract Request buildRequest();

    /**
     * Only a reply whose status is not 0, or whose status cannot be read, starts another attempt.
     * Missing credentials, a null URL, no network or a null reply end the loop at once with their
     * own code. The counter is pre-incremented in the condition, so attempts run at counts 0, 1
     * and 2.
     */
    protected Response sendRequest(Request request) {

        int TRY_TIMES = 0;
        JSONObject jo = null;
        Response response = null;
        do {
            if (token == null) {
                token = obtainToken();
            }
            if (token == null) {
                response = new Response(ResultCode.TOKEN_ERROR);
                break;
            }

            String url = buildUrl(request, token.accessKey, token.secretKey);
            if (url == null) {
                response = new Response(ResultCode.URL_ERROR);
                break;
            }
            if (!HttpUtils.isNetworkConnected(config.context)) {
                response = new Response(ResultCode.NETWORK_ERROR);
                break;
            }
            // HTTPS requests go out with the client's host list and no body; other schemes send
            // the encrypted body, which is null unless the method is POST.
            if ("https".equalsIgnoreCase(request
                    .getScheme())) {
                jo = HttpUtils.requestHttps(url, request.getMethod(),
                        Arrays.asList(AppClient.HOSTS));
            } else {
                String postBody = signPostBody(request,
                        token.secretKey);
                jo = HttpUtils
                        .request(url, postBody, null, request.getMethod());
            }
            if (jo == null) {
                response = new Response(ResultCode.SERVER_ERROR);
                break;
            }
            try {
                if (jo.getInt("status") == 0) {
                    response = new Response(ResultCode.OK, jo);
                    return response;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (++TRY_TIMES < 3);
        // all attempts returned a non-zero status
        if (response == null) {
            response = new Response(ResultCode.RESULT_ERROR, jo);
        }
        return response;
    }

    @Override
    protected Response doInBackground(Void... arg0) {

        Log.d(AppClient.TAG, "doInBackground");

        // Runs on the AsyncTask worker thread, so building the request and all retries happen off
        // the main thread.
        Request request = buildRequest();
        Response response = sendRequest(request);
        return response;
    }

    /**
     * Encrypts the request body with the secret key for POST requests. Returns null for other
     * methods, a null key, a null request or any encryption failure.
     */
    protected String signPostBody(Request request, String secretKey) {
        String postBody = null;
        if (secretKey != null && request != null && "POST".equalsIgnoreCase(request.getMethod())) {
            try {
                String body = request.getBody();
                Log.d("Network", "post body: " + body);
                return CryptoUtils.encrypt(body, secretKey);
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return postBody;
    }

    protected String buildUrl(Request request, String token, String ssec) {
        String url = null;
        if (request != null && token != null && ssec != null) {
            StringBuilder queryBuilder = new StringBuilder();
            String path = request.getPath();
            queryBuilder.append(path).append("?");
            String query = HttpUtils.toQueryString(request.getParams());
            queryBuilder.append(query);
            String sign = signContent(queryBuilder.toString(), token, ssec);
            queryBuilder.append("&").append("opaque").append("=").append(sign);

            String prefix = request.getScheme() + "://" + request.getHost()
                    + ":" + request.getPort();
            queryBuilder.insert(0, prefix);
            url = queryBuilder.toString();
        }

        return url;
    }

    /**
     * Appends the access key as a token parameter, then signs using the platform default charset
     * bytes of content and secret. On failure it returns an empty string, which still ends up as
     * an empty opaque value.
     */
    protected String signContent(String content, String token, String ssec) {
        String signParam = "";
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(content);
            final String paramName = "token";
            sb.append("&").append(paramName).append("=").append(token);
            Log.d(AppClient.TAG, "content: " + sb.toString());
            signParam = CryptoUtils.sign(sb.toString().getBytes(),
                    ssec.getBytes());
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signParam;
    }

    /**
     * Skips the callback entirely when the client's cancelled flag is set. An OK response goes
     * through parseResult into onSuccess, and any exception there produces the same generic
     * onError message. Any other code is passed to onError as its string form.
     */
    protected void handleResult(Response result) {
        Log.d(AppClient.TAG, "onPostExecute ");
        super.onPostExecute(result);

        if (!config.cancelled) {
            if (callback != null) {
                if (ResultCode.OK.equals(result.getCode())) {
                    try {
                        Bundle res = parseResult(result.getData());
                        callback.onSuccess(res);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onError("get bundle data error!");
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError("get bundle data error!");
                    }
                } else {
                    callback.onError(result.getCode().toString());
                }
            }
        } else {
            Log.d(AppClient.TAG, "has cancel request ,do not call callback.");
        }
    }

    /**
     * Reports cancellation through onError, adding the response data when there is any. Unlike
     * handleResult, it ignores the client's cancelled flag.
     */
    protected void handleCancelled(Response result) {
        Log.d(AppClient.TAG, "onCancelled");
        super.onCancelled(result);
        if (callback != null) {
            String msg = result != null && result.getData() != null ? "cancel request : "
                    + result.getData().toString()
                    : "cancel request : ";
            callback.onError(msg);
        }
    }

    @Override
    protected void onCancelled(Response result) {
        handleCancelled(result);
    }

    @Override
    protected void onPostExecute(Response result) {
        handleResult(result);
    }
}
