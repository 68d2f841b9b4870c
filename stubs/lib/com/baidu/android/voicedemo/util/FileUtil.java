// Stand-in for the Baidu speech recognition demo module (voicedemo): file helpers.
package com.baidu.android.voicedemo.util;

import java.io.File;

public class FileUtil {
    /** Creates the folder if missing; true when it exists afterwards. */
    public static boolean makeDir(String dirPath) {
        File file = new File(dirPath);
        return file.isDirectory() || file.mkdirs();
    }
}
