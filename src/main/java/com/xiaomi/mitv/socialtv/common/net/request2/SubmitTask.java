/*
 * Submits a user's content by POST, with token, platform version and fixed locale segments in the
 * path and the user id as a parameter. A success response's data string is wrapped in a bundle
 * under "data".
 */
package com.xiaomi.mitv.socialtv.common.net.request2;

import android.os.Bundle;

import com.xiaomi.mitv.socialtv.common.net.ApiRequestBuilder;
import com.xiaomi.mitv.socialtv.common.net.Request;

class SubmitTask extends RequestTask {

    private String content;
    private String userId;
    final RequestManager requestManager;
    private String opaque;

    public SubmitTask(RequestManager manager, String userId, String content, String opaque, Callback callback) {
        super(manager, callback);
        this.requestManager = manager;
        this.content = content;
        this.userId = userId;
        this.opaque = opaque;
    }

    @Override
    protected String getOpaque() {
        return opaque;
    }

    @Override
    protected Bundle toBundle(String result) {
        // A null data string gives a null bundle rather than an empty one.
        Bundle bundle = null;
        if (result != null) {
            bundle = new Bundle();
            bundle.putString("data", result);
        }
        return bundle;
    }

    @Override
    protected Request buildRequest() {
        // With token "abc" and version 5 the path is /bullet/submit/abc/5/16/zh/CN; a missing
        // token gives the segment "null", and a missing identity also gives -1 for the version.
        StringBuilder url = new StringBuilder();
        url.append("/bullet/submit");
        url.append("/" + requestManager.getToken());
        url.append("/" + requestManager.getVersion());
        url.append("/" + 16);
        url.append("/zh");
        url.append("/CN");
        Request request = new ApiRequestBuilder("bullet.api.example", url.toString())
                .setScheme("http", -9610)
                .setMethod("POST").setBody(content).build();
        request.addParam("userid", userId);
        return request;
    }
}
