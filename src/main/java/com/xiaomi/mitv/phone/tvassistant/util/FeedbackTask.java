/*
 * Posts a feedback payload to a URL on a background thread and reports the outcome as a Bundle
 * through a ResultCallback. setFeedbackUrl and setPayload must be called before execute, since
 * submitFeedback reads both fields. The Bundle always carries "result" (1 on success, 0 on
 * failure) and "action"; on success it also holds the response body as "jsonContent".
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.fenrerex.assistant.http.Request;
import com.fenrerex.assistant.http.RequestExecutor;
import com.fenrerex.assistant.http.Response;
import com.fenrerex.assistant.http.ResponseParseException;
import com.fenrerex.assistant.http.ServerBusyException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class FeedbackTask extends AsyncTask<Void, Void, Bundle>{
	
	final FeedbackManager host ;
	private byte[] payload = null ;
	private String feedbackUrl ;
	/**
	 * Copied into every result Bundle; it stays empty unless code in this package assigns it.
	 */
	String action = "" ;
	private final ResultCallback callback;
	
	public FeedbackTask(FeedbackManager feedbackManager, ResultCallback callback_)
	{
		host = feedbackManager ;
		callback = callback_;
	}
	
	@Override
    protected Bundle doInBackground(Void... params) {
        Log.i(FeedbackManager.TAG, "doInBackground");
        return submitFeedback();
    }

    /**
     * Called when current Task is cancelled.
     */
    @Override
    protected void onCancelled(Bundle data) {

        Log.i(FeedbackManager.TAG, "onCancelled");

        // The cancel path reports through the same onResult as success, but does not call reset.
        deliverCancel(data);
    }

    /**
     * Called after the request has finished.
     */
    @Override
    protected void onPostExecute(Bundle data) {

        deliverResult(data);
    }
    
    /**
     * Clears the request inputs once a result has been delivered.
     */
    void reset() {
        payload = null;
        feedbackUrl = null;
    }
    
    protected void deliverResult(Bundle data) {
        callback.onResult(data);
        reset();
    }

    protected void deliverCancel(Bundle data) {
        callback.onResult(data);
    }

    /**
     * Sets the request url.
     * 
     * @param url the request url
     */
    public void setFeedbackUrl(String url) {
        Log.i(FeedbackManager.TAG, "feedback url: " + url);
        feedbackUrl = url;
    }
    
    public void setPayload(byte[] payload_)
    {
    	payload = payload_ ;
    }
    
	/**
	 * The loop body runs once; each failure logs, sets result 0 and reports a code to
	 * host.remoteController: 10000 for ServerBusyException, 10001 for ResponseParseException,
	 * 10002 for IOException or any other exception.
	 */
	protected Bundle submitFeedback() {
		Bundle data = new Bundle();
		try {
			// The parameter table is always empty here, so the second execute argument is true
			// exactly when payload is null.
			Hashtable<String, String> ht = new Hashtable<String, String>();
			Request feedbackRequest = new Request();
			feedbackRequest.setUrl(feedbackUrl);
			feedbackRequest.setParams(ht);
			feedbackRequest.setBody(payload);
			RequestExecutor clid = new RequestExecutor();
			do {
				try {
					Response response = clid.execute(feedbackRequest, (payload != null || ht.size() != 0) ? false : true);
					
					ByteArrayOutputStream bo = new ByteArrayOutputStream();
					byte[] bytes = new byte[8192];
					int rs = 0;
					try {
						// Reads the body in 8192-byte chunks until read returns 0 or less; the
						// stream is closed even if reading throws.
						while ((rs = response.getStream().read(bytes, 0, bytes.length)) > 0) {
							bo.write(bytes, 0, rs);
						}
					} finally {
						response.getStream().close();
					}
					// Decodes with the platform default charset.
					String json = new String(bo.toByteArray());
					data.putInt( "result", 1);
		            data.putString( "jsonContent", json);
		            data.putString( "action", action);
					return data;
				} catch (ServerBusyException t1) {
					data.putInt( "result", 0);
					data.putString( "action", action);
			    	host.remoteController.onError( 10000 ) ;
					Log.e(FeedbackManager.TAG, t1.getMessage(), t1);
				} catch (ResponseParseException t2) {
					data.putInt( "result", 0);
					data.putString( "action", action);
			    	host.remoteController.onError( 10001 ) ;
					Log.e(FeedbackManager.TAG, t2.getMessage(), t2);
				} catch (IOException e) {
					data.putInt( "result", 0);
					data.putString( "action", action);
			    	host.remoteController.onError( 10002 ) ;
					Log.e(FeedbackManager.TAG, e.getMessage(), e);
				} catch (Exception e) {
					data.putInt( "result", 0);
					data.putString( "action", action);
			    	host.remoteController.onError( 10002 ) ;
					Log.e(FeedbackManager.TAG, e.getMessage(), e);
				}
			} while (false);
		} catch (Exception te) {
			data.putInt( "result", 0);
			data.putString( "action", action);
		}
		
		return data;
	}
}
