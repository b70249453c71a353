/*
 * Stores an auth token in a private SharedPreferences file and reads it back. loadToken rebuilds
 * the token from the token, security and expiry entries that saveToken writes, and isLoggedIn
 * reports whether that loaded token is valid, returning false for a null context.
 */
package auth;

import android.content.Context;
import android.content.SharedPreferences;

import account.AuthToken;

public class AuthHelper {
	public static boolean isLoggedIn(Context context) {
		new StringBuilder().append("context: ").append(context);

		if (context == null) {
			return false;
		}

		AuthToken token = loadToken(context);
		if (token == null) {
			return false;
		}

		return token.isValid();
	}

	public static AuthToken loadToken(Context context) {
		new StringBuilder().append("context: ").append(context);

		if (context == null) {
			return null;
		}

		SharedPreferences preferences = context.getSharedPreferences("com_evlerio_auth_token", Context.MODE_PRIVATE);
		String strToken = preferences.getString("token", null);
		String strSecurity = preferences.getString("security", null);
		// A missing expiry reads as 0, as it does before any token has been saved.
		long expiredTime = preferences.getLong("expired_time", 0L);

		AuthToken token = AuthToken.create(context, strToken, strSecurity);
		token.setExpiredTime(expiredTime);

		return token;
	}

	/**
	 * Synchronized on the class so concurrent saves don't interleave; commit writes synchronously
	 * and its boolean result is ignored.
	 */
	public synchronized static void saveToken(Context context, AuthToken token) {
		new StringBuilder().append("context: ").append(context).append(", token: ").append(token);

		if (context == null || token == null) return;

		SharedPreferences.Editor editor =
			context.getSharedPreferences("com_evlerio_auth_token", Context.MODE_PRIVATE).edit();

		editor.putString("token", token.token);
		editor.putString("security", token.security);
		editor.putLong("expired_time", token.getExpiredTime());
		editor.commit();

	}

}
