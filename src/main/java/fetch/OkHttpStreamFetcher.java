/*
 * Loads a Glide URL over OkHttp and hands the response body to Glide as an InputStream. loadData
 * copies the URL and headers into an OkHttp request, stores the callback and enqueues the call
 * with this object as listener. OkHttp then calls onResponse or onFailure, and each reports to
 * that stored callback. cleanup closes the stream and body left by onResponse, and cancel stops
 * the in-flight call.
 */
package fetch;

import com.bumptech.glide.load.model.GlideUrl;

import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.ContentLengthInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.bumptech.glide.load.data.DataFetcher;

/**
 * Fetches an {@link InputStream} using the okhttp library.
 */
public class OkHttpStreamFetcher implements DataFetcher<InputStream>, Callback {
  private final Call.Factory callFactory;
  private final GlideUrl request;
  private InputStream stream;
  private ResponseBody responseBody;
  private DataCallback<? super InputStream> callback;
  /**
   * Volatile because cancel may read it from a different thread than the one that ran loadData.
   */
  private volatile Call call;

  public OkHttpStreamFetcher(Call.Factory callFactory, GlideUrl request) {
    this.callFactory = callFactory;
    this.request = request;
  }

  @Override
  public Class<InputStream> getDataClass() {
    return InputStream.class;
  }

  @Override
  public void cleanup() {
    try {
      if (stream != null) {
        stream.close();
      }
    } catch (IOException e) {
      // Ignored
    }
    if (responseBody != null) {
      responseBody.close();
    }
    callback = null;
  }

  @Override
  public void onResponse(Call call, Response response) {
    responseBody = response.body();
    if (response.isSuccessful()) {
      long contentLength = Preconditions.checkNotNull(responseBody).contentLength();
      // Wraps the body's byte stream together with the content length the response declared.
      stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
      callback.onDataReady(stream);
    } else {
      // A status outside 200 to 299 becomes an HttpException carrying the status message and code.
      callback.onLoadFailed(new HttpException(response.message(), response.code()));
    }
  }

  @Override
  public void cancel() {
    // Reads the field once so the null check and the cancel act on the same call object.
    Call local = call;
    if (local != null) {
      local.cancel();
    }
  }

  @Override
  public void onFailure(Call call, IOException e) {
    Log.isLoggable("OkHttpFetcher", Log.DEBUG);

    callback.onLoadFailed(e);
  }

  @Override
  public DataSource getDataSource() {
    return DataSource.REMOTE;
  }

  @Override
  public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
    Request.Builder requestBuilder = new Request.Builder().url(request.toStringUrl());
    for (Map.Entry<String, String> headerEntry : request.getHeaders().entrySet()) {
      requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
    }
    Request okRequest = requestBuilder.build();
    // Stored before enqueue, since OkHttp invokes onResponse or onFailure, which read this field,
    // once the call completes.
    this.callback = callback;

    call = callFactory.newCall(okRequest);
    call.enqueue(this);
  }
}
