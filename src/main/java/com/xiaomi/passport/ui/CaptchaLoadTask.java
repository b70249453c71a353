/*
 * Downloads a captcha image and its token off the main thread, then shows the bitmap on the
 * fragment and stores the token there. doInBackground hands off to fetchCaptcha, and onPostExecute
 * hands off to showCaptchaResult. A null result leaves both the image and the token as they were.
 */
package com.xiaomi.passport.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Pair;

import com.xiaomi.passport.helper.ResultNavigator;

class CaptchaLoadTask extends AsyncTask<Void, Void, Pair<Bitmap, String>> {
    final LoginInputFragment owner;
    /**
     * The URL is fixed when the task is built, so a changed captchaUrl on the fragment needs a new
     * task, which is what loadCaptcha creates.
     */
    private final String captchaUrl;

    public CaptchaLoadTask(LoginInputFragment owner, String url) {
        this.owner = owner;
        captchaUrl = url;
    }

    protected Pair<Bitmap, String> fetchCaptcha(Void... params) {
        return ResultNavigator.downloadCaptcha(captchaUrl);
    }

    protected void showCaptchaResult(Pair<Bitmap, String> result) {
        if (result != null) {
            owner.captchaImage.setImageBitmap(result.first);
            owner.captchaToken = result.second;
        }
    }

    @Override
    protected Pair<Bitmap, String> doInBackground(Void... params) {
        return fetchCaptcha(params);
    }

    @Override
    protected void onPostExecute(Pair<Bitmap, String> result) {
        showCaptchaResult(result);
    }
}
