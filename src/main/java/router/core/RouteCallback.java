package router.core;

/**
 * 路由链的回调: proceed 交给下一个拦截器或处理器, fail 以结果码结束 (200 为成功).
 */
public interface RouteCallback {

    void proceed();

    void fail(int code);
}
