/*
 * Reduces the configured locale's language to "zh" for Chinese and to "en" for every other
 * language.
 */
package com.ds.remote;

import android.content.Context;

/**
 * 识别库界面语言：取系统语言，中文返回 "zh"，其余返回 "en"。
 */
public class Settings {
    public static String get_language(Context context) {
        String lang = context.getResources().getConfiguration().locale.getLanguage();
        return "zh".equals(lang) ? "zh" : "en";
    }
}
