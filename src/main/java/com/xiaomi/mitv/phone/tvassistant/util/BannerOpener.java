/*
 * Turns a banner into an activity launch. Only BulletItem banners are handled, and their type
 * picks one of three startup actions. Each action carries the item's timestamp as the id and its
 * text as the name. Any other type or banner class is only logged.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.ui.bullet.BulletItem;
import com.xiaomi.mitv.socialtv.common.net.app.model.BaseAppInfo;

public class BannerOpener {
	private static final String TAG = BannerOpener.class.getCanonicalName();
	public static void openBanner(Context context, BaseAppInfo banner) {
		Log.d(TAG, "openAssistantVideoActivity");
		// Banners that are not a BulletItem fall to the final else and are only logged; nothing is
		// started.
		if(banner instanceof BulletItem) {
			BulletItem bi = (BulletItem)banner;
			// Type 1 opens a video, 2 a topic and 3 an actor, and each branch sends getTimestamp()
			// as the id.
			if (bi.getType() == 1) {
				Intent intent = new Intent();
				intent.setAction(
						"com.xiaomi.mitv.phone.assistant.action.STARTUP_VIDEO");
				intent.putExtra("mediaID", bi
						.getTimestamp());
				intent.putExtra("name", bi.getText());
				context.startActivity(intent);
			} else if (bi.getType() == 2) {
				Intent intent = new Intent();
				intent.setAction(
						"com.xiaomi.mitv.phone.assistant.action.STARTUP_TOPIC");
				// Unlike the other two branches, the topic id is sent as a String, so a timestamp
				// of 42 arrives as the text "42".
				intent.putExtra("topicid", String.valueOf(bi
						.getTimestamp()));
				intent.putExtra("topicname", bi.getText());
				context.startActivity(intent);
			} else if (bi.getType() == 3) {
				Intent intent = new Intent();
				intent.setAction(
						"com.xiaomi.mitv.phone.assistant.action.STARTUP_ACTOR");
				intent.putExtra("ActorID", bi
						.getTimestamp());
				intent.putExtra("ActorName", bi.getText());
				context.startActivity(intent);
			} else {
				Log.d(TAG, "error appBanner.getType(): " + bi.getType());
			}
		} else {
			Log.d(TAG, "error banner: " + banner.toString());
		}
	}
}
