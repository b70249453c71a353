package com.fenrerex.assistant.tools.xunlei.net;

import android.content.Context;

import com.fenrerex.assistant.tools.xunlei.data.XunleiResultParser;
import com.xiaomi.mitv.phone.tvassistant.network.HttpRequest;
import com.xiaomi.mitv.phone.tvassistant.network.HttpRequestBuilder;
import com.xiaomi.mitv.phone.tvassistant.network.response.ApiResponse;

/**
 * Start request for the given tasks. The response body goes straight to
 * XunleiResultParser.parseBooleanResult, so the callback gets an ApiResponse<Boolean>.
 */
class TaskStartRequest extends XunleiBaseRequest<Boolean> {

  private String token;
  private String pid;
  private String tasks;

  public TaskStartRequest(Context context, String token, String pid, String tasks, RequestCallback<ApiResponse<Boolean>> mCallback) {
    super(context, mCallback);
    this.token = token;
    this.pid = pid;
    this.tasks = tasks;
  }

  @Override
  protected ApiResponse<Boolean> parseResponse(String mResult) {
    return XunleiResultParser.parseBooleanResult(mResult);
  }

  /**
   * Sent over https to a fixed host and path. The fixed parameters come first; token, pid and
   * tasks are passed on exactly as the constructor received them, with no checks here.
   */
  @Override
  protected HttpRequest buildRequest() {
    HttpRequest req =
        new HttpRequestBuilder("api-yuancheng.xunlei.com", "/start").setScheme(
            "https").build();
    req.addParam("scope", "yuancheng");
    req.addParam("client_id", "YOUR_CLIENT_ID");
    req.addParam("ct", 16);
    req.addParam("v", 2);
    req.addParam("token", token);
    req.addParam("pid", pid);
    req.addParam("tasks", tasks);
    return req;
  }

}
