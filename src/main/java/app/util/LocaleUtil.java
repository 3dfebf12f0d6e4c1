/*
 * Applies a language tag to an app's resources. On Android N and above it builds a separate
 * configuration context; below N it changes the resources' configuration in place.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class LocaleUtil {

    public static void setAppLocale(Context context, String languageTag) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Unlike createLocaleContext, there is no empty-tag fallback here; the tag goes straight
        // to LanguageUtil.getLocale.
        final Locale next = LanguageUtil.getLocale(languageTag);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From N on, the locale is only set on the Configuration object; updateConfiguration
            // is called only on older versions.
            configuration.setLocale(next);
        } else {
            configuration.locale = next;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /**
     * 返回应用了指定语言的 Context
     */
    public static Context wrapContext(Context context, String languageTag) {
        // Callers must use the returned Context: from N on it is a new context, while below N the
        // given context is changed and returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createLocaleContext(context, languageTag);
        } else {
            setAppLocale(context, languageTag);
            return context;
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Context createLocaleContext(Context context, String languageTag) {
        Configuration configuration = context.getResources().getConfiguration();
        // An empty or null tag falls back to LanguageUtil's default locale.
        Locale locale = TextUtils.isEmpty(languageTag) ? LanguageUtil.getDefaultLocale() : LanguageUtil.getLocale(languageTag);
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

}
