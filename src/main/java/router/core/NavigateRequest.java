package router.core;

import android.content.Context;

/**
 * 一次路由请求: 发起的 Context 和链接参数.
 */
public class NavigateRequest {
    private final Context context;
    private RouteExtrasReader extras;
    private FragmentFlag fragment;
    private final Response response = new Response();

    public NavigateRequest(Context context, RouteExtrasReader extras) {
        this.context = context;
        this.extras = extras;
    }

    public Context getContext() {
        return context;
    }

    public RouteExtrasReader getExtras() {
        return extras;
    }

    public void setExtras(RouteExtrasReader extras) {
        this.extras = extras;
    }

    public FragmentFlag getFragment() {
        return fragment;
    }

    public void setFragment(FragmentFlag fragment) {
        this.fragment = fragment;
    }

    public Response getResponse() {
        return response;
    }

    public static class Response {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
