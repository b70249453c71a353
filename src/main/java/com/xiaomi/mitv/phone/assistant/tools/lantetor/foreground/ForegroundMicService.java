/*
 * Runs as a started foreground service. Each start makes sure the notification channel exists,
 * posts a notification that opens ChangbaSongActivity and promotes the service to foreground with
 * it, then starts the remote and local audio services. Binding is not supported, and destroying
 * the service removes the notification.
 */
package com.xiaomi.mitv.phone.assistant.tools.lantetor.foreground;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.ixvivex.feature.lantetor.LanteTorService;
import com.ixvivex.feature.lantetor.VmicLog;
import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.tools.lantetor.ChangbaSongActivity;
import com.xiaomi.mitv.phone.assistant.tools.lantetor.LanteTorRemoteService;

import com.evlerio.quasanix.common.Logger;

public class ForegroundMicService extends Service {


    /**
     * Channels exist only from Android O onward, so on older versions nothing is created and the
     * builder's channel id has no effect.
     */
    private void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("101", "虚拟麦克风服务",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("虚拟麦克风服务");

            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            } else {
                VmicLog.log("前台服务启动异常！！");
            }
        }
    }

    public ForegroundMicService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.log("OnCallService onBind");

        // Any attempt to bind fails with this exception, so the service can only be started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the foreground notification.
        stopForeground(true);
        Logger.log("onDestroy");

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startid) {

        createChannel();

        Intent targetIntent = new Intent(this, ChangbaSongActivity.class);
        // With request code 0 and flags 0, repeated starts get back the same pending intent for
        // this target.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, targetIntent, 0);

        // Channel id 101 must match the one createChannel registers, and priority 1 is the high
        // priority used before channels existed.
        Notification notification = new NotificationCompat.Builder(this, "101")
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon))
                .setContentTitle("麦克风已开启")
                .setContentText("唱吧正在使用麦克风......")
                .setPriority(1).build();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notificationManager.notify(18, notification);
        // notify and startForeground share id 18, so the foreground call takes over the
        // notification already posted instead of adding a second one.
        startForeground(18, notification);

        LanteTorRemoteService.INSTANCE.startRemoteAudioService(getApplicationContext());
        LanteTorService.INSTANCE.startService(this);
        // Returns the platform's default restart mode for started services.
        return super.onStartCommand(intent, flags, startid);
    }
}
