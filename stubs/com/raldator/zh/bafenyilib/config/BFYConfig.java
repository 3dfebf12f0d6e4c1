// Stand-in for the maker's SDK (remote config, feedback and store service): reads the params that
// BFYRequest.getParams fetched, and the app's own version.
package com.raldator.zh.bafenyilib.config;

import android.content.Context;
import android.content.pm.PackageManager;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BFYConfig {

    public static String getOtherParamsForKey(String key, String defValue) {
        try {
            JSONObject params = new JSONObject(PreferenceUtil.getString("bfy_params", "{}"));
            return params.has(key) ? params.getString(key) : defValue;
        } catch (JSONException e) {
            return defValue;
        }
    }

    /**
     * The newest versionCode the service knows of, or the app's own when it names none.
     */
    public static String getUpdateVersion() {
        return getOtherParamsForKey("update_version", getAppVersionCode());
    }

    public static String getAppVersionCode() {
        Context context = BFYBaseActivity.appContext;
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The time stamp of the last fetch of the params, "" before the first.
     */
    public static String getLastUpdateTime() {
        return PreferenceUtil.getString("bfy_last_update_time", "");
    }
}
