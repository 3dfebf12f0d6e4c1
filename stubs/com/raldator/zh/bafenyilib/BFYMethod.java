// Stand-in for the maker's SDK (remote config, feedback and store service): opens its pages, the
// store's rating page and the share sheet through intents.
package com.raldator.zh.bafenyilib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.Enum;

public class BFYMethod {

    /**
     * Opens the URL that the params give for the page; without that param nothing opens.
     */
    public static void openUrl(BFYBaseActivity activity, Enum.UrlType type) {
        String key = type == Enum.UrlType.UrlTypeMoreApp ? "moreAppUrl" : "feedbackUrl";
        String url = BFYConfig.getOtherParamsForKey(key, "");
        if (url.isEmpty()) {
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void score(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public static void share(Activity activity) {
        CharSequence label = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, label.toString());
        activity.startActivity(Intent.createChooser(intent, label));
    }
}
