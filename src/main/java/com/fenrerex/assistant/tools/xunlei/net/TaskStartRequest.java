/*
 * Builds one HTTPS request to the /start path and decodes its reply as an ApiResponse<Boolean>.
 * buildRequest supplies the URL, parseResponse passes the body to the shared boolean parser, and
 * the callback is handed to the base class.
 */
package com.fenrerex.assistant.tools.xunlei.net;

import android.content.Context;

import com.fenrerex.assistant.tools.xunlei.data.XunleiResultParser;
import com.xiaomi.mitv.phone.tvassistant.network.response.ApiResponse;

import net.zendezo.HttpRequest;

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

  @Override
  protected HttpRequest buildRequest() {
    // Four query values are the same on every call; token, pid and tasks follow from the
    // constructor in that order and are added as given.
    HttpRequest req =
        new HttpRequest.Builder("api-yuancheng.xunlei.com", "/start").setScheme(
            "https").build();
    req.addQueryParam("scope", "yuancheng");
    req.addQueryParam("client_id", "YOUR_CLIENT_ID");
    req.addQueryParam("ct", "16");
    req.addQueryParam("v", "2");
    req.addQueryParam("token", token);
    req.addQueryParam("pid", pid);
    req.addQueryParam("tasks", tasks);
    return req;
  }

}
