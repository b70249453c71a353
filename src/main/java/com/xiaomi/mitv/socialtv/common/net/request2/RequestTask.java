/*
 * Runs one HTTP call off the main thread and hands its outcome to a Callback on the main thread.
 * doInBackground delegates to doRequest, which checks connectivity, asks the subclass for the
 * request, attaches the subclass's opaque value and sends, retrying until the server's JSON status
 * settles the result. onPostExecute passes the Response to deliverResult, which uses the
 * subclass's toBundle to turn the response's data string into the success bundle.
 */
package com.xiaomi.mitv.socialtv.common.net.request2;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.xiaomi.mitv.socialtv.common.net.Request;
import com.xiaomi.mitv.socialtv.common.net.Response;
import com.xiaomi.mitv.socialtv.common.net.ResultCode;
import com.xiaomi.mitv.socialtv.common.util.NetworkUtils;

import org.json.JSONObject;

abstract class RequestTask extends AsyncTask<Void, Integer, Response> {

    final RequestManager manager;
    private Callback callback;

    public RequestTask(RequestManager manager, Callback callback) {
        super();
        this.manager = manager;
        this.callback = callback;
    }

    protected abstract Bundle toBundle(String body);

    protected abstract Request buildRequest();

    protected Response doRequest(Void... params) {
        Request request = buildRequest();
        Response response = new Response(ResultCode.UNKNOWN_ERROR);
        // buildRequest has already run by this point, so it is called even when the device is
        // offline.
        if (!NetworkUtils.isConnected(manager.context)) {
            response = new Response(ResultCode.NETWORK_ERROR);
            return response;
        }

        // A subclass returning null yields the default UNKNOWN_ERROR without any send.
        if (request == null) {
            return response;
        }

        request.addParam("opaque", getOpaque());

        Log.d("RequsetManager", "request:" + request.getUrl());

        // Up to four sends are made: retry is 1 after the first and the loop stops once it reaches
        // 4. Only status 0, 22 or 19 ends it early; transport failures, parse failures and other
        // statuses all try again, and the last response is returned.
        int retry = 0;
        do {
            response = NetworkUtils.sendRequest(request.getUrl(),
                    request.getMethod(),
                    request.getBody(),
                    request.getHeaders(),
                    "application/json");
            if (response.getResultCode() == ResultCode.OK) {
                try {
                    // The body arrives under the bundle key "data" as a JSON string whose integer
                    // "status" decides the code; bad JSON or a missing status becomes RESULT_ERROR
                    // and does not stop the loop.
                    JSONObject json = new JSONObject(response.getData().getString("data"));
                    int status = json.getInt("status");
                    if (status == 0) {
                        response.setResultCode(ResultCode.OK);
                        break;
                    } else if (status == 22) {
                        response.setResultCode(ResultCode.TOKEN_ERROR);
                        break;
                    } else if (status == 19) {
                        response.setResultCode(ResultCode.DECRYPT_ERROR);
                        break;
                    }
                    response.setResultCode(ResultCode.UNKNOWN_ERROR);
                } catch (Exception e) {
                    response = new Response(ResultCode.RESULT_ERROR);
                }
            }
            retry++;
            Log.d("RequsetManager", "try to upload for " + retry + "time," + "response :" + response.getResultCode().toString());
        } while (retry <= 3);

        return response;
    }

    /**
     * Success with no data bundle passes null to onSuccess; any other code is reported as "server
     * error" with that code's number.
     */
    protected void deliverResult(Response response) {
        Log.d("RequsetManager", "result : " + response.toString());
        if (callback != null) {
            if (response != null && response.getResultCode() == ResultCode.OK) {
                if (response.getData() != null) {
                    callback.onSuccess(toBundle(response.getData().optString("data")));
                } else {
                    callback.onSuccess(null);
                }
            } else {
                callback.onError("server error", response.getResultCode().getCode());
            }
        }
    }

    protected abstract String getOpaque();

    @Override
    protected Response doInBackground(Void... voids) {
        return doRequest(voids);
    }

    @Override
    protected void onPostExecute(Response response) {
        deliverResult(response);
    }
}
