/*
 * Uploads the submit screen's picture file and registers it for sharing. run first gets a service
 * token and stops with a login toast if there is none. Otherwise it names the file from its MD5
 * and uploads it with a time value from parseFixedTime. It then passes result.e(), the edit text
 * and the MD5 to ScreenShotApi.confirmShare, and reports success or failure by toast. Toasts go
 * through runOnUiThread, so run can be called off the UI thread.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.util.Log;

import com.evlerio.remotecontroller.phone.account.AccountHelper;
import com.xiaomi.mitv.socialtv.common.auth.Credentials;
import com.xiaomi.c.a.a.a.b_2;

import java.io.File;
import java.util.ArrayList;

import app.io.DeviceIdHelper;

class UploadScreenShotTask implements Runnable {
    final ScreenShotSubmitActivity activity;

    UploadScreenShotTask(ScreenShotSubmitActivity activity){
        this.activity=activity;
    }
    @Override
    public void run() {
        String token = AccountHelper.getServiceToken(activity.getBaseContext(), "galaxy-fds");
        // Without a token nothing is uploaded; only the login toast is shown.
        if (null == token) {
            activity.runOnUiThread(new LoginRequiredToastRunnable(this));
            return;
        }

        activity.runOnUiThread(new UploadingToastRunnable(this));
        // The raw token is parsed, and only its token part is passed on.
        String parsed = Credentials.parse(token).token;
        com.xiaomi.c.a.a.a.a_2 config = new com.xiaomi.c.a.a.a.a_2();
        Log.i("Uploader","SeviceToken received");
        config.a(new com.xiaomi.c.a.a.a.a.b(parsed,"YOUR_APP_ID"));

        b_2 uploader = new b_2(config);
        File file = new File(activity.mFilePath);
        // The object name is built from this hash, so hash abc gives ssabc.jpg, and the same file
        // content always maps to the same name.
        String fileMd5= DeviceIdHelper.getFileMd5(file);
        try {
            com.xiaomi.c.a.a.a.c.a_2 time = new com.xiaomi.c.a.a.a.c.a_2(activity.parseFixedTime());
            ArrayList list = new ArrayList();
            list.add(time);
            com.xiaomi.c.a.a.a.c.f result = uploader.a("mitv-assistant-screenshot","ss"+fileMd5+".jpg", file, list,new UploadProgressListener(this));
            // confirmShare runs only after the upload call has returned a result, and the caption
            // is read from the edit text at this moment.
            ScreenShotApi.confirmShare(activity.getBaseContext(),result.e(), activity.mEditText.getText().toString(),fileMd5);
            activity.runOnUiThread(new UploadSuccessToastRunnable(this));
            Log.i("Uploader","url "+result.e());

        } catch (com.xiaomi.c.a.a.a.b.a_2 e){
            // Only this exception type is caught; any other exception escapes run with no toast.
            activity.runOnUiThread(new UploadFailedToastRunnable(this));
            e.printStackTrace();
        }
    }
}
