/*
 * Handles a login attempt for the owning activity and the mode it was created with: 0 means
 * favorites, 1 means history. Success with an account requests that data using the activity's
 * local info. Error code 104 closes the activity. Any other error, or success without an account,
 * falls back to fetchIdentity with a FavorIdentityCallback for the same mode.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.accounts.Account;
import android.util.Log;

import com.xiaomi.mitv.socialtv.common.auth.LoginListener;

class LoginCallback implements LoginListener{

	final FavorHistoryActivity activity;
	final int mode;
	
	LoginCallback(FavorHistoryActivity activity, int mode){
		this.activity = activity;
		this.mode = mode;
	}
	
	@Override
    public void onError(final int errorCode, final String errMessage) {
        Log.i("FavorHistoryActivity", "登录失败");

        if (104 == errorCode) {
            activity.finish();
        } else {
            // Fall back to fetching the identity and request the data with it
            activity.fetchIdentity(new FavorIdentityCallback(activity, mode));
        }
    }

    @Override
    public void onSuccess(final Account account) {
        // A null account is treated like a failed login and takes the same identity fallback as
        // onError.
        if (account != null) {
            Log.i("FavorHistoryActivity", "登录成功, userId: " + account.name);
            if (mode == 0) {
            	activity.requestFavorites(activity.getLocalInfo());
            } else if (1 == mode) {
            	activity.requestHistory(activity.getLocalInfo());
            }
        } else {
            Log.i("FavorHistoryActivity", "登录失败");
            activity.fetchIdentity(new FavorIdentityCallback(activity, mode));
        }
    }
}
