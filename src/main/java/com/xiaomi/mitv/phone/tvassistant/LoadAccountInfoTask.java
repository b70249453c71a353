package com.xiaomi.mitv.phone.tvassistant;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.remotecontroller.phone.account.AccountHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xiaomi.mitv.socialtv.common.icon.IconInfo;

/**
 * Loads the nickname and avatar of the account signed in on the TV, off the main thread. Without
 * info the nickname stays hidden and the account text already shown stays.
 */
class LoadAccountInfoTask extends AsyncTask<Void, Void, IconInfo> {
    final RemoteLoginActivity activity;
    private final ImageView iconView;
    private final TextView nicknameView;
    private final TextView accountView;
    private final String account;
    private final DisplayImageOptions imageOptions;

    LoadAccountInfoTask(RemoteLoginActivity activity, ImageView iconView, TextView nicknameView, TextView accountView,
            String account) {
        this.activity = activity;
        this.iconView = iconView;
        this.nicknameView = nicknameView;
        this.accountView = accountView;
        this.account = account;
        imageOptions = (new DisplayImageOptions.Builder()).imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageForEmptyUri(R.drawable.head_portrait).showImageOnLoading(R.drawable.head_portrait).showImageOnFail(R.drawable.head_portrait).cacheInMemory(true).cacheOnDisk(true).build();
    }

    @Override
    protected IconInfo doInBackground(Void... params) {
        return AccountHelper.getUserSimpleInfo(account);
    }

    @Override
    protected void onPostExecute(IconInfo iconInfo) {
        String url = null;
        if (iconInfo != null) {
            url = iconInfo.getResolvedUrl();
            nicknameView.setText(iconInfo.getOriginalUrl());
            nicknameView.setVisibility(View.VISIBLE);
            accountView.setText(iconInfo.getThumbUrl());
        } else {
            nicknameView.setVisibility(View.INVISIBLE);
        }
        ImageLoader.getInstance().displayImage(url, iconView, imageOptions);
    }
}
