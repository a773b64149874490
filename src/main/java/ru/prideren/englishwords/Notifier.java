package ru.prideren.englishwords;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.resources.AppDrawables;
import app.resources.StringResources;

/**
 * Posts the app's reminder notification. There is one: a new one replaces the one shown before.
 */
public class Notifier {

    private static final String CHANNEL_ID = "reminders";
    private static final int NOTIFICATION_ID = 1;

    private final Context context;

    public Notifier(Context context) {
        this.context = context;
    }

    /**
     * Without a title the notification shows the text alone. Tapping it sends contentIntent.
     */
    public void send(PendingIntent contentIntent, String title, String text, boolean autoCancel) {
        createChannel();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(AppDrawables.ic_notification)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(contentIntent)
                .setAutoCancel(autoCancel)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        if (title != null) {
            builder.setContentTitle(title);
        }
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
    }

    // Channels exist from API 26; creating one that exists again changes nothing.
    private void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(StringResources.notification_channel_reminders),
                    NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
    }
}
