/*
 * Gives static access to one app-private SharedPreferences file named "PREF". init must run before
 * any put or get, because those methods use prefs directly; isNotInitialized lets callers check
 * first. Writes use apply, so reads see the new value at once while it is saved to disk in the
 * background.
 */
package timon.group.dict.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    static SharedPreferences prefs;

    public static boolean isNotInitialized() {
        return prefs == null;
    }

    public static void init(Context c) {
        // Calling this again replaces the handle, but the same file name gives the same stored
        // data.
        prefs = c.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        Logger.log("pref", "pref init");
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
