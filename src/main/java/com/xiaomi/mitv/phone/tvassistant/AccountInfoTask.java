/*
 * Loads the active account's short profile on a background thread, then fills an avatar image, a
 * name label and a description label on the UI thread. doInBackground calls loadAccount, which
 * stores the active account in a field. onPostExecute passes the result to showAccount, which
 * reads that field to choose one of three display states. Because of this, loadAccount must run
 * before showAccount. showAccount also sets the activity's accountLoadComplete flag so the
 * activity can tell whether the account display is finished.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.accounts.Account;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evlerio.remotecontroller.phone.account.AccountHelper;
import com.xiaomi.mitv.socialtv.common.icon.IconInfo;

class AccountInfoTask extends AsyncTask {
  final MineActivity activity;
  private ImageView avatarView;
  private Account account;
  private TextView nameView;
  private TextView descView;
  private DisplayImageOptions displayOptions;
  private final int loggedInColor;
  private final int loggedOutColor;

  public AccountInfoTask(MineActivity activity, ImageView avatarView,
      TextView nameView, TextView descView) {
    this.activity = activity;
    this.avatarView = avatarView;
    this.nameView = nameView;
    this.descView = descView;

    // Every empty URL, in-progress load and failed load falls back to the head_portrait drawable,
    // and loaded images are cached in memory and on disk.
    this.displayOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        .showImageForEmptyUri(R.drawable.head_portrait).showImageOnLoading(R.drawable.head_portrait)
        .showImageOnFail(R.drawable.head_portrait)
        .cacheInMemory(true).cacheOnDisk(true).build();

    // Both label colors are resolved once here, so showAccount only has to pick between them.
    this.loggedInColor = activity.getResources().getColor(R.color.account_name_login_state_color);
    this.loggedOutColor = activity.getResources().getColor(R.color.account_name_logout_state_color);
  }

  protected IconInfo loadAccount(Void... params) {
    // Kept in a field because showAccount needs it to tell "no account" apart from "account
    // present but no profile".
    account = AccountHelper.getActiveAccount(activity);
    if (account == null) {
      Log.i("MineActivity", "No mi account login");
      return null;
    }
    return AccountHelper.getUserSimpleInfo(account.name);
  }

  protected void showAccount(IconInfo iconInfo) {
    // Stays null in the two branches without a profile, so the image loader shows the empty-URI
    // drawable.
    String resourceUrl = null;
    if (iconInfo != null) {
      resourceUrl = iconInfo.getResolvedUrl();
      activity.accountLoadComplete = true;
      nameView.setText(iconInfo.getOriginalUrl());
      nameView.setTextColor(loggedInColor);
      nameView.setVisibility(View.VISIBLE);

      descView.setText(iconInfo.getThumbUrl());
      descView.setVisibility(View.VISIBLE);
    } else if (account == null || account.name == null) {
      activity.accountLoadComplete = true;
      nameView.setText("未登录");
      nameView.setTextColor(loggedOutColor);
      nameView.setVisibility(View.VISIBLE);
      descView.setVisibility(View.INVISIBLE);
    } else {
      activity.accountLoadComplete = false;
      nameView.setVisibility(View.INVISIBLE);
      descView.setText(account.name);
      descView.setVisibility(View.VISIBLE);
    }
    ImageLoader.getInstance().displayImage(resourceUrl, avatarView,
        displayOptions);
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return loadAccount();
  }

  @Override
  protected void onPostExecute(Object object){
    // The cast holds because doInBackground returns only loadAccount's IconInfo or null.
    showAccount((IconInfo) object);
  }
}
