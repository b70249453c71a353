/*
 * Fails a navigation with code 405 when it repeats the previous URL within 500 ms of the last
 * navigation that went through.
 */
package router.handler;

import router.core.NavigateRequest;
import router.core.RouteCallback;
import router.core.RouteExtrasReader;
import router.core.RouteInterceptor;

import android.os.SystemClock;

public class DebounceInterceptor implements RouteInterceptor {
	private final int intervalMs = 500;
	private long lastTime;
	private String lastUrl;

	private boolean isDebounced() {
		long time = SystemClock.elapsedRealtime() - lastTime;
		return time < intervalMs;
	}

	@Override
	public void intercept(NavigateRequest arg, RouteCallback callback) {
		if (arg != null && arg.getExtras() != null) {
			RouteExtrasReader extras = arg.getExtras();
			String url = extras.getUrl();
			if (url.equals(lastUrl) && isDebounced()) {
				callback.fail(405);

			} else {
				// Only navigations that go through reset the timer, so quick repeats keep failing
				// until 500 ms after the last one that passed. A different URL always passes.
				lastTime = SystemClock.elapsedRealtime();
				callback.proceed();
			}
			lastUrl = url;
		}

	}

}
