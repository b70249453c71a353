/*
 * Fetches the signed-in system account and its simple user info on a background thread, then fills
 * an avatar image and two text views on the main thread. doInBackground delegates to
 * loadAccountInfo, which also stores the account in a field, and onPostExecute delegates to
 * showAccountInfo, which falls back to that field when the info lookup returned null. The avatar
 * is handed to the shared ImageLoader in every case, so a null URL shows the placeholder drawable.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.accounts.Account;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.remotecontroller.phone.account.AccountHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xiaomi.mitv.socialtv.common.icon.IconInfo;

/**
 * Loads the system account's info in the background and shows it with the avatar.
 */
class AccountInfoLoadTask extends AsyncTask<Void, Void, IconInfo> {
    final LoginActivity activity;
    /**
     * Written on the worker thread in loadAccountInfo and read in showAccountInfo; AsyncTask runs
     * onPostExecute only after doInBackground has returned, so the read sees the lookup result.
     */
    private Account account;
    private DisplayImageOptions imageOptions;
    private ImageView avatarView;
    private TextView nameView;
    private TextView accountNameView;

    public AccountInfoLoadTask(LoginActivity activityIn, ImageView avatarImageView, TextView textView, TextView accountNameTextView) {
        activity = activityIn;
        avatarView = avatarImageView;
        nameView = textView;
        accountNameView = accountNameTextView;
        // The same placeholder drawable is used for an empty URI, while loading and on failure, so
        // a missing or unloadable avatar looks the same; images are cached in memory and on disk.
        imageOptions = (new DisplayImageOptions.Builder()).imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageForEmptyUri(R.drawable.head_portrait).showImageOnLoading(R.drawable.head_portrait).showImageOnFail(R.drawable.head_portrait).cacheInMemory(true).cacheOnDisk(true).build();
        Log.i("LoginActivity", "Account message view init task start");
    }

    protected IconInfo loadAccountInfo(Void avoid[]) {
        account = AccountHelper.getSystemAccount(activity);
        if (account == null) {
            Log.i("LoginActivity", "No system mi account login");
            return null;
        } else {
            return AccountHelper.getUserSimpleInfo(account.name);
        }
    }

    protected void showAccountInfo(IconInfo iconinfo) {
        String url = null;
        if (iconinfo != null) {
            url = iconinfo.getResolvedUrl();
            nameView.setText(iconinfo.getOriginalUrl());
            nameView.setVisibility(View.VISIBLE);
            accountNameView.setText(iconinfo.getThumbUrl());
            accountNameView.setVisibility(View.VISIBLE);
        } else {
            // The info lookup failed but an account exists: the name line is hidden with
            // INVISIBLE, which keeps its space in the layout, and only the account name is shown.
            if (account != null && account.name != null) {
                nameView.setVisibility(View.INVISIBLE);
                accountNameView.setText(account.name);
                accountNameView.setVisibility(View.VISIBLE);
            } else {
                Log.i("LoginActivity", "Get user simple info failed!");
            }
        }
        ImageLoader.getInstance().displayImage(url, avatarView, imageOptions);
    }

    @Override
    protected IconInfo doInBackground(Void... params) {
        return loadAccountInfo(params);
    }

    @Override
    protected void onPostExecute(IconInfo iconinfo) {
        showAccountInfo(iconinfo);
    }
}
