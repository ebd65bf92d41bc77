/*
 * Posts a persistent notification with a custom layout for BubbleService and makes that service a
 * foreground service with it. The constructor does all the work in order: it builds the
 * notification, attaches the RemoteViews and their click intents, and creates the channel on
 * Android O and later. It then posts the notification and calls startForeground with the same id,
 * so the foreground notification replaces the posted one instead of adding a second.
 */
package timon.group.dict.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import timon.group.dict.HomeActivity;
import timon.group.dict.service.BubbleService;
import timon.group.learnenglish.R;

public class AlwayNotification extends android.app.Notification {
    private BubbleService service;
    Notification notification;
    RemoteViews remoteViews;
    private NotificationManager notificationManager;

    public AlwayNotification(BubbleService mService) {
        this.service = mService;
        notificationManager = (NotificationManager) mService.getSystemService(Context.NOTIFICATION_SERVICE);

        long when = System.currentTimeMillis();

        android.app.Notification.Builder builder = new android.app.Notification.Builder(service);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("timon_software");
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            builder.setVisibility(android.app.Notification.VISIBILITY_PUBLIC);
        }
        builder.setPriority(android.app.Notification.PRIORITY_HIGH);
        // The built notification is kept in a field, and that object, not this one, is what gets
        // posted.
        notification = builder.getNotification();
        notification.when = when;
        notification.tickerText = "Shortcuts";
        notification.icon = R.mipmap.ic_status_bar;

        // The RemoteViews must exist before setupClickActions runs, because that method attaches
        // intents to it.
        remoteViews = new RemoteViews(service.getPackageName(), R.layout.item_notification);
        setupClickActions();
        notification.contentView = remoteViews;
        // The ongoing flag stops the user from swiping the notification away.
        notification.flags |= android.app.Notification.FLAG_ONGOING_EVENT;
        // On O and later, the channel named in setChannelId must exist before notify. On those
        // versions the channel's LOW importance governs, not the HIGH priority set above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel("timon_software",
                    "Search box",NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(547513, notification);
        if (!(mService instanceof BubbleService)) {
        }
        startForegroundNotification();
    }

    public void startForegroundNotification() {
        startForeground();
    }

    void startForeground() {
        // This id must match the one passed to notify.
        service.startForeground(547513, notification);
    }

    /**
     * The settings and launcher icons both open HomeActivity, and the input field opens
     * DismissNotification. The distinct request codes 5 and 1 keep the two PendingIntents from
     * being merged. FLAG_UPDATE_CURRENT refreshes the extras of a matching existing PendingIntent.
     */
    public void setupClickActions() {
        Intent intent = new Intent(service, HomeActivity.class);
        PendingIntent homePendingIntent = PendingIntent.getActivity(service, 5, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.imgSetting, homePendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.imgLauncher, homePendingIntent);

        Intent boxIntent = new Intent(service, DismissNotification.class);
        PendingIntent boxPendingIntent = PendingIntent.getActivity(service, 1, boxIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.tvInput, boxPendingIntent);
    }
}
