package app.util;

import com.blankj.utilcode.util.SPUtils;

/**
 * The app's stored settings, one SharedPreferences file read and written through utilcodex.
 * A key keeps the type it was first written with.
 */
public class PrefsUtil {

    public static boolean get(String key, boolean defValue) {
        return SPUtils.getInstance().getBoolean(key, defValue);
    }

    public static int get(String key, int defValue) {
        return SPUtils.getInstance().getInt(key, defValue);
    }

    public static long get(String key, long defValue) {
        return SPUtils.getInstance().getLong(key, defValue);
    }

    public static String get(String key, String defValue) {
        return SPUtils.getInstance().getString(key, defValue);
    }

    public static void put(String key, boolean value) {
        SPUtils.getInstance().put(key, value);
    }

    public static void put(String key, int value) {
        SPUtils.getInstance().put(key, value);
    }

    public static void put(String key, long value) {
        SPUtils.getInstance().put(key, value);
    }

    public static void put(String key, String value) {
        SPUtils.getInstance().put(key, value);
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
