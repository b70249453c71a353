/*
 * Rebuilds the password-entry page from the retry page so the user can enter the password again,
 * with the same wiring as NextPageListener. Device search is turned off, so the timeout does
 * nothing while the user edits. Unlike the forward path, switchToPage gets false and pageIndex is
 * assigned rather than incremented.
 */
package com.xiaomi.mitv.phone.tvassistant.fastlink;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

final class RetryPasswordListener implements View.OnClickListener {
    final WifiSettingActivity activity;

    RetryPasswordListener(WifiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        View pagecontent = LayoutInflater.from(activity).inflate(R.layout.page_fastlink_2, null);
        activity.pages[1] = pagecontent;

        TextView titleView = (TextView) pagecontent.findViewById(R.id.fastlink_wifisetting_password_title);
        titleView.setText(String.format(activity.getResources().getString(R.string.fastlink_wifisetting_wifi_password), activity.queryRemoteBinderInfo()));
        activity.passwordEdit = (EditText) pagecontent.findViewById(R.id.fastlink_wifisetting_password_edit);
        ImageView showPass = (ImageView) pagecontent.findViewById(R.id.fastlink_wifisetting_password_show);
        // The new toggle's visible flag starts false, whatever the toggle on the earlier page
        // held.
        showPass.setOnClickListener(new PasswordToggleListener(activity));
        TextView nextButton = (TextView) pagecontent.findViewById(R.id.fastlink_wifisetting_next);
        nextButton.setOnClickListener(activity.nextClickListener);

        activity.deviceSearchEnabled = false;
        activity.pageSwitch.switchToPage(pagecontent, false);
        // Assigned directly because this runs from page 3, where incrementing would give 4.
        activity.pageIndex = 1;
    }
}
