package timon.group.dict.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    static SharedPreferences prefs;

    public static boolean isNotInitialized() {
        return prefs == null;
    }

    public static void init(Context c) {
        prefs = c.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        Logger.log("pref", "pref init");
    }

    public static void putString(String k, String v) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(k, v);
        editor.apply();
    }

    public static void putInt(String k, int v) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(k, v);
        editor.apply();
    }

    public static void putLong(String k, long v) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(k, v);
        editor.apply();
    }

    public static void putBoolean(String k, boolean v) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(k, v);
        editor.apply();
    }

    public static String getString(String k, String d) {
        return prefs.getString(k, d);
    }

    public static int getInt(String k, int d) {
        return prefs.getInt(k, d);
    }

    public static long getLong(String k, long d) {
        return prefs.getLong(k, d);
    }

    public static boolean getBoolean(String k, boolean d) {
        return prefs.getBoolean(k, d);
    }
}
