/*
 * Builds the password-entry page when Next is clicked on the first page, wires its show-password
 * toggle and Next button, and slides it in as page one. The title is filled with the value from
 * queryRemoteBinderInfo. The entered text is kept in activity.passwordEdit for other listeners to
 * read. Device search is paused while the user types.
 */
package com.xiaomi.mitv.phone.tvassistant.fastlink;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

final class NextPageListener implements View.OnClickListener {
    final WifiSettingActivity activity;

    NextPageListener(WifiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        View pagecontent = LayoutInflater.from(activity).inflate(R.layout.page_fastlink_2, null);
        activity.pages[1] = pagecontent;

        TextView titleView = (TextView) pagecontent.findViewById(R.id.fastlink_wifisetting_password_title);
        titleView.setText(String.format(activity.getResources().getString(R.string.fastlink_wifisetting_wifi_password), activity.queryRemoteBinderInfo()));
        // Stored on the activity because PasswordToggleListener and PasswordNextListener read this
        // field.
        activity.passwordEdit = (EditText) pagecontent.findViewById(R.id.fastlink_wifisetting_password_edit);
        ImageView showPass = (ImageView) pagecontent.findViewById(R.id.fastlink_wifisetting_password_show);
        showPass.setOnClickListener(new PasswordToggleListener(activity));
        TextView nextButton = (TextView) pagecontent.findViewById(R.id.fastlink_wifisetting_next);
        nextButton.setOnClickListener(activity.nextClickListener);

        // Cleared so a pending timeout does not leave the password page.
        activity.deviceSearchEnabled = false;
        activity.pageSwitch.switchToPage(pagecontent, true);
        // Incremented rather than assigned: from page 0 this gives 1, matching pages[1].
        activity.pageIndex += 1;
    }
}
