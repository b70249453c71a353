/*
 * Routes a request first by scheme and host to a per-host PathRouteHandler, then by path inside
 * that handler. The constructor registers each URL-to-target entry with one shared
 * IntentExtraInterceptor and no default interceptors. A host key starting with http whose first
 * target is a String gets a WebUrlHandler; any other host gets a plain path handler that falls
 * back to the 404 handler while useNotFoundFallback is true.
 */
package router.handler;

import router.core.NavigateRequest;
import router.core.RouteBuilder;
import router.core.RouteCallback;
import router.core.RouteExtrasReader;
import router.core.RouteInterceptor;

import util.collections.UriUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 根据URL的scheme和host匹配处理器
 *
 */
public class UriAnnotationHandler extends RouteBuilder {
    private static boolean useNotFoundFallback = true;
    private final Map<String, PathRouteHandler> handlersByScheme = new HashMap<String, PathRouteHandler>();

    public UriAnnotationHandler(Map<String, String> routers) {
        Set<Map.Entry<String, String>> set = routers.entrySet();
        IntentExtraInterceptor interceptor = new IntentExtraInterceptor();
        for (Map.Entry<String, String> item : set) {
            String url = item.getKey();
            String uri = item.getValue();
            register(UriUtils.extractSchemeHost(url), UriUtils.toPath(url), uri, false, interceptor);
        }
    }

    private PathRouteHandler findHandler(RouteExtrasReader arg) {
        PathRouteHandler handler = handlersByScheme.get(arg.getBaseUrl());
        if (handler == null) {
            String scheme = UriUtils.getScheme(arg.getBaseUrl());
            if (UriUtils.isReady(arg)) {
                if ("https".equals(scheme)) {
                    handler = handlersByScheme.get("https://*");
                }
                if (handler == null) {
                    handler = handlersByScheme.get("http://*");
                }

            } else {
                handler = handlersByScheme.get(scheme + "://*");
            }
        }
        return handler;
    }

    @Override
    protected void doDispatch(NavigateRequest arg, RouteCallback callback) {
        RouteBuilder builder = findHandler(arg.getExtras());
        if (builder != null) {
            builder.dispatch(arg, callback);

        } else {
            // A host with no handler passes the request on rather than failing it.
            callback.proceed();
        }
    }

    @Override
    protected boolean canHandle(NavigateRequest arg) {
        return findHandler(arg.getExtras()) != null;
    }

    protected PathRouteHandler createHandler() {
        PathRouteHandler ret = new PathRouteHandler();
        if (useNotFoundFallback) {
            ret.setFallback(NotFoundHandler.INSTANCE);
        }
        return ret;
    }

    /**
     * 按scheme+host注册path对应的处理器, http(s)的字符串目标使用WebUrlHandler
     */
    public void register(String schemeHost, String path, Object payload, boolean addDefaultInterceptors, RouteInterceptor... args) {
        PathRouteHandler handler = handlersByScheme.get(schemeHost);
        if (handler == null) {
            // The first registration fixes the handler type for a host, so later non-String
            // targets under an http host also go into the WebUrlHandler.
            if (schemeHost.startsWith("http") && payload instanceof String) {
                handler = new WebUrlHandler();

            } else {
                handler = createHandler();
            }

            handlersByScheme.put(schemeHost, handler);
        }

        handler.register(path, payload, addDefaultInterceptors, args);
    }

    @Override
    public String toString() {
        return "UriAnnotationHandler";
    }
}
