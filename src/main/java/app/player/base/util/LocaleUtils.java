/*
 * Applies the language saved by LanguageStore to a Context's resources and compares it with the
 * app and system locales. Saved values look like "language" or "language_COUNTRY"; parseLocale
 * splits them at the first underscore, while the two apply methods keep only the language part.
 * setLanguage stores a new value and reports whether its language differs from the stored one, and
 * applySavedLanguage or syncLanguage then write the saved language into the Configuration.
 * updateLocale changes the Resources in place and returns the same Context.
 */
package app.player.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import androidx.annotation.NonNull;

import app.logging.Logger;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;
import java.util.Locale;

/**
 * 应用程序语言国际化功能相关工具类
 */
public final class LocaleUtils {

    public final static LocaleUtils instance = new LocaleUtils();

    public static Context applySavedLanguage(@NonNull Context context) {
        String sysLanguage = instance.getSystemLocale().getLanguage();
        String appLanguage = instance.getAppLocale(context).getLanguage();
        // Splitting with limit 2 and taking the first part keeps the language, so "zh_CN" becomes
        // "zh"; an empty saved value yields "" and causes no change.
        String saveLanguage = (String) CollectionsKt.first(StringsKt.split(LanguageStore.getSavedLanguage(context),
                new String[]{"_"}, false, 2));
        Logger.verbose("LocaleUtils", "sysLanguage: " + sysLanguage, new Object[0]);
        Logger.verbose("LocaleUtils", "appLanguage: " + appLanguage, new Object[0]);
        Logger.verbose("LocaleUtils", "spLanguage: " + saveLanguage, new Object[0]);
        // Compares with the context's current language, so the configuration is rewritten only
        // when the two differ.
        if (!saveLanguage.isEmpty() && !Intrinsics.areEqual((Object) appLanguage, (Object) saveLanguage)) {
            return instance.updateLocale(context, new Locale(saveLanguage));
        }
        return context;
    }

    public static Context syncLanguage(@NonNull Context context) {
        String saveLanguage = LanguageStore.getSavedLanguage(context);
        Logger.verbose("LocaleUtils", "sysLanguage: " + instance.getSystemLocale().getLanguage(),
                new Object[0]);
        Logger.verbose("LocaleUtils", "appLanguage: " + instance.getAppLocale(context).getLanguage(),
                new Object[0]);
        Logger.verbose("LocaleUtils", "spLanguage: " + saveLanguage, new Object[0]);
        if (!saveLanguage.isEmpty()) {
            String saveLang = (String) CollectionsKt.first(StringsKt.split(saveLanguage,
                    new String[]{"_"}, false, 2));
            // Unlike applySavedLanguage, this compares with the system language, so a saved
            // language equal to the system one leaves the context untouched even when the app's
            // current locale differs.
            if (!Intrinsics.areEqual((Object) saveLang, (Object) instance.getSystemLocale().getLanguage())) {
                return instance.updateLocale(context, new Locale(saveLang));
            } else {
                return context;
            }
        } else {
            return context;
        }
    }

    public Context updateLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
        Configuration configuration = resources.getConfiguration();
        // Layout direction also follows the locale, so right-to-left languages mirror the layouts.
        configuration.setLayoutDirection(locale);

        if (Build.VERSION.SDK_INT >= 24) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }

        // Pushes back the configuration object that was just changed in place; the returned
        // context is the same object, not a new configuration context.
        resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
        return context;
    }

    public Locale getAppLocale(Context context) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= 24) {
            Resources resources = context.getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
            Configuration configuration = resources.getConfiguration();
            Intrinsics.checkExpressionValueIsNotNull(configuration, "context.resources.configuration");
            // On API 24 and later the first entry of the locale list is the primary locale.
            locale = configuration.getLocales().get(0);
            Intrinsics.checkExpressionValueIsNotNull(locale, "context.resources.configuration.locales[0]");
        } else {
            Resources resources = context.getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
            locale = resources.getConfiguration().locale;
            Intrinsics.checkExpressionValueIsNotNull(locale, "context.resources.configuration.locale");
        }

        return locale;
    }

    public Locale getContextLocale(@NonNull Context context) {
        // The result reflects the saved value, not the resources; an empty saved value falls back
        // to the system locale through parseLocale.
        String lan = LanguageStore.getSavedLanguage(context);
        return parseLocale(lan);
    }

    public Locale getSystemLocale() {
        // Resources.getSystem gives the system-wide configuration, which updateLocale on app
        // resources does not change.
        Resources resources = Resources.getSystem();
        Intrinsics.checkExpressionValueIsNotNull(resources, "Resources.getSystem()");
        Configuration configuration = resources.getConfiguration();
        Locale locale;
        if (Build.VERSION.SDK_INT >= 24) {
            Intrinsics.checkExpressionValueIsNotNull(configuration, "configuration");
            locale = configuration.getLocales().get(0);
            Intrinsics.checkExpressionValueIsNotNull(locale, "configuration.locales[0]");
        } else {
            locale = configuration.locale;
            Intrinsics.checkExpressionValueIsNotNull(locale, "configuration.locale");
        }

        return locale;
    }

    public Locale parseLocale(String lan) {
        Locale locale;
        if (lan.length() == 0) {
            locale = getSystemLocale();
        } else {
            List<String> list = StringsKt.split((CharSequence) lan, new String[]{"_"}, false, 2);
            // With limit 2, "en" gives one part and Locale("en"), "pt_BR" gives Locale("pt",
            // "BR"), and "a_b_c" gives language "a" with country "b_c".
            if (list.size() == 1) {
                locale = new Locale(lan);
            } else {
                locale = new Locale(list.get(0), list.get(1));
            }
        }
        return locale;
    }

    public boolean isLanguageChanged(@NonNull Locale locale, @NonNull Context context) {
        Locale current = getContextLocale(context);
        // Only the language part is compared, so moving from "zh_CN" to "zh_TW" counts as
        // unchanged.
        if (!Intrinsics.areEqual((Object) locale.getLanguage(), (Object) current.getLanguage())) {
            Logger.verbose("LocaleUtils", "current: " + current + ", locale: " + locale, new Object[0]);
            return true;
        }
        return false;
    }

    public static boolean setLanguage(@NonNull Activity activity,
                                      @NonNull String locale) {
        Locale loc = instance.parseLocale(locale);
        // The change is measured before saving, because afterwards getContextLocale would already
        // return the new value; the save result is not checked.
        boolean languageChanged = instance.isLanguageChanged(loc, activity);
        LanguageStore.saveLanguage(activity, locale);

        return languageChanged;
    }
}
