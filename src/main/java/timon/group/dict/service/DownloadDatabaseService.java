/*
 * Downloads a dictionary database as a zip in the background, unpacks it into the app's files
 * directory, and reports each stage both as a notification and as broadcasts. onStartCommand reads
 * the ItemDatabase from the intent, puts the service in the foreground and runs one AsyncTask per
 * start. doInBackground streams the URL to <id>.zip and publishes percentage changes, which
 * onProgressUpdate broadcasts, then extracts the archive and records its version in preferences.
 * Every broadcast of a task reuses one Intent with action EXTRA_ACTION_DOWNLOAD_DATABASE, so
 * extras set earlier stay on later sends unless they are overwritten.
 */
package timon.group.dict.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import timon.group.dict.HomeActivity;
import timon.group.dict.model.ItemDatabase;
import timon.group.dict.utils.AppConstants;
import timon.group.dict.utils.Logger;
import timon.group.dict.utils.PrefsHelper;
import timon.group.dict.utils.AnalyticsLogger;
import timon.group.learnenglish.R;

public class DownloadDatabaseService extends Service {
    /**
     * Id under which notify posts, and replaces, every notification, and under which
     * onStartCommand first enters the foreground; showNotification's own startForeground uses 143
     * instead.
     */
    final int notificationId = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Without the ITEM_DATABASE extra, including the null intent a sticky restart delivers, no
        // task starts.
        if (intent != null && intent.hasExtra("ITEM_DATABASE")) {
            // Each start's task keeps its own dictionary
            final ItemDatabase itemDatabase = (ItemDatabase) intent.getSerializableExtra("ITEM_DATABASE");
            // showNotification posts through this field, so it is filled here before the first
            // call below.
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            }
            showNotification("Download " + itemDatabase.getName(), "Starting...", true);
            // notificationBuilder holds whatever the latest showNotification call built, and that
            // notification is reused to enter the foreground.
            if (notificationBuilder != null) {
                startForeground(notificationId, notificationBuilder.build());
            }

