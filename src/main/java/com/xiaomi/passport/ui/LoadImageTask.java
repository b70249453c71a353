/*
 * Loads a bitmap and its paired string from a URL through ResultNavigator.getCaptcha off the UI
 * thread. It then shows the bitmap in the QuickLoginActivity's captchaImageView and stores the
 * string in captchaIck.
 */
package com.xiaomi.passport.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Pair;

import com.xiaomi.passport.helper.ResultNavigator;

class LoadImageTask extends AsyncTask<Void, Void, Pair<Bitmap, String>> {
    private final String url;
    final QuickLoginActivity activity;

    public LoadImageTask(QuickLoginActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    protected Pair<Bitmap, String> loadImage(Void... params) {
        return ResultNavigator.getCaptcha(url);
    }

    protected void showImage(Pair<Bitmap, String> result) {
        // A null pair leaves the previous image and captchaIck unchanged.
        if (result != null) {
            activity.captchaImageView.setImageBitmap((Bitmap) result.first);
            activity.captchaIck = ((String) result.second);
        }
    }

    @Override
    protected Pair<Bitmap, String> doInBackground(Void... params) {
        return loadImage(params);
    }

    @Override
    protected void onPostExecute(Pair<Bitmap, String> result) {
        showImage(result);
    }
}
