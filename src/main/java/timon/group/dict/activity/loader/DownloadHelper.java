package timon.group.dict.activity.loader;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import net.lingala.zip4j.core.ZipFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import timon.group.dict.ApplicationController;
import timon.group.dict.utils.AnalyticsLogger;
import timon.group.dict.utils.Logger;

/**
 * Downloads the learning content and the dictionary list. Every StatusCallback call is made on the
 * main thread.
 */
public class DownloadHelper {

    /**
     * Downloads url to zipPath on a background thread, then unzips it into the zip's directory (the
     * files directory) and deletes the zip. Progress codes: 0 to 99 while downloading, 100 while
     * unzipping, then 101 when source/learnenglish.db is in place, or -1 on any failure.
     */
    public static void downloadAndUnzip(final Activity activity, final StatusCallback callback, final String zipPath, final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.setLoading(true);
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    URLConnection connection = new URL(url).openConnection();
                    connection.connect();
                    int lengthOfFile = connection.getContentLength();
                    InputStream inputStream = new BufferedInputStream(connection.getInputStream());
                    OutputStream outputStream = new FileOutputStream(zipPath);
                    byte[] data = new byte[8192];
                    long total = 0;
                    int lastPercent = -1;
                    int count;
                    while ((count = inputStream.read(data)) != -1) {
                        outputStream.write(data, 0, count);
                        total += count;
                        // Without a known length no percent can be given, so none is reported.
                        if (lengthOfFile > 0) {
                            int percent = (int) Math.min(99, total * 100 / lengthOfFile);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                postProgress(activity, callback, percent);
                            }
                        }
                    }
                    outputStream.flush();
                    outputStream.close();
                    inputStream.close();

                    postProgress(activity, callback, 100);
                    String filesDir = new File(zipPath).getParent();
                    new ZipFile(zipPath).extractAll(filesDir);
                    new File(zipPath).delete();
                    success = new File(filesDir + "/source/learnenglish.db").exists();
                } catch (Exception e) {
                    Logger.error("TAG", "downloadAndUnzip = " + e);
                    AnalyticsLogger.logException(e);
                }
                final boolean done = success;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.setLoading(false);
                        callback.setProgress(done ? 101 : -1);
                    }
                });
            }
        }).start();
    }

    private static void postProgress(Activity activity, final StatusCallback callback, final int percent) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.setProgress(percent);
            }
        });
    }

    /**
     * GETs the dictionary list JSON and hands its body to showMessage; on failure showError gets
     * the HTTP status (or "0" without a response) and the error text.
     */
    public static void requestData(Activity activity, final StatusCallback callback) {
        callback.setLoading(true);
        RequestQueue requestQueue = ApplicationController.getInstance().getRequestQueue();
        StringRequest request = new StringRequest(Request.Method.GET, "https://static.vocabapp.example/englishvocabulary/database.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        callback.setLoading(false);
                        callback.showMessage(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.setLoading(false);
                        String errorType = error.networkResponse == null ? "0" : String.valueOf(error.networkResponse.statusCode);
                        callback.showError(errorType, error.toString());
                    }
                });
        // The list is always fetched fresh, so new dictionary versions show at once.
        request.setShouldCache(false);
        requestQueue.add(request);
    }
}
