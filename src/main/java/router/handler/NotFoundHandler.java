/*
 * Accepts every request and fails each one with code 404. UriAnnotationHandler uses the shared
 * instance as the fallback for its path handlers.
 */
package router.handler;

import router.core.NavigateRequest;
import router.core.RouteBuilder;
import router.core.RouteCallback;

/**
 * 找不到处理器
 * 
 */
public class NotFoundHandler extends RouteBuilder {
	public static final NotFoundHandler INSTANCE = new NotFoundHandler();

	@Override
	protected void doDispatch(NavigateRequest arg, RouteCallback callback) {
		callback.fail(404);
	}

	@Override
	public boolean canHandle(NavigateRequest arg) {
		return true;
	}

	@Override
	public String toString() {
		return "NotFoundHandler";
	}
}
