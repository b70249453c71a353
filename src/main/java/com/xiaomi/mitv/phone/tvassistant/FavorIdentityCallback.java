/*
 * Receives the AuthConfig from an identity lookup and forwards it to the owning activity:
 * requestFavorites when mode is 0, requestHistory when mode is 1, and for any other mode it only
 * logs.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.socialtv.common.net.AuthConfig;

class FavorIdentityCallback implements com.xiaomi.mitv.phone.remotecontroller.IdentityCallback{

	final FavorHistoryActivity activity;
	
    /**
     * Fixed at construction; LoginCallback passes its own mode through, so the fallback path
     * requests the same data as the login path.
     */
    private final int mode;
    public FavorIdentityCallback(FavorHistoryActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onIdentityResult(AuthConfig info) {
        Log.i("FavorHistoryActivity", "identity: " + info);
        if (mode == 0) {
            
        	activity.requestFavorites(info);
        } else if (1 == mode) {
        	activity.requestHistory(info);

        }
    }

}
