/*
 * Static helpers over android.util.Log. log, d, debug and logDebug write at debug level, info at
 * info level, and e, error and logFailure at error level. Every method passes the message through
 * String.valueOf before handing it to Log.
 */
package timon.group.dict.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. A null message is logged as the text "null".
 */
public class Logger {
    /**
     * Used only by the one-argument log. Every other method takes the caller's tag.
     */
    private static final String TAG = "TAG";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logFailure(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
