/*
 * Turns the TV's answer about the bullet switch into status 3 (on) or status 2 (off). With reverse
 * set, one failed request is retried before giving up.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl.UDTCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class BulletStatusCallback2 implements UDTCallBack {
    final BulletManager manager;
    final boolean reverse;

    BulletStatusCallback2(BulletManager manager, boolean reverse) {
        this.manager = manager;
        this.reverse = reverse;
    }

    @Override
    public void onFailed(JSONObject object, String msg) {
        Log.e(BulletManager.TAG, "on failed :" + msg);

        // The retry passes false, so a second failure reports the switch as off.
        if (this.reverse) {
            this.manager.requestBulletStatus(false);
        } else {
            this.manager.sendStatus(2);
        }
    }

    @Override
    public void onSuccess(JSONObject obj, byte[] data) {
        Log.i(BulletManager.TAG, "onSuccess :" + obj);

        boolean enable = false;
        if (obj != null) {
            try {
                String en = obj.getString("data");

                // Only a data value of exactly "1" after trimming means on; "0", other text, a
                // missing key or a null object all end in status 2.
                if ((en != null) && (!en.isEmpty()) && (en.trim().equals("1"))) {
                    enable = true;
                    this.manager.sendStatus(3);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(BulletManager.TAG, "get bullet status error" + e.getMessage());
            }
        }

        if (!enable) {
            this.manager.sendStatus(2);
        }

    }

    @Override
    public void onProgressUpdate(int num, int progress) {
    }

}
