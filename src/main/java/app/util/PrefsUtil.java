/*
 * Every accessor fetches the application's "settings" SharedPreferences through Utils.getApp(), so
 * Utils.init must have run first. The overloaded get and put pick the type from the default or
 * value argument. The getInt and putBoolean style methods only forward to those overloads. Writes
 * go through apply, which updates the in-memory values at once and saves to disk in the
 * background.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * The app's stored settings, one SharedPreferences file of the application. A key keeps the type
 * it was first written with.
 */
public class PrefsUtil {

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static boolean get(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    /**
     * The overload follows the default's type: get("rhythmMode", 4) reads an int, but get(key, 4L)
     * reads a long. Reading a key stored as another type throws ClassCastException.
     */
    public static int get(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static long get(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static String get(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void put(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return get(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public static int getInt(String key, int defValue) {
        return get(key, defValue);
    }

    public static void putInt(String key, int value) {
        put(key, value);
    }

    public static long getLong(String key, long defValue) {
        return get(key, defValue);
    }

    public static void putLong(String key, long value) {
        put(key, value);
    }
}
