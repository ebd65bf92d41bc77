/*
 * Plays audio through one shared MediaPlayer, which each play call releases or resets before it
 * loads a new source. Word sounds play from app-private files; when a file is not stored yet, it
 * is first downloaded from a URL, and results are reported through PlaybackCallback. Card sounds
 * are read from the source folder under the internal directory and report through a completion
 * listener, which also fires on errors so callers can move on. Because the player is shared,
 * starting any sound cuts off the one already playing.
 */
package timon.group.dict.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;

import java.io.FileInputStream;
import java.io.IOException;

import timon.group.dict.model.ItemCard;
import timon.group.learnenglish.R;

public class AudioPlayer {

    /**
     * Shared by every play method, so only one source is loaded at a time.
     */
    MediaPlayer mediaPlayer;

    public static AudioPlayer instance;

    /**
     * Set to the requested URL on each playSound call; nothing in this class reads it.
     */
    String currentSoundPath = "";

    public static AudioPlayer getInstance() {
        if (instance == null) instance = new AudioPlayer();
        return instance;
    }

    /**
     * When the file is missing, the download and the callback run asynchronously, and the callback
     * fires on the main thread.
     */
    public void playSound(final Context c, final String fileName, final String url, final PlaybackCallback callback) {
        currentSoundPath = url;
        try {
            // Opening and closing the file probes whether it is cached; a missing file throws
            // FileNotFoundException, an IOException, which sends control to the download branch.
            c.openFileInput(fileName).close();
            // File exist
            playFromFile(c, fileName, url, callback);
        } catch (IOException e) {
            e.printStackTrace();
            // File not exist
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... p) {
                    // doInBackground runs on a worker thread, which keeps the network download off
                    // the main thread.
                    return downloadSound(p);
                }

                @Override
                protected void onPostExecute(String s) {
                    // onPostExecute runs on the main thread, so the callback and playback start
                    // from there.
                    onDownloadFinished(s);
                }

                protected String downloadSound(Void... p) {
                    // do the background stuff
                    try {
                        // Saves the bytes under fileName so the next call finds them cached;
                        // progress updates are ignored.
                        FileDownloader.downloadFile(c, fileName, url, new FileDownloader.ProgressListener() {
                            @Override
                            public void onProgress(int percent) {

                            }
                        });
                        // An empty string signals success; "000" signals any download failure.
                        return "";
                    } catch (Exception e) {
                        return "000";
                    }
                }

                protected void onDownloadFinished(String result) {
                    // do the main thread stuff
                    super.onPostExecute(result);
                    // A failed download goes to onFailed without trying to play a partial file.
                    if (result.equalsIgnoreCase("000")) {
                        callback.onFailed();
                    } else {
                        playFromFile(c, fileName, url, callback);
                    }
                }
            }.execute();
        }

    }

    public void playFromFile(final Context c, final String fileName, final String url, final PlaybackCallback callback) {
        try {
            // Releasing rather than resetting frees the old player's native resources before a
            // fresh player is created.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (mediaPlayer == null)
                mediaPlayer = new MediaPlayer();

            // The descriptor is handed to MediaPlayer before the stream is closed.
            FileInputStream fileIn = c.openFileInput(fileName);
            mediaPlayer.setDataSource(fileIn.getFD());
            fileIn.close();
            mediaPlayer.prepare();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                    callback.onPrepared();
                }
            });

            // Returning false lets MediaPlayer also call any completion listener after the error.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    callback.onFailed();
                    return false;
                }
            });

        } catch (Exception e) {
            // Any failure while opening or preparing, including a missing file, is reported
            // through onFailed.
            e.printStackTrace();
            callback.onFailed();
        }
    }

    public interface PlaybackCallback {
        void onPrepared();

        void onFailed();
    }

    /**
     * reset() keeps the player object but clears its source and state, so a new data source can be
     * set; the sound file is the card's name under internalDirPath + "/source/".
     */
    public void playCard(Context c, ItemCard itemCard, MediaPlayer.OnCompletionListener listener) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();
        try {
            FileInputStream fileIn = new FileInputStream(
                    AppConstants.internalDirPath + "/source/" + itemCard.getSound());
            mediaPlayer.setDataSource(fileIn.getFD());
            fileIn.close();
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Listeners are attached only after start, so a null listener leaves no completion or
            // error handling.
            if (listener != null) {
                mediaPlayer.setOnCompletionListener(listener);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener; it is called here with a null player instead, so listeners
                // must not rely on that argument.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        listener.onCompletion(null);
                        return true;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) listener.onCompletion(null);
        }
    }

    public void playCardSlow(Context c, ItemCard itemCard, MediaPlayer.OnCompletionListener listener) {
        // Playback speed control needs API 23; older devices get a toast and no sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
            if (mediaPlayer == null)
                mediaPlayer = new MediaPlayer();
            try {
                FileInputStream fileIn = new FileInputStream(
                        AppConstants.internalDirPath + "/source/" + itemCard.getSound());
                mediaPlayer.setDataSource(fileIn.getFD());
                fileIn.close();
                // Halves the speed before prepare; the other playback parameters keep the player's
                // current values.
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(0.5f));
                mediaPlayer.prepare();
                mediaPlayer.start();
                if (listener != null) {
                    mediaPlayer.setOnCompletionListener(listener);
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            listener.onCompletion(null);
                            return true;
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) listener.onCompletion(null);
            }
        } else {
            ToastUtils.showToast(c, c.getString(R.string.not_support_slow_sound));
        }
    }

    /**
     * Detaches the completion listener so a sound that finishes later no longer notifies the
     * caller.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(null);
        }
    }
}
