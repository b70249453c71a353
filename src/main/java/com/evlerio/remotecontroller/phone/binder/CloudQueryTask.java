/*
 * Carries out one cloud HTTP request as an AsyncTask. requestData supplies the URL and payload the
 * optional body, so both must be set before execute. doInBackground reads the whole response into
 * a Bundle holding "result" (1 for success, 0 for failure), "action" and, on success,
 * "jsonContent". onPostExecute or onCancelled passes that Bundle to the callback; after a normal
 * result, requestData and payload are cleared. A failure during the HTTP call also reports a
 * status code through the host's client.
 */
package com.evlerio.remotecontroller.phone.binder;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.fenrerex.assistant.net.CloudHttpClient;
import com.fenrerex.assistant.net.CloudRequest;
import com.fenrerex.assistant.net.CloudResponse;
import com.fenrerex.assistant.net.PayloadEncoder;
import com.fenrerex.assistant.net.RequestException;
import com.fenrerex.assistant.net.ResponseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.zip.GZIPOutputStream;

class CloudQueryTask extends AsyncTask {
    String action = "";
    final CloudBinderClient host;
    private String requestData = null;
    private byte[] payload = null;
    private final ResponseCallback callback;

    public CloudQueryTask(CloudBinderClient host, ResponseCallback responseCallback) {
        this.host = host;
        this.callback = responseCallback;
    }

    // Gzips the text and encodes the compressed bytes
    private byte[] compress(String text) {
        byte[] encoded = null;
        if (text != null) {
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
                gzipOutputStream.write(text.getBytes());
                gzipOutputStream.close();
                // Returns null when the text is null or compression fails. The text is encoded
                // with the platform's default charset.
                encoded = new PayloadEncoder().encode(byteArrayOutputStream.toByteArray()).getBytes();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return encoded;
    }

    protected Bundle doInBackground(Void... params) {
        Log.i(CloudBinderClient.TAG, "doInBackground");
        return queryCloud();
    }

    protected void handleResult(Bundle bundle) {
        this.callback.onResult(bundle);
        reset();
    }

    void reset() {
        this.payload = null;
        this.requestData = null;
    }

    public void setRequestData(String jsonString) {
        this.requestData = jsonString;
    }

    public void setPayload(byte[] data) {
        this.payload = data;
    }

    protected Bundle queryCloud() {
        Bundle bundle = new Bundle();
        try {
            Hashtable<String, String> hashtable = new Hashtable<>();
            CloudRequest request = new CloudRequest();
            request.setUrl(this.requestData);
            request.setHeaders(hashtable);
            request.setBody(this.payload);
            CloudHttpClient httpClient = new CloudHttpClient();
            try {
                // The header table is always empty here, so the second argument is true exactly
                // when there is no body.
                CloudResponse response = httpClient.execute(request, (this.payload != null || hashtable.size() != 0) ? false : true);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                while (true) {
                    // Reads the response in chunks of up to 8192 bytes until read returns zero or
                    // -1.
                    int read = response.getContent().read(buffer, 0, 8192);
                    if (read <= 0) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                String content = new String(byteArrayOutputStream.toByteArray());
                Log.d(CloudBinderClient.TAG, "cloud result: " + content);
                response.getContent().close();
                bundle.putInt("result", 1);
                bundle.putString("jsonContent", content);
                bundle.putString("action", this.action);
                return bundle;
            } catch (RequestException e) {
                bundle.putInt("result", 0);
                bundle.putString("action", this.action);
                this.host.client.notifyStatus(10000);
                Log.e(CloudBinderClient.TAG, e.getMessage(), e);
                return bundle;
            } catch (ResponseException e) {
                bundle.putInt("result", 0);
                bundle.putString("action", this.action);
                this.host.client.notifyStatus(10001);
                Log.e(CloudBinderClient.TAG, e.getMessage(), e);
                return bundle;
            } catch (IOException e) {
                bundle.putInt("result", 0);
                bundle.putString("action", this.action);
                this.host.client.notifyStatus(10002);
                Log.e(CloudBinderClient.TAG, e.getMessage(), e);
                return bundle;
            } catch (Exception e) {
                bundle.putInt("result", 0);
                bundle.putString("action", this.action);
                this.host.client.notifyStatus(10002);
                Log.e(CloudBinderClient.TAG, e.getMessage(), e);
                return bundle;
            }
        } catch (Exception e) {
            bundle.putInt("result", 0);
            bundle.putString("action", this.action);
            return bundle;
        }
    }

    /**
     * On cancellation the callback still gets the Bundle, but requestData and payload are not
     * cleared.
     */
    protected void handleCancelled(Bundle bundle) {
        Log.i(CloudBinderClient.TAG, "onCancelled");
        this.callback.onResult(bundle);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Bridges the raw AsyncTask signature to the typed method.
        return doInBackground((Void[]) params);
    }

    @Override
    protected void onCancelled(Object result) {
        handleCancelled((Bundle) result);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((Bundle) result);
    }
}
