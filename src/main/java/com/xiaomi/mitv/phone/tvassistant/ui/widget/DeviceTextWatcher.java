/*
 * Watches DeviceManageWidgetV4's text field and restyles its OK button according to whether the
 * field holds any text.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.R;

class DeviceTextWatcher implements TextWatcher {
		final DeviceManageWidgetV4 widget;
		DeviceTextWatcher(DeviceManageWidgetV4 dmw) {
			widget = dmw;
		}
		/**
		 * Only onTextChanged does any work; the other two callbacks are empty.
		 */
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Log.e("DeviceManageWidgetV4", "onTextChanged"); 
			Resources resources = widget.getResources();
			// An empty field gives the disabled colour with button_1. Any character, even a space,
			// gives white with button_2, although DeviceManageOkClickListenerV4 still rejects
			// whitespace-only names.
			if (s.length() == 0) {
				widget.okButton.setTextColor(resources
						.getColor(R.color.dialog_disable_color));
				widget.okButton.setBackgroundResource(R.drawable.button_1);

			} else {
				widget.okButton.setTextColor(resources.getColor(R.color.white));
				widget.okButton.setBackgroundResource(R.drawable.button_2);
			}
		}

	}
