/*
 * Reports the TV's answer to a sent bullet: success becomes message 0 with code 11, failure
 * message 1 with code 12. Both copy the cached media data and version from result, so the next
 * send can skip the media request.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl.UDTCallBack;

import org.json.JSONObject;

class BulletUpdateCallback implements UDTCallBack {
    final BulletManager manager;

    BulletUpdateCallback(BulletManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(JSONObject object, byte[] data) {
        Log.i(BulletManager.TAG, "updateBullet onsuccess");

        this.manager.sendResult(new BulletStatus(BulletState.BULLET_RESPONSE, 11, " sending bullet success",
                manager.result.getData(), manager.result.getVersion()), 0);
    }

    @Override
    public void onFailed(JSONObject object, String msg) {
        Log.i(BulletManager.TAG, "updateBullet onFailed ,object :" + object + ",msg :" + msg);
        this.manager.sendResult(new BulletStatus(BulletState.BULLET_RESPONSE, 12, " sending bullet failed",
                manager.result.getData(), manager.result.getVersion()), 1);
    }

    @Override
    public void onProgressUpdate(int page, int total) {
    }

}