            // Keys set here for progress, unzip or error are never removed, so each later
            // broadcast from this task still carries them.
            final Intent intentBroadcast = new Intent("EXTRA_ACTION_DOWNLOAD_DATABASE");
            new AsyncTask<Void, Integer, Void>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showNotification("Download " + itemDatabase.getName(), "Starting...", true);
                }

                @Override
                protected void onProgressUpdate(Integer... values) {
                    super.onProgressUpdate(values);
                    // values[0] is the whole-number percentage from doInBackground; this runs on
                    // the main thread and resends the shared intent with the ItemDatabase
                    // attached.
                    if (values.length > 0) {
                        intentBroadcast.putExtra("EXTRA_INTENT_SIZE", values[0]);
                        intentBroadcast.putExtra("ITEM_DATABASE",itemDatabase);
                        sendBroadcast(intentBroadcast);
                    }

                }

                @Override
                protected Void doInBackground(Void... voids) {
                    int count;
                    String downloadRootPath = AppConstants.filesDirPath;
                    // The archive is named by database id, so id 7 gives <filesDir>/7.zip; it is
                    // deleted on every path that leaves this method.
                    String filePath = downloadRootPath + "/" + itemDatabase.getId() + ".zip";
                    InputStream inputStream = null;
                    OutputStream outputStream = null;

                    try {
                        URL url = new URL(itemDatabase.getUrl());
                        URLConnection connection = url.openConnection();
                        connection.connect();

                        // getContentLength returns -1 when the server sends no length, which is
                        // why the percentage below falls back to 0.
                        int lengthOfFile = connection.getContentLength();

                        inputStream = new BufferedInputStream(connection.getInputStream());

                        outputStream = new FileOutputStream(filePath);

                        byte data[] = new byte[1024];

                        // total is a long so total * 100 cannot overflow; as an int it would wrap
                        // once more than about 21 MB (2147483647 / 100 bytes) had been read.
                        long total = 0;

                        while ((count = inputStream.read(data)) != -1) {
                            total += count;
                            // Example: with lengthOfFile 4096, one 1024-byte read gives
                            // 1024*100/4096 = 25, and 1023 bytes gives 24 because integer division
                            // truncates.
                            int downloadedSize = lengthOfFile > 0 ? (int) (total * 100 / lengthOfFile) : 0;
                            // Only a change in percentage triggers a notification and broadcast,
                            // so within one download at most 101 updates go out rather than one
                            // per 1 KB chunk.
                            if (!(lastProgress == downloadedSize)){
                                showNotification("Download " + itemDatabase.getName(), "Downloading " + downloadedSize + " ↓", true);
                              publishProgress(downloadedSize);
                                Logger.debug("TAG","downloadedSize = "+downloadedSize);
                            }
                            lastProgress = downloadedSize;
                            outputStream.write(data, 0, count);
                        }
                        // Both streams are flushed and closed before unzipping, so the whole file
                        // is on disk when ZipFile opens it.
                        outputStream.flush();

                        outputStream.close();
                        inputStream.close();

                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed read or write skips the closes above, so the streams are closed here
                        try {
                            if (outputStream != null) outputStream.close();
                            if (inputStream != null) inputStream.close();
                        } catch (IOException ignored) {
                        }
                        // A failed download is an error, with nothing to unzip
                        intentBroadcast.putExtra("EXTRA_INTENT_SIZE_ERROR", true);
                        intentBroadcast.putExtra("ITEM_DATABASE", itemDatabase);
                        sendBroadcast(intentBroadcast);
                        new File(filePath).delete();
                        // Returning here skips the unzip block; onPostExecute still runs and stops
                        // the service for this start.
                        return null;
                    }
                    Logger.info("TAG", "Unziping ...");
                    try {
                        // If opening or reading the archive throws, the catch below runs and the
                        // unzip-start broadcast is never sent.
                        ZipFile zipFile = new ZipFile(filePath);
                        if (zipFile.isEncrypted()) {
                            // The password is applied only when the archive reports encryption;
                            // plain archives extract without it.
                            zipFile.setPassword("gdsgsdgf");
                        }
                        // Sent before extractAll so receivers can show the unpacking stage; the
                        // size is fixed at 100 because the download itself is finished.
                        intentBroadcast.putExtra("EXTRA_INTENT_SIZE_SUCCESS", false);
                        intentBroadcast.putExtra("EXTRA_INTENT_SIZE", 100);
                        intentBroadcast.putExtra("EXTRA_INTENT_UNZIP", true);
                        intentBroadcast.putExtra("ITEM_DATABASE",itemDatabase);
                        sendBroadcast(intentBroadcast);
                        zipFile.extractAll(downloadRootPath);
                        // The version is stored only when extractAll returns without a
                        // ZipException, so a failed unzip leaves the previously recorded version
                        // in place.
                        PrefsHelper.putInt("DATABASE_VERSION_" + itemDatabase.getId(), itemDatabase.getVersion());// save the downloaded database version
                        showNotification("Download " + itemDatabase.getName(), "Download success", true);
                        //Send to broadcast

                        intentBroadcast.putExtra("EXTRA_INTENT_SIZE", 100);
                        // The intent still carries EXTRA_INTENT_UNZIP true from the send above, so
                        // the success broadcast has it too.
                        intentBroadcast.putExtra("EXTRA_INTENT_SIZE_ERROR", false);
                        intentBroadcast.putExtra("EXTRA_INTENT_SIZE_SUCCESS", true);
                        sendBroadcast(intentBroadcast);

                    } catch (ZipException e) {
                        e.printStackTrace();
                        Logger.error("TAG", "ZipException = "+e);
                        // The error broadcast keeps whatever EXTRA_INTENT_SIZE_SUCCESS is already
                        // on the intent: false if the unzip-start broadcast went out, absent if
                        // opening the archive failed first.
                        intentBroadcast.putExtra("EXTRA_INTENT_SIZE_ERROR", true);
                        intentBroadcast.putExtra("EXTRA_INTENT_SIZE", 100);
                        intentBroadcast.putExtra("EXTRA_INTENT_UNZIP", true);
                        intentBroadcast.putExtra("ITEM_DATABASE",itemDatabase);
                        sendBroadcast(intentBroadcast);

                    }
                    Logger.info("TAG", "Unzip Done");
                    // Reached after both success and ZipException, so the archive is removed
                    // either way.
                    File zipFileDelete = new File(filePath);
                    zipFileDelete.delete();
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    Logger.info("TAG","stopSelf");
                    // Stops only when no later start is still downloading
                    stopSelf(startId);
                }
            }.execute();

        }

        // START_STICKY asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }

    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder = null;
    /**
     * Builds a new notification on each call, posts it under notificationId so it replaces the
     * previous one, and keeps the builder for onStartCommand; any exception inside is caught and
     * passed to AnalyticsLogger, so it never reaches the download task.
     */
    private void showNotification(String title, String content, boolean isOngoing) {
        try {
            notificationBuilder = new NotificationCompat.Builder(this)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setChannelId("Dictionary")
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_close);
            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle(notificationBuilder);
            bigText.setBigContentTitle(title);
            bigText.bigText(content);
            notificationBuilder.setStyle(bigText);

            Intent notificationIntent = new Intent(this, HomeActivity.class);

            // Tapping the notification opens HomeActivity; the fixed request code 5 with
            // FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 5, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            notificationBuilder.setContentIntent(contentIntent);

            // From Android O a notification needs a channel whose id matches setChannelId;
            // creating a channel with an id that already exists does not add a second one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence channelName = title;
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel channel = new NotificationChannel("Dictionary", channelName, importance);
                notificationManager.createNotificationChannel(channel);
            }
            notificationManager.notify(notificationId, notificationBuilder.build());
            // Each call re-enters the foreground under id 143, which differs from the
            // notificationId used by notify above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                startForeground(143, notificationBuilder.build());
            }
        } catch (Exception e) {
            AnalyticsLogger.logException(e);
        }

    }

    /**
     * Returns null, so clients can only start this service, not bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Requests a generic "Starting..." notification when the service is created, before any
     * ItemDatabase is known.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        showNotification("Download ", "Starting...", true);
    }

    /**
     * Shared by every task of this service and never reset; at 0, chunks still below 1% publish
     * nothing, and neither does any chunk when the length is unknown.
     */
    int lastProgress = 0;

}
