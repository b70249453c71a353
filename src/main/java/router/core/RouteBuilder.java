package router.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 路由处理器: 能处理的请求先经过自己的拦截器 (按添加顺序), 再由 {@link #doDispatch} 处理;
 * 不能处理的请求交给下一个处理器 (proceed).
 */
public abstract class RouteBuilder {
    private final List<RouteInterceptor> interceptors = new ArrayList<>();

    protected abstract boolean canHandle(NavigateRequest request);

    protected abstract void doDispatch(NavigateRequest request, RouteCallback callback);

    public RouteBuilder addInterceptor(RouteInterceptor interceptor) {
        if (interceptor != null) {
            interceptors.add(interceptor);
        }
        return this;
    }

    public RouteBuilder addInterceptors(RouteInterceptor... args) {
        if (args != null) {
            for (RouteInterceptor interceptor : args) {
                addInterceptor(interceptor);
            }
        }
        return this;
    }

    public void dispatch(NavigateRequest request, RouteCallback callback) {
        if (canHandle(request)) {
            intercept(request, new ArrayList<>(interceptors), 0, callback);
        } else {
            callback.proceed();
        }
    }

    private void intercept(final NavigateRequest request, final List<RouteInterceptor> chain, final int index,
                           final RouteCallback callback) {
        if (index >= chain.size()) {
            doDispatch(request, callback);
            return;
        }
        chain.get(index).intercept(request, new RouteCallback() {
            @Override
            public void proceed() {
                intercept(request, chain, index + 1, callback);
            }

            @Override
            public void fail(int code) {
                callback.fail(code);
            }
        });
    }
}
