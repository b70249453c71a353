/*
 * Relays two broadcasts to the push service: an alarm broadcast carrying a msg extra is passed to
 * showMatchedMessage, and a connected-state broadcast sets the push mode and, only when connected
 * is 1, calls restoreStoredMessages.
 */
package com.xiaomi.mitv.phone.tvassistant.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.MiTVAssistantApplication;

public class PushAlarmReceiver extends BroadcastReceiver {
	private static String TAG = "PushAlarmReceiver";
	

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (action.equals(MyPushReceiver.PUSH_ALARM_ACTION)) {
			if (intent.hasExtra("msg")) {
				Log.i(TAG, "receive push alarm msg: "
						+ intent.getStringExtra("msg"));
				MiTVAssistantApplication.getPushService()
						.showMatchedMessage(intent.getStringExtra("msg"));
			}
		}
		else if (action.equals(MyPushReceiver.PUSH_CONNECTEDNOW_ACTION))
		{
		    // A missing connected extra reads as 0, so setPushMode(0) runs and stored messages are
		    // not restored.
		    int connected = intent.getIntExtra("connected", 0);
		    MiTVAssistantApplication.getPushService().setPushMode(connected);
		    
		    if(connected == 1)
		    {
		        MiTVAssistantApplication.getPushService().restoreStoredMessages();
		    }
		}
	}
}
