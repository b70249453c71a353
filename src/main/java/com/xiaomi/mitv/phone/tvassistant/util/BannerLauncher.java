/*
 * Turns a banner into an activity start by intent action, and handles only AppBanner instances:
 * type 1 opens a video (mediaID, name), type 2 a topic (topicid, topicname) and type 3 an actor
 * (ActorID, ActorName).
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppBase;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppBanner;

public class BannerLauncher {
    public static void launch(Context context,AppBase banner){
        // Null input, any other banner class, and types other than 1 to 3 start nothing.
        if(banner!= null && banner instanceof AppBanner){
               AppBanner appBanner = (AppBanner)banner;
               if(appBanner.getType() == 1){
                   Intent intent = new Intent();
                   intent.setAction("com.xiaomi.mitv.phone.assistant.action.STARTUP_VIDEO");
                   intent.putExtra("mediaID", appBanner.getId());
                   intent.putExtra("name", appBanner.getName());
                   // No intent flags are added, so context must be able to start an activity
                   // without FLAG_ACTIVITY_NEW_TASK, as an Activity can; if no activity handles
                   // the action, ActivityNotFoundException propagates.
                   context.startActivity(intent);
               }else if(appBanner.getType() == 2){
                   Intent intent = new Intent();
                   intent.setAction("com.xiaomi.mitv.phone.assistant.action.STARTUP_TOPIC");
                   // The topic id is sent as a String, while the video and actor ids keep the type
                   // returned by getId().
                   intent.putExtra("topicid", String.valueOf(appBanner.getId()));
                   intent.putExtra("topicname", appBanner.getName());
                   context.startActivity(intent);
               }else if(appBanner.getType() == 3){
                   Intent intent = new Intent();
                   intent.setAction("com.xiaomi.mitv.phone.assistant.action.STARTUP_ACTOR");
                   intent.putExtra("ActorID", appBanner.getId());
                   intent.putExtra("ActorName", appBanner.getName());
                   context.startActivity(intent);
               }else {
                   new StringBuilder().append("error appBanner.getType(): ").append(appBanner.getType());
               }
            }else {
            new StringBuilder().append("error banner: ").append(banner);
        }
    }
}
