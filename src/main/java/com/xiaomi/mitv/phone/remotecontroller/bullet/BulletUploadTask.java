/*
 * Uploads one bullet. In the background it gets an external service token for "mitv_user", first
 * invalidating the cached one when clearToken is set. Then, on the UI thread, it encrypts the
 * bullet JSON with the credential secret and sends it with the token through RequestManager.
 * UploadCallback receives the result and may start a fresh task with clearToken set when the token
 * was rejected.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.accounts.Account;
import android.os.AsyncTask;
import android.util.Log;

import com.evlerio.remotecontroller.phone.account.AccountHelper;
import com.xiaomi.mitv.socialtv.common.auth.Credentials;
import com.xiaomi.mitv.socialtv.common.net.request2.RequestManager;
import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.BulletInfo;
import com.xiaomi.mitv.socialtv.common.util.CryptoUtils;

class BulletUploadTask extends AsyncTask<Void, Void, Credentials> {

    /**
     * Read by UploadCallback; when true, a token error (code 4) triggers one more upload with a
     * cleared token.
     */
    boolean retryOnError = false;
    BulletInfo bulletInfo;

    public BulletUploadTask( final BulletManager manager,BulletInfo bulletInfo) {
        super();
        this.manager = manager;
        this.bulletInfo = bulletInfo;
    }

    public BulletUploadTask(BulletManager manager,BulletInfo bulletInfo, boolean retry){
        this(manager,bulletInfo);
        this.retryOnError = retry;
    }
    final BulletManager manager;
    /**
     * Must be set before execute, since doInBackground reads it once when it starts.
     */
    private boolean clearToken = false;

    @Override
    protected Credentials doInBackground(Void... params) {
        if (clearToken) {
            String serviceToken = AccountHelper.getServiceToken(manager.activity, "mitv_user");
            if (serviceToken != null) {
                AccountHelper.invalidateServiceToken(manager.activity, "mitv_user");
            }
        }
        return AccountHelper.getExtServiceToken(manager.activity, "mitv_user");
    }

    @Override
    protected void onPostExecute(Credentials result) {
        Log.i("BulletManger", "token :"+(result != null)+",data :"+bulletInfo.toJSONObject().toString());
        if (result != null) {
            try {
                String data = CryptoUtils.encrypt(
                        bulletInfo.toJSONObject().toString(),result.secret);
                RequestManager rMgr = RequestManager.create(
                        manager.activity, manager.activity.getIdentity());
                Account account = AccountHelper.getActiveAccount(manager.activity);
                // An empty name is sent when no account is active.
                rMgr.send(account != null ? account.name : "", data, result.token, new UploadCallback(this));
            } catch (Exception e) {
                Log.e("BulletManger", "encrypt bullet data error:" + e.getMessage());
            }
        } else {
            Log.i("BulletManger", "result == null");
        }
    }

    public void setClearToken(boolean clearToken){
        this.clearToken = clearToken;
    }
}
