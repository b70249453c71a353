/*
 * Runs one push-service command on a worker thread. It looks up the active account, appends the
 * encoded account name to the /remote/cmd path, and posts the prepared JSON body through the
 * owner's doOpaqueServerAccess. The result is posted to the owner's handler as a ResultPostTask
 * and then handed to the callback on this same worker thread. doOpaqueServerAccess returns either
 * a status-0 response or an empty object, so the callback gets 0 with the response or -1 with an
 * empty object. With no account it gets -1 at once.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.remote;

import android.accounts.Account;
import android.app.Activity;
import android.util.Log;

import com.evlerio.remotecontroller.phone.account.AccountHelper;
import com.fenrerex.assistant.util.UserNameEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class CommandSendTask implements Runnable
{
    private  final ResponseCallback callback;
    private  final String  postContentJsonStr;
    private  final Activity activity;

    /**
     * Manager that signs and sends the request and owns the Handler the result is posted to.
     */
    RemoteClientManager owner;

    CommandSendTask(RemoteClientManager remoteClient, Activity activity, ResponseCallback callback,  String postContentJsonStr)
    {
        this.owner = remoteClient;
        this.activity = activity;
        this.callback = callback;
        this.postContentJsonStr = postContentJsonStr;
    }

    @Override
    public void run()
    {

        String serviceUrl = "https://remote-push.example";
        String path = "/remote/cmd?";
        String postContent = postContentJsonStr;

        String method = "POST";
        Account account = AccountHelper.getActiveAccount(activity);

        // Returning here means no request is ever sent without an active account.
        if(account == null)
        {
            if(callback != null) {
                callback.onResult(-1, new JSONObject());
            }
            return;
        }

        if(account == null || account.name == null || account.name .isEmpty())
        {
            if(callback != null) {
                callback.onResult(-1, new JSONObject());
            }
        }else {
            // For a name "u", this gives "/remote/cmd?user=<encoded u>&", and buildSignedUrl then
            // appends the token and signature.
            path = path + "user=" + UserNameEncoder.encode(account.name) + "&";

            JSONObject result;

            result = owner.doOpaqueServerAccess(activity,serviceUrl, path, method, postContent);
            Log.e("RemoteClientManager", "/remote/cmd result: " + result);
            // The post to the handler is queued before the callback runs and does not depend on
            // it.
            owner.handler.post(new ResultPostTask(this, result));

            if(result != null)
            {
                try {
                    // The inner "msg" is only logged; the callback below still receives the outer
                    // response unchanged.
                    if(result.has("status") && result.getInt("status") == 0 && result.has("data"))
                    {
                        // "data" is read as a string and parsed again. If it is not JSON text, the
                        // JSONException is printed and the callback is still called.
                        String jsdata = result.getString("data");
                        if(jsdata != null)
                        {
                            JSONObject data = new JSONObject(jsdata);
                            if(data.has("msg"))
                            {
                                Log.e("RemoteClientManager", "msg : " + data.getString("msg"));
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // An empty result has no "status", so the callback gets -1.
                if(this.callback != null)
                    this.callback.onResult(result.optInt("status", -1),result );
            }
        }
    }


}
