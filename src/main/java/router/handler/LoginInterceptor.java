/*
 * Lets a navigation go on only when RouteExtras.shouldRoute accepts it with false as the second
 * argument; otherwise fails it with code 403.
 */
package router.handler;

import router.core.NavigateRequest;
import router.core.RouteCallback;
import router.core.RouteInterceptor;

import app.router.RouteExtras;

public class LoginInterceptor implements RouteInterceptor {
	public final static LoginInterceptor INSTANCE = new LoginInterceptor();

	private LoginInterceptor() {

	}

	@Override
	public void intercept(NavigateRequest arg, RouteCallback callback) {
		if (RouteExtras.shouldRoute(arg, false)) {
			callback.proceed();

		} else {
			callback.fail(403);
		}
	}

}
