/*
 * Moves the push subscription to one of two topics chosen by an operator number, using the
 * "last_desire" SharedPreferences as state shared with the push receivers. updateTopic records the
 * topic and clears its done flag before calling MiPushClient; the receivers' onCommandResult sets
 * the flag when a matching result arrives. subscribeOtt compares the target with the recorded
 * subscribe and unsubscribe state and issues only the missing steps, dropping an old topic before
 * subscribing the new one, with one-second pauses between calls.
 */
package com.xiaomi.mitv.phone.tvassistant.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mitv.phone.tvassistant.MiTVAssistantApplication;

public class PushTopicReceiver extends BroadcastReceiver {
    
    private static String TAG = "ConnectionChangedReceiver";
    private static String ACTION = "com.xiaomi.mitv.phone.tvassistant.CCR";
    /**
     * An empty topic returns without touching preferences. With isSub the topic goes into
     * last_push_topic and to MiPushClient.b, otherwise into last_unsub_topic and to
     * MiPushClient.c. The done flag is reset first so that only a result arriving for this topic
     * sets it again.
     */
    private void updateTopic(String topicTosub, boolean isSub) {
		Log.i(TAG, "sub push topic 6: " + topicTosub + " sub? " + isSub);

		if (topicTosub.isEmpty()) {
			return;
		}

		if (isSub) {
			MiTVAssistantApplication
					.getInstance()
					.getApplicationContext()
					.getSharedPreferences("last_desire", Context.MODE_PRIVATE)
					.edit().putString("last_push_topic", topicTosub).commit();

			MiTVAssistantApplication
					.getInstance()
					.getApplicationContext()
					.getSharedPreferences("last_desire", Context.MODE_PRIVATE)
					.edit().putBoolean("topic_subscrib_done", false).commit();

			MiPushClient.b(MiTVAssistantApplication.getInstance()
					.getApplicationContext(), topicTosub, null);
		} else {
			MiTVAssistantApplication
					.getInstance()
					.getApplicationContext()
					.getSharedPreferences("last_desire", Context.MODE_PRIVATE)
					.edit().putString("last_unsub_topic", topicTosub).commit();

			MiTVAssistantApplication
					.getInstance()
					.getApplicationContext()
					.getSharedPreferences("last_desire", Context.MODE_PRIVATE)
					.edit().putBoolean("topic_unsub_done", false).commit();

			MiPushClient.c(MiTVAssistantApplication.getInstance()
					.getApplicationContext(), topicTosub, null);
		}
	}
	/**
	 * Operator 0 targets cntv_new and 1 targets gitv_new; any other value, after -1 is replaced by
	 * the stored operator (default 0), returns with no change. Example: last_push_topic cntv_new
	 * with its flag true, nothing pending, operator 1: the unsubscribe state is cleared, cntv_new
	 * is unsubscribed, the thread sleeps one second, then gitv_new is subscribed.
	 */
	public void subscribeOtt(int operator){
        Log.i(TAG, "sub push topic: " + operator);
        
        int op = MiTVAssistantApplication.getInstance().getApplicationContext()
                .getSharedPreferences("last_desire", Context.MODE_PRIVATE).getInt("operator", 0);
               
        // -1 means use the stored operator
        if(operator==-1)
        {
           operator=op;
        }
        
        String cur_psta_topic = MiTVAssistantApplication.getInstance().getApplicationContext()
                .getSharedPreferences("last_desire", Context.MODE_PRIVATE).getString("last_push_topic", "");
        boolean cur_sub_flag = MiTVAssistantApplication.getInstance().getApplicationContext()
                .getSharedPreferences("last_desire", Context.MODE_PRIVATE).getBoolean("topic_subscrib_done", false);
        
        String cur_unsub_topic = MiTVAssistantApplication.getInstance().getApplicationContext()
                .getSharedPreferences("last_desire", Context.MODE_PRIVATE).getString("last_unsub_topic", "");
       
        boolean cur_unsub_flag = MiTVAssistantApplication.getInstance().getApplicationContext()
                .getSharedPreferences("last_desire", Context.MODE_PRIVATE).getBoolean("topic_unsub_done", false);
        
        
        String topicTomonitor = "";
        
        if (operator==0) {
            topicTomonitor = "mitv.assist.media.cntv_new";
        }else if(operator==1){
            topicTomonitor = "mitv.assist.media.gitv_new";
        }
        else
            return;
        
        // The target is both the last subscribed topic and the one waiting to be unsubscribed, so
        // the pending unsubscribe is dropped and the target is subscribed again. Two empty
        // preferences never match here because the target is never empty.
        if(cur_psta_topic.equalsIgnoreCase(cur_unsub_topic) && topicTomonitor.equalsIgnoreCase(cur_unsub_topic))
        {
            Log.i(TAG, "sub push topic 12");
            MiTVAssistantApplication.getInstance().getApplicationContext()
                    .getSharedPreferences("last_desire", Context.MODE_PRIVATE).edit().putString("last_unsub_topic", "").commit();

            MiTVAssistantApplication.getInstance().getApplicationContext()
                    .getSharedPreferences("last_desire", Context.MODE_PRIVATE).edit()
                    .putBoolean("topic_unsub_done",  true).commit();
            
            MiTVAssistantApplication.getInstance().getApplicationContext()
                    .getSharedPreferences("last_desire", Context.MODE_PRIVATE).edit()
                    .putBoolean("topic_subscrib_done",  false).commit();
            
            updateTopic(topicTomonitor, true);
            return;
        }
        
       
        // finish a pending unsubscribe first, otherwise clear its state
        if (!cur_unsub_topic.isEmpty() && !cur_unsub_flag) {
            // updateTopic rewrites the same pending topic and flag and repeats the MiPushClient.c
            // request; the sleep spaces it from the calls below.
            Log.i(TAG, "sub push topic 1"); 
            updateTopic(cur_unsub_topic,false);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        else
        {
            Log.i(TAG, "sub push topic 2");
            
            MiTVAssistantApplication.getInstance().getApplicationContext()
            .getSharedPreferences("last_desire", Context.MODE_PRIVATE).edit()
            .putString("last_unsub_topic", "").commit();

            MiTVAssistantApplication.getInstance().getApplicationContext()
            .getSharedPreferences("last_desire", Context.MODE_PRIVATE).edit()
            .putBoolean("topic_unsub_done",  true).commit();
            
        }
        
        
        // If the target is already recorded, nothing is sent when its flag is set; otherwise the
        // subscribe request is repeated.
        if(topicTomonitor.equalsIgnoreCase(cur_psta_topic))
        {
            if(cur_sub_flag)
            {
                Log.i(TAG, "sub push topic 3");
            }
            else
            {
                Log.i(TAG, "sub push topic 4");
                
                updateTopic(topicTomonitor, true);
            }
        }
        else
        {
            Log.i(TAG, "sub push topic 5");
            
            // An empty last_push_topic means there is no earlier subscription to drop, so only the
            // new subscribe runs.
            if (!cur_psta_topic.isEmpty())
            {

                updateTopic(cur_psta_topic, false);

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
             
            }
            updateTopic(topicTomonitor, true);
        }
        
    }
	/**
	 * Only the CCR action is handled; a missing ott extra reads as 0 and selects cntv_new. The
	 * sleeps inside subscribeOtt block the thread running onReceive for up to two seconds.
	 */
	@Override
    public void onReceive(Context context, Intent intent) {
		if (ACTION.equalsIgnoreCase(intent.getAction())) {
		    Bundle extras = intent.getExtras();
		    subscribeOtt(extras.getInt("ott"));
		}
	}
}
