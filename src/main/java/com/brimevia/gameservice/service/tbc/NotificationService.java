/*
 * Schedules one notification per start command on a main-thread Handler and posts it when the
 * requested wall-clock time comes; onDestroy clears that handler, so stopping the service cancels
 * every post still waiting.
 */
package com.brimevia.gameservice.service.tbc;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Posts the notification that startNotificationService asks for once its time comes; stopping the
 * service drops those not yet posted.
 */
public class NotificationService extends Service {
    private static final String CHANNEL_ID = "game";
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart after the process died comes without an intent.
        if (intent != null && "command_start_notification".equals(intent.getStringExtra("command_start_report"))) {
            // Missing extras default to id 0 and time 0; the time is absolute epoch milliseconds.
            final int id = intent.getIntExtra(UnityUtil.NOTIFY_ID, 0);
            final String title = intent.getStringExtra(UnityUtil.NOTIFY_TITLE);
            final String content = intent.getStringExtra(UnityUtil.NOTIFY_CONTENT);
            // A time already past gives a negative delay, which the handler treats as due now:
            // time 0 posts at once.
            long delay = intent.getLongExtra(UnityUtil.NOTIFY_TIME, 0) - System.currentTimeMillis();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    postNotification(id, title, content);
                }
            }, delay);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void postNotification(int id, String title, String content) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 a notification needs a channel; creating one again with the same id
            // adds no second channel.
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Game", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // A later notification with the same id replaces the earlier one; the app icon serves as
        // the required small icon.
        manager.notify(id, builder.setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(title).setContentText(content).build());
    }
}
