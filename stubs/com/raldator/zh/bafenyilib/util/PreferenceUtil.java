// Stand-in for the maker's SDK (remote config, feedback and store service): its stored values,
// kept in SharedPreferences of the application context.
package com.raldator.zh.bafenyilib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

public class PreferenceUtil {

    private static SharedPreferences prefs() {
        return BFYBaseActivity.appContext.getSharedPreferences("bfy_preference", Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }
}
