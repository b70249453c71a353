/*
 * Click handler for the account name on the mine screen; it starts a login only while the name
 * shows the not-logged-in placeholder text.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.accounts.AccountManagerCallback;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evlerio.remotecontroller.phone.account.AccountHelper;

class LoginClickListener2 implements View.OnClickListener {
  final MineActivity activity;

  LoginClickListener2(MineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // Any other text, such as a real account name, makes the click do nothing.
    if ((this.activity.nameTextView).getText().toString().equals("未登录")) {
      // With a system account, LoginActivity is started for result with request code 0. Without
      // one, AccountHelper.loginAccount runs with no callback.
      if (AccountHelper.getSystemAccount(this.activity) != null) {
        this.activity.startActivityForResult(new Intent(this.activity, LoginActivity.class), 0);
      } else {
        AccountHelper.loginAccount((Activity) this.activity, (AccountManagerCallback) null);
      }
    }

  }
}
