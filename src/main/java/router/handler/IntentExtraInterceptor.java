/*
 * Copies a route's data map into a Bundle, leaving out keys in the activity route handler's
 * EXTRA_KEYS, and attaches the Bundle to the request's extras under a fixed key before passing the
 * request on. A null or empty map passes the request on with no Bundle added.
 */
package router.handler;

import router.core.NavigateRequest;
import router.core.RouteCallback;
import router.core.RouteExtrasReader;
import router.core.RouteInterceptor;

import app.router.ActivityRouteHandler;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

/**
 * 将data跳转参数放入bundle里
 * 
 */
public class IntentExtraInterceptor implements RouteInterceptor {

	@Override
	public void intercept(NavigateRequest arg, RouteCallback callback) {
		if (arg != null && arg.getExtras() != null) {
			RouteExtrasReader extras = arg.getExtras();
			Map<String, Object> data = extras.asMap();
			if (data == null || data.size() == 0) {
				callback.proceed();
				return;
			}

			Bundle extra = new Bundle();
			for (Map.Entry<String, Object> entry : data.entrySet()) {
				String key = entry.getKey();
				Object value = entry.getValue();
				if (ActivityRouteHandler.EXTRA_KEYS.contains(key)) {
					continue;
				}
				// The checks run in order, so a String is stored with putCharSequence before the
				// Serializable branch is reached. A value that is both Serializable and Parcelable
				// is stored as Serializable, and null values and values of any other type are
				// dropped without notice.
				if (value instanceof Integer) {
					extra.putInt(key, (Integer) value);

				} else if (value instanceof Short) {
					extra.putShort(key, (Short) value);

				} else if (value instanceof Long) {
					extra.putLong(key, (Long) value);

				} else if (value instanceof Float) {
					extra.putFloat(key, (Float) value);

				} else if (value instanceof Double) {
					extra.putDouble(key, (Double) value);

				} else if (value instanceof Boolean) {
					extra.putBoolean(key, (Boolean) value);

				} else if (value instanceof String) {
					extra.putCharSequence(key, (String) value);

				} else if (value instanceof Serializable) {
					extra.putSerializable(key, (Serializable) value);

				} else if (value instanceof Parcelable) {
					extra.putParcelable(key, (Parcelable) value);
				}
			}
			extras.putExtra("com.lanmera.welvilio.activity.intent_extra", extra);
			callback.proceed();
		}
	}
}
