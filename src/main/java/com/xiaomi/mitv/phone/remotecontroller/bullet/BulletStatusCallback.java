/*
 * Handles the reply to a one-off bullet status query and writes the outcome into the owning
 * PosterManager's bulletOn flag. On success the flag is set only when the reply's "data" string,
 * once trimmed, equals "1". On failure with retry set, it asks the owner for one more query;
 * otherwise it clears the flag.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import com.evlerio.quasanix.common.Logger;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl.UDTCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class BulletStatusCallback implements UDTCallBack{

	final PosterManager owner;
	final boolean retry;
	
	BulletStatusCallback(PosterManager owner, boolean retry) {
		this.owner = owner;
		this.retry = retry;
	}

	@Override
    public void onFailed(JSONObject object, String msg) {
        Logger.error(TAG, "requestBulletStatus on failed :"+ msg + ",object:" + object);
        //请求失败的话，再重试一次
        if (retry) {
            // The new callback is built with retry false, so a second failure clears bulletOn
            // instead of sending yet another query.
            owner.requestBulletStatus(false);
        } else {
            owner.bulletOn = false;
        }
    }

    @Override
    public void onSuccess(JSONObject data, byte[] buffer) {
        Logger.debug(TAG, "requestBulletStatus onSuccess :" + data);
        // Stays false for a null reply or a missing or non-string "data" value, so an unreadable
        // reply turns the bullet flag off.
        boolean bullet = false;
        if (data != null) {
            try {
                String status = data.getString("data");
                bullet = (status != null && !status.isEmpty() && status.trim().equals("1")) ? true : false;
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.error(TAG, "get bullet status error" + e.getMessage());
            }
        }
        owner.bulletOn = bullet;
    }
    
    @Override
    public void onProgressUpdate(int progress, int max) {

    }

    private final static String TAG = PosterManager.TAG;
}
