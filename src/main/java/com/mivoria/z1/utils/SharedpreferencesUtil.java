/*
 * Reads and writes strings and booleans in one private preferences file. The methods without a
 * context parameter use the app-wide context; the others use the context passed in.
 */
package com.mivoria.z1.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivoria.z1.UniKongApp;

/**
 * 本地键值存储（sessionId、userId、isOver 等），都存在应用的同一个 SharedPreferences 文件里。
 */
public class SharedpreferencesUtil {

    private static final String FILE_NAME = "unikong";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void save(String key, String value) {
        // commit writes to disk synchronously, so the value is stored by the time save returns, at
        // the cost of blocking the calling thread.
        getSp(UniKongApp.appContext).edit().putString(key, value).commit();
    }

    public static void save(String key, boolean value) {
        getSp(UniKongApp.appContext).edit().putBoolean(key, value).commit();
    }

    /**
     * 取字符串，未保存时返回 defValue
     */
    public static String get(String key, String defValue) {
        return getSp(UniKongApp.appContext).getString(key, defValue);
    }

    /**
     * 取开关值，未保存时为 false
     */
    public static boolean get(String key) {
        // This getter shares the file with the string getters, so reading a key that was stored as
        // a string throws ClassCastException.
        return getSp(UniKongApp.appContext).getBoolean(key, false);
    }

    public static void saveStringData(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).commit();
    }

    public static String getStringData(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }
}
