/*
 * Streams a URL into an app-private file in 1 KB chunks and reports percentage progress when the
 * server gives a content length.
 */
package timon.group.dict.utils;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloader {

    public interface ProgressListener {
        void onProgress(int percent);
    }

    /**
     * Overwrites any existing file of that name, because MODE_PRIVATE does not append, and returns
     * fileName unchanged. Any I/O failure propagates after the streams that were opened are
     * closed.
     */
    public static String downloadFile(Context context, String fileName, String fileURL, ProgressListener progressListener) throws IOException {
        URL url = new URL(fileURL);
        URLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        //create (or open) file to write
        try {
            conn = url.openConnection();
            is = conn.getInputStream();
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);

            // getContentLength returns -1 when the length is unknown, and then progress is never
            // reported.
            int totalBytes = conn.getContentLength();
            long downloadedBytes = 0;

            byte[] buffer = new byte[1024];
            int bufferLength = 0;

            while ((bufferLength = is.read(buffer)) != -1) {
                fos.write(buffer, 0, bufferLength);
                downloadedBytes += bufferLength;
                if (totalBytes > 0 && progressListener != null) {
                    // downloadedBytes is a long so the multiplication cannot overflow; for
                    // example, 1024 of 2048 bytes gives 1024*100/2048 = 50.
                    progressListener.onProgress((int) (downloadedBytes * 100 / totalBytes));
                }
            }
        } finally {
            if (fos != null) fos.close();
            if (is != null) is.close();
        }
        return fileName;
    }
}
