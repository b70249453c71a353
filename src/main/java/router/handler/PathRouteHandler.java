package router.handler;

import router.core.NavigateRequest;
import router.core.RouteBuilder;
import router.core.RouteCallback;
import router.core.RouteDebugConfig;
import router.core.RouteExtrasReader;
import router.core.RouteInterceptor;

import app.router.ActivityRouteUtil;
import app.util2.StringUtils;
import util.collections.LowerCaseMap;
import util.collections.UriUtils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 根据path字段从URL中匹配处理器
 * 
 */
public class PathRouteHandler extends RouteBuilder {

	private String pathPrefix;
	private final LowerCaseMap<RouteBuilder> handlerTree = new LowerCaseMap<RouteBuilder>();
	protected RouteBuilder fallback = null;

	private RouteBuilder matchHandler(RouteExtrasReader arg) {
		if (arg == null) {
			return null;
		}

		Uri uri = Uri.parse(arg.getUrl());
		String path = uri.getPath();
		String fragment = uri.getFragment();
		if (TextUtils.isEmpty(path)) {
			return null;
		}

		if (TextUtils.isEmpty(pathPrefix)) {
			if (!StringUtils.isEmptyOrNullString(fragment)) {
				RouteBuilder handler = handlerTree.get(path + "#" + fragment);
				if (handler != null) {
					return handler;
				}
			}

			if (handlerTree.get(path) != null) {
				return handlerTree.get(path);
			}

		} else if (path.startsWith(pathPrefix)) {
			String p = path.substring(pathPrefix.length());
			if (!StringUtils.isEmptyOrNullString(fragment)) {
				RouteBuilder handler = handlerTree.get(p + "#" + fragment);
				if (handler != null) {
					return handler;
				}
			}

			if (handlerTree.get(p) != null) {
				return handlerTree.get(p);
			}
		}

		// fall back to wildcard handlers
		if (!StringUtils.isEmptyOrNullString(fragment)) {
			RouteBuilder fallback = handlerTree.get("/*#" + fragment);
			if (fallback != null) {
				return fallback;
			}
		}
		return handlerTree.get("/*");
	}

	@Override
	protected void doDispatch(final NavigateRequest arg, final RouteCallback callback) {
		RouteBuilder builder = matchHandler(arg.getExtras());
		if (builder != null) {
			builder.dispatch(arg, new RouteCallback() {

				@Override
				public void proceed() {
					// When the child passes the request on instead of handling it, the request
					// goes to the fallback; a child failure goes straight to the caller.
					dispatchToFallback(arg, callback);
				}

				@Override
				public void fail(int errorCode) {
					callback.fail(errorCode);
				}
			});

		} else {
			dispatchToFallback(arg, callback);
		}
	}

	@Override
	protected boolean canHandle(NavigateRequest arg) {
		// With a fallback set this is true for every request.
		return fallback != null || matchHandler(arg.getExtras()) != null;
	}

	protected void dispatchToFallback(NavigateRequest arg, RouteCallback callback) {
		if (fallback != null) {
			fallback.dispatch(arg, callback);

		} else {
			callback.proceed();
		}
	}

	public void register(String path, Object payload, boolean addDefaultInterceptors, RouteInterceptor... args) {
		if (!TextUtils.isEmpty(path)) {
			String key = UriUtils.withLeadingSlash(path);
			RouteBuilder builder = ActivityRouteUtil.createRequest(payload, addDefaultInterceptors, args);
			RouteBuilder old = handlerTree.put(key, builder);
			// Interceptors from each registration are also added to the fallback, so it collects
			// those of every path registered after it was set.
			if (fallback != null) {
				fallback.addInterceptors(args);
			}

			if (old != null) {
				// A repeated path replaces the earlier builder and only logs a warning.
				RouteDebugConfig.warn("[%s] 重复注册path='%s'的UriHandler: %s, %s", this, key, old, builder);
			}
		}
	}

	public PathRouteHandler setFallback(RouteBuilder fallback) {
		this.fallback = fallback;
		return this;
	}
}
