package router.core;

/**
 * 一次路由结束时的回调.
 */
public interface RouteErrorListener {

    void onRouteFailed(NavigateRequest request, int errCode);

    void onRouteSuccess(NavigateRequest request);
}
