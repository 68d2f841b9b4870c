/*
 * Stores the chosen language type as an int in the private "language" preferences and pushes the
 * matching Locale into a Context's Resources configuration. changeLanguage writes the type and
 * then applies it to the application context. applyLanguage reads the stored type back, maps it
 * through getLocale and updates the configuration, so it can also be called on its own to reapply
 * a saved choice.
 */
package com.mivoria.z1.fragment.person.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.mivoria.z1.utils.language.LanguageType;

import java.util.Locale;

/**
 * App 语言：类型见 LanguageType（0 跟随系统，1 英文，2 简体中文，3 繁体中文），保存在 "language" 配置里，
 * 切换后改应用 Resources 的 Locale。
 */
public class Languagetils {
    private static final String PREFS = "language";
    private static final String KEY = "languageType";

    public static int getLanguageType(Context context) {
        // If nothing has been stored yet, the follow-system type is returned.
        return prefs(context).getInt(KEY, LanguageType.LANGUAGE_FOLLOW_SYSTEM);
    }

    /**
     * 保存并应用到应用的 Resources
     */
    public static void changeLanguage(Context context, int languageType) {
        // apply() writes to disk in the background but updates the in-memory value at once, so the
        // getLanguageType read inside applyLanguage already sees the new type.
        prefs(context).edit().putInt(KEY, languageType).apply();
        applyLanguage(context.getApplicationContext());
    }

    @SuppressWarnings("deprecation")
    public static void applyLanguage(Context context) {
        Locale locale = getLocale(getLanguageType(context));
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        // From API 24 (N) the configuration holds a locale list; older versions only have the
        // single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocales(new LocaleList(locale));
        } else {
            config.locale = locale;
        }
        // updateConfiguration is deprecated, which is why the method suppresses deprecation
        // warnings.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static Locale getLocale(int languageType) {
        switch (languageType) {
            case LanguageType.LANGUAGE_EN:
                return Locale.ENGLISH;
            case LanguageType.LANGUAGE_CHINESE_SIMPLIFIED:
                return Locale.SIMPLIFIED_CHINESE;
            case LanguageType.LANGUAGE_CHINESE_TRADITIONAL:
                return Locale.TRADITIONAL_CHINESE;
            // Any other value, including follow-system and unknown types, takes the system's first
            // preferred locale. It is read from Resources.getSystem(), so the app's own override
            // does not feed back into it.
            default:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? Resources.getSystem().getConfiguration().getLocales().get(0)
                        : Resources.getSystem().getConfiguration().locale;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
