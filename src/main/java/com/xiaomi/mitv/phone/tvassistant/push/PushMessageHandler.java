/*
 * Turns push events that arrive as Handler messages into system notifications, either at once or
 * later. A registration result (what 1) drops the old topic and sends a broadcast. A JSON payload
 * (what 2) is routed by its date fields: a p_date payload is scheduled through an AlarmManager
 * broadcast and kept in the single pointedMsg entry of the Push_Msg preferences. A d_date payload
 * is shown at once in push mode 1, or otherwise saved into a ring of numbered slots that
 * restoreStoredMessages and showMatchedMessage later read back into showNotification. The lastid
 * key is state shared by the saving, immediate-show and restore paths.
 */
package com.xiaomi.mitv.phone.tvassistant.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;

import com.xiaomi.mitv.phone.assistant.homepage.TopicActivity;
import com.xiaomi.mitv.phone.tvassistant.MiTVAssistantApplication;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.statistic.ResultCode;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageHandler extends Handler {

	/**
	 * Used for system services, PendingIntents and broadcasts; preferences are read through the
	 * application instance instead.
	 */
	private Context context;
	/**
	 * Only the value 1 is tested; any other value, including the default 0, makes delivery-time
	 * messages be stored instead of shown.
	 */
	private int pushMode = 0;
	
	public PushMessageHandler(Context context) {
		super();
		this.context = context;
	}
	// save the pushed message, earliest message will be overwritten
    private void saveMessage(String msg, boolean isPointedMessage) {
        Log.i(MyPushReceiver.TAG, "save msg:" + msg);
        // A pointed message takes one entry, so a newer one replaces the previous one.
        if(isPointedMessage){
        	MiTVAssistantApplication.getInstance().getApplicationContext().getSharedPreferences("Push_Msg", Context.MODE_PRIVATE)
        	.edit().putString("pointedMsg", msg).commit();
        }else{
        	// With no stored lastid the default is MAX_NOTIFICATION_MSG, so the first save goes to
        	// slot (MAX+1) % MAX, which is slot 1. Later saves go to 2, and so on up to MAX-1,
        	// then wrap to 0 and overwrite the oldest slot.
        	int lastid = MiTVAssistantApplication.getInstance().getApplicationContext().getSharedPreferences("Push_Msg", Context.MODE_PRIVATE)
        			.getInt("lastid", MyPushReceiver.MAX_NOTIFICATION_MSG);
            lastid++;
            int pos = lastid % MyPushReceiver.MAX_NOTIFICATION_MSG;
            MiTVAssistantApplication.getInstance().getApplicationContext().getSharedPreferences("Push_Msg", Context.MODE_PRIVATE)
                    .edit().putString(String.valueOf(pos), msg).commit();
            // The stored lastid is the slot index, not a running count, so it stays below
            // MAX_NOTIFICATION_MSG and cannot grow without bound.
            MiTVAssistantApplication.getInstance().getApplicationContext().getSharedPreferences("Push_Msg", Context.MODE_PRIVATE)
                    .edit().putInt("lastid", pos).commit();
        }
    }

    /**
     * Builds the moment date/hour:00:00 in the default time zone and compares it with the current
     * time. A result >= 0 means the moment has not yet passed.
     */
    private int compareWithNow(String dateStr, int hour) {
        java.util.Calendar cal = java.util.Calendar.getInstance();

        int[] dateArray = parseDate(dateStr);
        java.util.Calendar cal2 = java.util.Calendar.getInstance();
        cal2.set(Calendar.YEAR, dateArray[0]);
        // Calendar months are zero-based, so month 1 in the string becomes 0 here.
        cal2.set(Calendar.MONTH, dateArray[1] - 1);
        cal2.set(Calendar.DATE, dateArray[2]);

        cal2.set(Calendar.HOUR_OF_DAY, hour);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);

        return cal2.compareTo(cal);
    }

    /**
     * Splits a "year-month-day" string on '-' into ints. It returns null for a null input, and
     * Integer.valueOf throws NumberFormatException on a non-numeric part. Callers index three
     * elements, so a string with fewer parts makes them throw.
     */
    private int[] parseDate(String dateStr) {
        int[] list = null;
        if (dateStr != null) {
            String[] temp = dateStr.split("-");
            list = new int[temp.length];
            for (int i = 0; i < temp.length; i++) {
                list[i] = Integer.valueOf(temp[i]);
            }
        }
        return list;
    }

    /**
     * Builds the same date/hour:00:00 moment as compareWithNow, here for use as an alarm trigger
     * time.
     */
    private java.util.Calendar toCalendar(String dateStr, int hour) {
        int[] dateArray = parseDate(dateStr);
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.set(Calendar.YEAR, dateArray[0]);
        cal.set(Calendar.MONTH, dateArray[1] - 1);
        cal.set(Calendar.DATE, dateArray[2]);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return cal;
    }

    /**
     * Scans slots 0 to MAX-1, so it reads the entries saveMessage writes but never the pointedMsg
     * entry.
     */
    public void restoreStoredMessages() {
        // show all stored notification messages that have not expired, then remove them
        for (int i = 0; i < MyPushReceiver.MAX_NOTIFICATION_MSG; i++) {
            String value = MiTVAssistantApplication.getInstance().getApplicationContext().getSharedPreferences("Push_Msg", Context.MODE_PRIVATE)
                    .getString(String.valueOf(i), "");
            if (!value.isEmpty()) {
                try {
                    JSONObject json = new JSONObject(value);
                    String pdate = json.optString("p_date");
                    int phour = json.optInt("p_hour");
                    String ddate = json.optString("d_date");
                    int dhour = json.optInt("d_hour");
                    Time time = new Time();
                    time.setToNow();
                    // A slot without d_date is never shown, but the finally block still removes
                    // it.
                    if (!ddate.isEmpty()) {
                        if (compareWithNow(ddate, dhour) >= 0) {
                            // The slot index doubles as the notification id and the PendingIntent
                            // request code.
                            showNotification(value, i);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether the message was shown, expired or failed to parse, so every
                    // non-empty slot is cleared after one pass.
                    MiTVAssistantApplication.getInstance().getApplicationContext().getSharedPreferences("Push_Msg", Context.MODE_PRIVATE).edit()
                            .remove(String.valueOf(i)).commit();
                }
            }
        }
        // reset the message store index
        MiTVAssistantApplication.getInstance().getApplicationContext().getSharedPreferences("Push_Msg", Context.MODE_PRIVATE).edit().putInt("lastid", 0)
                .commit();
    }


    /**
     * The mode takes effect for messages handled after this call; those already stored are
     * unaffected.
     */
    public void setPushMode(int mode) {
    	pushMode = mode;
    }
    
    public void showMatchedMessage(String name) {
        for (int i = 0; i < MyPushReceiver.MAX_NOTIFICATION_MSG; i++) {
            String value = MiTVAssistantApplication.getInstance().getApplicationContext().getSharedPreferences("Push_Msg", Context.MODE_PRIVATE)
                    .getString(String.valueOf(i), "");
            if (!value.isEmpty()) {
                // The whole stored JSON string is compared with the argument, ignoring case, not
                // just its name field.
                if (value.equalsIgnoreCase(name)) {
                    showNotification(value, i);
                    MiTVAssistantApplication.getInstance().getApplicationContext().getSharedPreferences("Push_Msg", Context.MODE_PRIVATE).edit()
                            .remove(String.valueOf(i)).commit();
                    // Only the first matching slot is shown, and the pointed message is checked
                    // only when no slot matched.
                    return;
                }
            }
        }
        String pointedMsg = MiTVAssistantApplication.getInstance().getApplicationContext().getSharedPreferences("Push_Msg", Context.MODE_PRIVATE)
        		.getString("pointedMsg", "");
        if(!pointedMsg.isEmpty()){
        	if(pointedMsg.equalsIgnoreCase(name)){
        		// Id MAX+1 lies outside the slot range 0 to MAX-1, so this notification neither
        		// replaces a slot's notification nor shares its PendingIntent.
        		showNotification(pointedMsg, MyPushReceiver.MAX_NOTIFICATION_MSG + 1);
        		MiTVAssistantApplication.getInstance().getApplicationContext().getSharedPreferences("Push_Msg", Context.MODE_PRIVATE)
                .edit().remove("pointedMsg").commit();
        	}
        }

    }

    // extract data from push message and show a notification
    public void showNotification(String msg, int pos) {
        Log.i(MyPushReceiver.TAG, "process msg:" + msg);
        String mName = null;
        long mID = -1;
        String mTips = null;
        int mType = 0;
        int ci = 0;
        // A parse failure resets id and name together, which makes the check below skip the
        // notification.
        try {
            JSONObject json = new JSONObject(msg);
            // optLong yields 0 when id is absent, so a missing id still passes the -1 check below.
            mID = json.optLong("id");
            Log.i(MyPushReceiver.TAG, "process msg mID:" + mID);
            mName = json.getString("name");
            Log.i(MyPushReceiver.TAG, "process msg mName:" + mName);
            mType = json.optInt("type", 0);
            ci = json.optInt("ci");
            // getString throws when focus is absent, so a payload without focus is rejected as a
            // whole, even with a valid id and name.
            mTips = json.getString("focus");
        } catch (JSONException e) {
            e.printStackTrace();
            mTips = null;
            mID = -1;
            mName = null;
        }
        if (mID != -1 && mName != null) {
            NotificationManager notiManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = new Intent();
            // A type other than 1, 2 or 3 leaves the intent without a target, yet the notification
            // is still posted.
            // A topic opens the topic page. The video and actor screens are reached by the actions
            // BannerOpener fires for the same ids.
            if (mType == 1) {
                intent.setAction("com.xiaomi.mitv.phone.assistant.action.STARTUP_VIDEO");
                intent.putExtra("mediaID", mID);
                intent.putExtra("name", mName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("src", "push");
                intent.putExtra("ott", MyPushReceiver.ott);
                // ci is added only when non-zero, since optInt yields 0 both for a missing ci and
                // for ci 0.
                if (ci != 0)
                    intent.putExtra("ci", ci);
            }else if (mType == 2) {
                intent.setClass(context, TopicActivity.class);
                // The topic page takes the id as a String, while detail and actor screens take a long.
                intent.putExtra("cid", String.valueOf(mID));
                intent.putExtra("cname", mName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("src", "push");
                intent.putExtra("ott", MyPushReceiver.ott);
            }else if (mType == 3) {
                intent.setAction("com.xiaomi.mitv.phone.assistant.action.STARTUP_ACTOR");
                intent.putExtra("ActorID", mID);
                intent.putExtra("ActorName", mName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("src", "push");
                intent.putExtra("ott", MyPushReceiver.ott);
            }

            // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same
            // request code. A notification re-posted under the same pos therefore opens the latest
            // payload.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, pos, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            Notification n = new Notification.Builder(context).setAutoCancel(true).setContentTitle(mName)
                    .setContentText(mTips).setContentIntent(pendingIntent).setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(System.currentTimeMillis()).build();
            // Set after build(), so these defaults apply on top of what the builder produced.
            n.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;

            // Posting with an id already in use replaces that notification rather than adding a
            // new one.
            notiManager.notify(pos, n);
        } else
            Log.e(MyPushReceiver.TAG, "incorrect data from push message");
    }

    // schedule a Alarm to show the push message notification delayedly
    public void scheduleAlarm(String date, int hour, String last_msg) {
        // The date must be in "year-month-day" form, otherwise parseDate or the array indexing
        // throws to the caller.
        java.util.Calendar cal = toCalendar(date, hour);
        Log.d(MyPushReceiver.TAG, "set to calendar :" + cal.toString());

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(MyPushReceiver.PUSH_ALARM_ACTION);
        intent.putExtra("msg", last_msg);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending alarm from this
        // method. Only the latest pointed message stays scheduled, matching the single pointedMsg
        // entry.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // An RTC alarm does not wake the device; it fires once the device is next awake after the
        // trigger time.
        am.set(AlarmManager.RTC, cal.getTimeInMillis(), pi);
    }
    
	@Override
	public void handleMessage(Message msg) {
		// The cast runs before the what check, so obj must be a String (or null) for every message
		// type.
		String s = (String) msg.obj;
		if (msg.what == 1) {
			Log.i(MyPushReceiver.TAG, "push client register ok");
			// drop the old push topic
            MyPushReceiver.unsubOldTopic();
            
            Intent intent = new Intent(MyPushReceiver.action);
            // ott is sent as -1 in this broadcast, while notification intents carry
            // MyPushReceiver.ott.
            intent.putExtra("ott", -1);
            context.sendBroadcast(intent);
            
        } else if (msg.what == 2) {
            Log.i(MyPushReceiver.TAG, "received msg:" + s);

            // report the received push message
            StatisticManager.getInstance(context.getApplicationContext())
                    .reportReceivedPush(ResultCode.SUCC, null);
            
            // The statistics report above runs before parsing, so malformed or unsupported
            // payloads are also counted as received.
            try {
                JSONObject json = new JSONObject(s);
                int version = json.optInt("version");
                // optInt yields 0 when version is absent, so such a payload is accepted only if
                // SUPPORTED_MSG_VERSION is 0.
                if (version != MyPushReceiver.SUPPORTED_MSG_VERSION) {
                    Log.i(MyPushReceiver.TAG, "skip not support msg version: " + version);
                    return;
                }
                String pdate = json.optString("p_date");
                int phour = json.optInt("p_hour");
                String ddate = json.optString("d_date");
                int dhour = json.optInt("d_hour");
                Time time = new Time();
                time.setToNow();
                // p_date takes precedence when both dates are present. A present but empty p_date
                // lands in the expired branch and is never treated as a delivery message.
                if (json.has("p_date")) {
                    // pointed time push message
                    if (!pdate.isEmpty() && compareWithNow(pdate, phour) >= 0) {
                        scheduleAlarm(pdate, phour, s);
                        saveMessage(s, true);
                    } else {
                        // message expired, skip.
                        Log.i(MyPushReceiver.TAG, "expired message1, skip");
                    }
                } else if (json.has("d_date")) {
                    // delivery time push message
                	if(pushMode == 1){
                		// show the notification immediately
                		if (!ddate.isEmpty() && compareWithNow(ddate, dhour) >= 0) {
                            // Advances lastid exactly as saveMessage does, but without writing the
                            // payload. The slot keeps its old content, and the next saved message
                            // moves one slot further.
                            int lastid = MiTVAssistantApplication.getInstance().getApplicationContext()
                                    .getSharedPreferences("Push_Msg", Context.MODE_PRIVATE)
                                    .getInt("lastid", MyPushReceiver.MAX_NOTIFICATION_MSG);
                            lastid++;
                            int pos = lastid % MyPushReceiver.MAX_NOTIFICATION_MSG;
                            MiTVAssistantApplication.getInstance().getApplicationContext().getSharedPreferences("Push_Msg", Context.MODE_PRIVATE)
                                    .edit().putInt("lastid", pos).commit();
                            showNotification(s, pos);
                        } else {
                            // message expired, give up.
                            Log.i(MyPushReceiver.TAG, "expired message, skip");
                        }
                	}else {
                        // the notification will be shown after the delivery event come
                		saveMessage(s, false);
                	}
                	
                } else {
                    // Neither date key is present, so the payload is dropped without being stored.
                    Log.w(MyPushReceiver.TAG, "illegal message, without date info");
                }
            } catch (Exception e) {
                // Catches JSON errors and date-parsing failures alike, so a bad payload is logged
                // and dropped without reaching any later step.
                e.printStackTrace();
            }
        }
	}
    
}
