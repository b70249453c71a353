/*
 * On confirm, joins the popup's four trimmed IP fields into a dotted address and logs it. An
 * incomplete address gets a short toast. Otherwise IpInputManager.checkIpReachable receives it,
 * with an IpSearchCallback for the result.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.xiaomi.mitv.phone.tvassistant.util.IpInputManager;

class IpConfirmClickListener implements View.OnClickListener {

    final IpInputPopup popup;

    IpConfirmClickListener(IpInputPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View button) {
        String field1 = popup.ipField1.getText().toString().trim();
        String field2 = popup.ipField2.getText().toString().trim();
        String field3 = popup.ipField3.getText().toString().trim();
        String field4 = popup.ipField4.getText().toString().trim();
        String ip = field1 + "." + field2 + "." + field3 + "." + field4;
        Log.i(IpInputPopup.TAG, "get input ip: " + ip);
        String[] ipParts = ip.split("\\.");
        // Splitting drops trailing empty strings, so "1.2.3." yields only 3 parts and an empty
        // fourth field is caught by the length test; the first three fields are checked directly.
        if (ipParts.length < 4 || field1.isEmpty() || field2.isEmpty() || field3.isEmpty()) {
            Toast.makeText(popup.context, "输入的 IP 不完整", Toast.LENGTH_SHORT).show();
        } else {
            IpInputManager.checkIpReachable(ip, new IpSearchCallback(this));
        }
    }
}
