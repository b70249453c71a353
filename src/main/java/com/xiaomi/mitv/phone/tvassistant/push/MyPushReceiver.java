/*
 * Receives push callbacks and forwards each as an android.os.Message to
 * MiTVAssistantApplication.getPushService(): command results with what 1 after a register result
 * whose c() is 0 and what 3 otherwise, delivered messages with what 2. Command results also
 * complete the topic bookkeeping in the "last_desire" SharedPreferences that PushTopicReceiver
 * fills before each topic request. unsubOldTopic resets that bookkeeping and drops two older
 * topics, and returns at once after it has committed unsubflag.
 */
package com.xiaomi.mitv.phone.tvassistant.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mitv.phone.tvassistant.MiTVAssistantApplication;
import com.xiaomi.mitv.phone.tvassistant.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class MyPushReceiver extends PushMessageReceiver {

	/**
	 * Sent as msg.obj with what 1; MyPushReceiverV2 sends the same text, so both receivers report
	 * a register the same way.
	 */
	public static final String PUSH_REGISTER_OK = "Register push success.";
	static String TAG = "MiTVAssistantPushReceiver";
	static String action = "com.xiaomi.mitv.phone.tvassistant.CCR";

	/**
	 * Intent actions that PushAlarmReceiver checks incoming broadcasts against.
	 */
	public static String PUSH_ALARM_ACTION = "com.xiaomi.mitv.phone.tvassistant.PUSH_ALARM";
	public static String PUSH_CONNECTEDNOW_ACTION = "com.xiaomi.mitv.phone.tvassistant.CONNECTEDNOW";

	
    /**
     * Set to 0 by a message from cntv_new and to 1 by one from gitv_new; an untagged message
     * leaves it unchanged.
     */
    static int ott = 0;
    static int MAX_NOTIFICATION_MSG = 4;
    static int SUPPORTED_MSG_VERSION = 1;
    
    /**
     * Current time formatted as MM-dd hh:mm:ss, with hours on the 12-hour clock.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getSimpleDate(){
        SimpleDateFormat    formatter    =   new    SimpleDateFormat    ("MM-dd hh:mm:ss");
        Date    curDate    =    new    Date(System.currentTimeMillis());
        return    formatter.format(curDate);
    }
    
	/**
	 * Clears last_push_topic and last_unsub_topic and sets topic_subscrib_done false and
	 * topic_unsub_done true, so the next PushTopicReceiver.subscribeOtt call sees no earlier topic
	 * and no pending unsubscribe and goes straight to subscribing its target. unsubflag is
	 * committed only at the end, so if the process stops earlier the whole sequence runs again on
	 * the next call.
	 */
	static void unsubOldTopic() {
		boolean did_unsub = MiTVAssistantApplication
				.getInstance()
				.getApplicationContext()
				.getSharedPreferences("last_desire", Context.MODE_PRIVATE)
				.getBoolean("unsubflag", false);

		if (did_unsub == true) {
			return;
		}
		Log.i(TAG, "enter unsubOldTopic");
		// Each write uses commit(), which is synchronous, so the reset state is stored before
		// MiPushClient.c is called.
		MiTVAssistantApplication
				.getInstance()
				.getApplicationContext()
				.getSharedPreferences("last_desire", Context.MODE_PRIVATE)
				.edit().putString("last_push_topic", "").commit();

		MiTVAssistantApplication
				.getInstance()
				.getApplicationContext()
				.getSharedPreferences("last_desire", Context.MODE_PRIVATE)
				.edit().putBoolean("topic_subscrib_done", false).commit();

		MiTVAssistantApplication
				.getInstance()
				.getApplicationContext()
				.getSharedPreferences("last_desire", Context.MODE_PRIVATE)
				.edit().putString("last_unsub_topic", "").commit();

		MiTVAssistantApplication
				.getInstance()
				.getApplicationContext()
				.getSharedPreferences("last_desire", Context.MODE_PRIVATE)
				.edit().putBoolean("topic_unsub_done", true).commit();

		// unsubscribe all working topic
		MiPushClient.c(MiTVAssistantApplication.getInstance().getApplicationContext(),
				"mitv.assist.media.cntv", null);

		// Blocks the calling thread for one second between the two MiPushClient.c calls; an
		// interrupt just prints a trace and continues.
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		MiPushClient.c(MiTVAssistantApplication.getInstance().getApplicationContext(),
				"mitv.assist.media.gitv", null);
		
		MiTVAssistantApplication
				.getInstance()
				.getApplicationContext()
				.getSharedPreferences("last_desire", Context.MODE_PRIVATE)
				.edit().putBoolean("unsubflag", true).commit();
	}

	/**
	 * The name from commandResult.a() picks the branch and c() equal to 0 picks the success text,
	 * formatted with the first argument (both arguments for accept-time); other results are
	 * formatted with d(), and unknown commands send d() as is.
	 */
	@Override
	public void onCommandResult(Context context, MiPushCommandMessage commandResult) {
		Log.i(TAG, "onCommandResult is called. " + commandResult.toString());

		String command = commandResult.a();
		List<String> arguments = commandResult.b();
		// A one-element list gives cmdArg1 and a null cmdArg2; a null list gives both null.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
				.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
				.get(1) : null);
		String logInfo = null;

		int what = 3;
		if ("register".equals(command)) {
			if (commandResult.c() == 0) {
				what = 1;
				logInfo = PUSH_REGISTER_OK;
			} else {
				logInfo = context.getString(R.string.register_fail);
			}
		} else if ("set-alias".equals(command)) {
			if (commandResult.c() == 0) {
				logInfo = context.getString(R.string.set_alias_success,
						cmdArg1);
			} else {
				logInfo = context.getString(R.string.set_alias_fail,
						commandResult.d());
			}
		} else if ("unset-alias".equals(command)) {
			if (commandResult.c() == 0) {
				logInfo = context.getString(R.string.unset_alias_success,
						cmdArg1);
			} else {
				logInfo = context.getString(R.string.unset_alias_fail,
						commandResult.d());
			}
		} else if (MiPushClient.a
				.equals(command)) {
			if (commandResult.c() == 0) {
				logInfo = context.getString(R.string.subscribe_topic_success,
						cmdArg1);
				// topic_subscrib_done is set only when the reported topic equals last_push_topic,
				// ignoring case; results for other topics leave the preferences untouched.
				String last_subtopic = context
						.getSharedPreferences("last_desire",
								Context.MODE_PRIVATE).getString(
								"last_push_topic", "");
				if (cmdArg1 != null) {
					if (cmdArg1.equalsIgnoreCase(last_subtopic)) {
						context.getSharedPreferences("last_desire",
								Context.MODE_PRIVATE).edit()
								.putBoolean("topic_subscrib_done", true)
								.commit();
					}
				}
			} else {
				logInfo = context.getString(R.string.subscribe_topic_fail,
						commandResult.d());
			}
		} else if (MiPushClient.b
				.equals(command)) {
			if (commandResult.c() == 0) {
				logInfo = context.getString(R.string.unsubscribe_topic_success,
						cmdArg1);
				// On a match with last_unsub_topic the pending unsubscribe is closed, and the
				// emptied last_unsub_topic makes subscribeOtt take its nothing-pending path.
				String last_subtopic = context
						.getSharedPreferences("last_desire",
								Context.MODE_PRIVATE).getString(
								"last_unsub_topic", "");
				if (cmdArg1 != null) {
					if (cmdArg1.equalsIgnoreCase(last_subtopic)) {
						context.getSharedPreferences("last_desire",
								Context.MODE_PRIVATE).edit()
								.putBoolean("topic_unsub_done", true).commit();
						context.getSharedPreferences("last_desire",
								Context.MODE_PRIVATE).edit()
								.putString("last_unsub_topic", "").commit();
					}
				}
			} else {
				logInfo = context.getString(R.string.unsubscribe_topic_fail,
						commandResult.d());
			}
		} else if ("accept-time"
				.equals(command)) {
			if (commandResult.c() == 0) {
				logInfo = context.getString(R.string.set_accept_time_success,
						cmdArg1, cmdArg2);
			} else {
				logInfo = context.getString(R.string.set_accept_time_fail,
						commandResult.d());
			}
		} else {
			logInfo = commandResult.d();
		}

		Log.i(TAG, "received push command: " + logInfo);
		Message msg = Message.obtain();
		msg.obj = logInfo;
		msg.what = what;
		MiTVAssistantApplication.getPushService()
				.sendMessage(msg);
	}

	
	/**
	 * Forwards the content from message.b() with what 2. A message tagged cntv_new or gitv_new
	 * updates ott first, one tagged with any other topic is logged and dropped, and one with a
	 * null d() is forwarded without touching ott.
	 */
	@Override
	public void onReceiveMessage(Context context, MiPushMessage message) {
		Log.i(TAG, "onReceiveMessage is called. " + message.toString());
		String content = message.b();

		String currentTopic = message.d();
		
		Log.i(TAG, "currentTopic: " + currentTopic);
		
		if(currentTopic!=null)
		{
			if("mitv.assist.media.cntv_new".equalsIgnoreCase(currentTopic))
			{
				ott = 0;
			}
			else if("mitv.assist.media.gitv_new".equalsIgnoreCase(currentTopic))
			{
				ott = 1;
			}
			else
			{
				Log.w(TAG, "illegal topic");
				return;
			}
		}
		
		
		Message msg = Message.obtain();
        msg.obj = content;
        Log.e(TAG,content);
		msg.what = 2;
		MiTVAssistantApplication.getPushService()
				.sendMessage(msg);

	}
}
