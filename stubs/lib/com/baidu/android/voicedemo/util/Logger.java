// Stand-in for the Baidu speech recognition demo module (voicedemo): logging helper.
package com.baidu.android.voicedemo.util;

import android.util.Log;

public class Logger {
    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
