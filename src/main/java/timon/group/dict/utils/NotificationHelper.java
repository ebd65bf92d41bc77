/*
 * Builds and posts system notifications with a title, a message and a tap intent. It uses a
 * large-picture layout when a valid image URL downloads successfully, and a plain expandable-text
 * layout otherwise. showNotification picks the layout and downloads the bitmap on the calling
 * thread. One of two builders then sets the style, creates the channel on Android O and later, and
 * posts. Plain notifications get time-based ids, so each stays separate; picture notifications
 * share one fixed id, so a new one replaces the last.
 */
package timon.group.dict.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import timon.group.learnenglish.R;

public class NotificationHelper {
    private static String TAG = "o";
    private Context context;
    /**
     * Fixed id for picture notifications; posting again with it replaces the one being shown.
     */
    int notificationId = 5434;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns without posting when message is empty; intent must be non-null because its flags are
     * set next.
     */
    public void showNotification(final String title, final String message, final String dateTime,
                                 Intent intent, final String imageUrl) {
        // Pop intent to run activity when the Notification is clicked
        if (TextUtils.isEmpty(message)) return;
        // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target activity forward and
        // delivers the intent to it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // A time-based request code gives each PendingIntent its own identity, so
        // FLAG_UPDATE_CURRENT does not overwrite the extras of one still attached to an earlier
        // notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        if (!TextUtils.isEmpty(imageUrl)) {
            // The picture layout is used only for strings longer than 4 characters that match
            // Android's web URL pattern; anything else, or a failed download, falls back to plain
            // text.
            if (imageUrl != null && imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {
                Bitmap bitmap = downloadBitmap(imageUrl);
                if (bitmap != null) {
                    buildBigPictureNotification(bitmap, builder, R.mipmap.ic_status_bar, title, message, dateTime, pendingIntent, soundUri);
                } else {
                    buildSimpleNotification(builder, R.mipmap.ic_status_bar, title, message, dateTime, pendingIntent, soundUri);
                }
            } else {
                buildSimpleNotification(builder, R.mipmap.ic_status_bar, title, message, dateTime, pendingIntent, soundUri);
            }
        } else {
            buildSimpleNotification(builder, R.mipmap.ic_status_bar, title, message, dateTime, pendingIntent, soundUri);
        }
    }

    /**
     * timeStamp is not used here, so a plain notification shows the time it was posted.
     */
    private void buildSimpleNotification(NotificationCompat.Builder builder, int iconId, String title, String message, String timeStamp, PendingIntent resultPendingIntent, Uri alarmSound) {
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        Notification notification;
        // Kept separate from the picture channel so each channel keeps its own settings.
        String CHANNEL_ID = "timon_listening";// The id of the channel.
        notification = builder.setSmallIcon(iconId).setTicker(title)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true)
                .setContentTitle(title).setContentIntent(resultPendingIntent).setSound(alarmSound)
                .setStyle(bigTextStyle).setChannelId(CHANNEL_ID)
                .setContentText(message)
                .build();
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // The title becomes the channel's user-visible name; creating an existing channel id
            // again keeps its settings but can update that name.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, title, importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Casting milliseconds to int wraps around, but calls made at different moments still get
        // different ids, so notifications do not replace each other.
        notificationManager.notify((int) System.currentTimeMillis(), notification);

    }

    private void buildBigPictureNotification(Bitmap bitmap, final NotificationCompat.Builder builder, int iconId, String title, String message, String timeStamp, PendingIntent resultPendingIntent, Uri alarmSound) {
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        // Html.fromHtml strips the markup for the summary line, while setContentText below gets
        // the raw message.
        bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
        bigPictureStyle.bigPicture(bitmap);
        bigPictureStyle.bigLargeIcon(bitmap);

        Notification notification;

        String CHANNEL_ID = "timon_listening_big";// The id of the channel.
        // The second setWhen overrides the first, so the shown time is the parsed timeStamp, or 0
        // when it fails to parse.
        notification = builder.setSmallIcon(iconId).setTicker(title).setWhen(System.currentTimeMillis()).setAutoCancel(true)
                .setContentTitle(title).setContentIntent(resultPendingIntent).setSound(alarmSound)
                .setStyle(bigPictureStyle).setWhen(NotificationHelper.parseDateTime(timeStamp)).setSmallIcon(R.mipmap.ic_status_bar)
                .setLargeIcon(bitmap).setContentText(message).setChannelId(CHANNEL_ID).build();

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, title, importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationManager.notify(notificationId, notification);
    }


    /**
     * Decodes the whole response on the caller's thread and returns null on an I/O failure or when
     * BitmapFactory cannot decode the data.
     */
    public Bitmap downloadBitmap(String url) {
        HttpURLConnection urlConnection = null;
        try {
            URL imageUrl = new URL(url);
            urlConnection = (HttpURLConnection) imageUrl.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.connect();
            InputStream inStream = urlConnection.getInputStream();
            return BitmapFactory.decodeStream(inStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) urlConnection.disconnect();
        }
        return null;
    }

    /**
     * Expects the pattern "yyyy-MM-dd HH:mm:ss" in the device's default time zone and returns
     * epoch milliseconds, or 0 when the text does not match.
     */
    public static long parseDateTime(String dateTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return simpleDateFormat.parse(dateTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }


}
