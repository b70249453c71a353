/*
 * Turns the reply to the account request into BulletManager.tvVersion: -1 after a failure, 0 when
 * the reply's data string is missing, empty or unparseable, and 1 when it holds text. On failure
 * it can also ask the manager for the account again.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;

import org.json.JSONObject;

class AccountCallback implements UDTClientManagerImpl.UDTCallBack{
    final BulletManager manager;
    final boolean retryOnFail;
    AccountCallback(BulletManager manager,boolean retryOnFail){
        this.manager = manager;
        this.retryOnFail = retryOnFail;
    }
    @Override
    public void onFailed(JSONObject jsonObject, String s) {
        Log.i("BulletManger", "getMitvAccount onFailed,msg: " + s);
        if(retryOnFail)
            manager.requestAccount(false);
        manager.tvVersion = -1;
    }

    @Override
    public void onSuccess(JSONObject jsonObject, byte[] bytes) {
        Log.i("BulletManger", "getMitvAccount onSuccess :object" + jsonObject);
        try{

            // getString throws when the key is absent, and the catch below maps that to 0, the
            // same as an empty value.
            String data = jsonObject.getString("data");
            if(data == null || data.isEmpty())
                manager.tvVersion = 0;
            else
                manager.tvVersion = 1;

        }catch (Exception e){
            Log.i("BulletManger","parse json error :" +e.getMessage());
            manager.tvVersion = 0;
        }

    }

    @Override
    public void onProgressUpdate(int page, int total) {

    }
}
