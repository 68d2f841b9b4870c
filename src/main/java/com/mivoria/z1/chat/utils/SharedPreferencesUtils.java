/*
 * Saves and reads simple values in one private preferences file, choosing the typed setter or
 * getter from the runtime type of the value or the default.
 */
package com.mivoria.z1.chat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按默认值的类型存取任意简单值（int、boolean、long、float、String），
 * 与 utils.SharedpreferencesUtil 用同一个文件
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "unikong";

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        // Anything other than Integer, Boolean, Long or Float is stored as its String.valueOf
        // text: a Double 2.5 becomes "2.5" and null becomes "null".
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        // commit writes synchronously, so the caller blocks until the file is written.
        editor.commit();
    }

    /**
     * The default's type decides the typed read, so it must match what was stored; reading an int
     * with a default of 0L throws ClassCastException.
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // A null default is read as a String with null as the fallback.
        return sp.getString(key, defaultObject == null ? null : String.valueOf(defaultObject));
    }
}
