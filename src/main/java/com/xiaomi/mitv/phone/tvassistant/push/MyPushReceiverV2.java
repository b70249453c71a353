/*
 * Receives push callbacks and hands each to MiTVAssistantApplication.getPushService() as an
 * android.os.Message: command results with what 1 after a register result whose c() is 0 and 3
 * otherwise, delivered messages with what 2. Command results also close the topic requests that
 * PushTopicReceiver records in the "last_desire" SharedPreferences. onReceiveMessage sets ott from
 * the message topic, treating a message with no topic like one from gitv_new.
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

import java.util.List;

@SuppressLint("NewApi")
public class MyPushReceiverV2 extends PushMessageReceiver {

	private static String TAG = "MiTVAssistantPushReceiver";
	private static String ACTION = "com.xiaomi.mitv.phone.tvassistant.CCR";

	public static String PUSH_ALARM_ACTION = "com.xiaomi.mitv.phone.tvassistant.PUSH_ALARM";
	public static String PUSH_CONNECTEDNOW_ACTION = "com.xiaomi.mitv.phone.tvassistant.CONNECTEDNOW";

	// topic state
	private static int ott = 0;
	private static int MAX_SUBSCRIBE_COUNT = 6;
	private static int SUPPORTED_MSG_VERSION = 1;
	private static int MSG_WHAT_RECEIVED = 2;

	private static String TYPE_MOVIE = "movie";
	private static String TYPE_APK = "apk";
	private static String TYPE_AD = "AD";
	private static String TYPE_3VIDEO = "3video";
	
	/**
	 * These hold the same 0 and 1 that onReceiveMessage stores in ott for the cntv_new and
	 * gitv_new topics.
	 */
	private static int MODE_CNTV = 0;
	private static int MODE_GITV = 1;

	/**
	 * The command name from a() picks the message resource and c() equal to 0 picks its success
	 * form, formatted with the first argument (both for accept-time); failure forms are formatted
	 * with d(), and unknown commands send d() as is.
	 */
	@Override
	public void onCommandResult(Context context, MiPushCommandMessage commandResult) {
		Log.i(TAG, "onCommandResult is called. " + commandResult.toString());

		String command = commandResult.a();
		List<String> arguments = commandResult.b();
		// Both fall back to null when the argument list is null or has fewer than one or two
		// entries.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
				.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
				.get(1) : null);
		String logInfo = null;

		// Stays 3 except for a register result with c() of 0, which sends 1 and the shared
		// MyPushReceiver.PUSH_REGISTER_OK text.
		int what = 3;
		if ("register".equals(command)) {
			if (commandResult.c() == 0) {
				what = 1;
				logInfo = MyPushReceiver.PUSH_REGISTER_OK;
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
				// Only a result whose first argument equals last_push_topic, ignoring case, marks
				// topic_subscrib_done; results for other topics change nothing.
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
				// On a match the pending unsubscribe is closed: topic_unsub_done becomes true and
				// last_unsub_topic is emptied, so the next subscribeOtt call takes its
				// nothing-pending path.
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
	 * Example: topic gitv_new sets ott to 1, cntv_new sets 0, a null topic also sets 1, and any
	 * other topic is logged and the message dropped before reaching the push service; otherwise
	 * the content from b() goes out with what 2.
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
		else
		{
			ott = 1;
		}
		
		Message msg = Message.obtain();
        msg.obj = content;
        Log.e(TAG,content);
		msg.what = 2;
		MiTVAssistantApplication.getPushService()
				.sendMessage(msg);
	}

}
