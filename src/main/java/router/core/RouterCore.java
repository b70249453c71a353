package router.core;

import java.util.Map;

import app.router.RouteErrorToast;
import router.handler.UriAnnotationHandler;

/**
 * 路由入口: 按页面表分发请求, 结束时通知 {@link RouteErrorListener} (默认 {@link RouteErrorToast}).
 * 结果码 301 (按 fragment 重定向) 会用改写后的请求重新分发, 没有处理器接手为 404.
 */
public class RouterCore extends UriAnnotationHandler {
    private final RouteErrorListener listener = RouteErrorToast.INSTANCE;

    public RouterCore(Map<String, String> pageMappings) {
        super(pageMappings);
    }

    public void navigate(final NavigateRequest request) {
        dispatch(request, new RouteCallback() {
            @Override
            public void proceed() {
                fail(404);
            }

            @Override
            public void fail(int code) {
                if (code == 301) {
                    navigate(request);
                } else if (code == 200) {
                    listener.onRouteSuccess(request);
                } else {
                    listener.onRouteFailed(request, code);
                }
            }
        });
    }
}
