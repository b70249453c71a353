/*
 * Turns the TV's media info reply into a MEDIA_RESPONSE status posted as code 5, with the format
 * version both in the status and in arg1.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl.UDTCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class MediaInfoCallback implements UDTCallBack {
    final BulletManager manager;

    MediaInfoCallback(BulletManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(JSONObject obj, byte[] data) {
        String mediainfo = null;
        // Code 3 remains for a null object or a missing data key, and code 2 marks media info
        // read. The message is posted either way, and a null mediainfo later makes handleBullet
        // fail with code 4.
        int code = 3;
        String msg = "";
        int version = -1;

        Log.i(BulletManager.TAG, "onSuccess mediainfo:" + obj + ",data :" + data);

        if (obj != null) {
            try {
                mediainfo = obj.getString("data");
                code = 2;

                msg = "get mediainfo from tv success";
            } catch (JSONException e) {
                Log.e(BulletManager.TAG, "get mediainfo from return json object error ");
                msg = "parse mediainfo from return json object error";
            }
        } else {
            msg = "return object is null";
        }

        if ((data != null) && (data.length > 0)) {
            //parse version
            try {
                // Decoded with the platform default charset.
                String dt = new String(data);
                Log.i(BulletManager.TAG, "flag is " + dt);

                // Only "100" after trimming selects the JSON format (version 1); any other
                // payload, such as "99", or none at all leaves -1 and the comma parser.
                if (dt.trim().equals("100")) {
                    version = 1;
                }
            } catch (Exception e) {
                Log.e(BulletManager.TAG, "parse getBulletMedia returned data error");
            }
        }


        this.manager.sendMessage(new BulletStatus(BulletState.MEDIA_RESPONSE, code, msg, mediainfo,
                version), 5, version);
    }

    @Override
    public void onFailed(JSONObject object, String msg) {
        Log.i(BulletManager.TAG, "onFailed :" + msg);
        // A failed call still posts code 5 so a waiting send ends; with no data and version -1,
        // handleBullet reports a code 4 failure.
        this.manager.sendResult(new BulletStatus(BulletState.BULLET_RESPONSE, 3, "getBulletMedia retrun failed callback"), 5);
    }

    @Override
    public void onProgressUpdate(int page, int total) {
    }

}
