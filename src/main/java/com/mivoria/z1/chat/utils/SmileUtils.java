/*
 * Turns expression names into bracketed keys such as [f7] and checks whether a key is one of [f1]
 * to [f40]; getSmiledText wraps text in a Spannable unchanged.
 */
package com.mivoria.z1.chat.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * 表情文字：表情名 fN 对应输入框里的 [fN]。
 */
public class SmileUtils {

    public static String key(String filename) {
        return "[" + filename + "]";
    }

    public static Spannable getSmiledText(Context context, String text) {
        return new SpannableString(text);
    }

    /** [f1]…[f40] 是表情 */
    public static boolean containsKey(String key) {
        if (!key.matches("\\[f\\d+\\]")) {
            return false;
        }
        // Strips "[f" and "]": [f12] gives 12. Digits too many for an int throw
        // NumberFormatException here.
        int n = Integer.parseInt(key.substring(2, key.length() - 1));
        return n >= 1 && n <= 40;
    }
}
