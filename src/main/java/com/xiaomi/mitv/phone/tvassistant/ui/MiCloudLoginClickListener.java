/*
 * Handles a tap on the account area of the management page. When the nickname shows an account, it
 * opens an external account settings screen. Otherwise it starts a login whose result goes to
 * AccountLoginCallback.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.xiaomi.mitv.socialtv.common.auth.XiaomiAccount;

class MiCloudLoginClickListener implements View.OnClickListener {
    final ManagementViewPage page;

    MiCloudLoginClickListener(ManagementViewPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // The login state is read from the nickname text, and any text other than the fixed
        // placeholder counts as logged in.
        if (!this.page.nicknameView.getText().toString().equals("未登录")) {
            ComponentName componentName = new ComponentName("com.xiaomi.xmsf",
                    "com.xiaomi.xmsf.account.ui.MiCloudSettingsActivity");
            try {
                Intent intent = new Intent();
                intent.setComponent(componentName);
                this.page.context.startActivity(intent);
                return;
            } catch (Exception e) {
                Log.e("ManagementViewPage",
                        "Fail to start activity." + e.toString());
                e.printStackTrace();
                return;
            }
        } else {
            new XiaomiAccount(this.page.context)
                    .login((Activity) this.page.context,
                            new AccountLoginCallback(this));
        }
    }
}
