package router.core;

/**
 * 路由拦截器, 处理完必须调用 callback 的 proceed 或 fail, 不调用则请求停在这里.
 */
public interface RouteInterceptor {

    void intercept(NavigateRequest request, RouteCallback callback);
}
