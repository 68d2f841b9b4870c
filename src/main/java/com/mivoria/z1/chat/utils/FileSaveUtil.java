/*
 * Supports chat image storage: a chat folder under external storage, PNG writing of bitmaps, and
 * turning a picked image Uri into a file path.
 */
package com.mivoria.z1.chat.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 聊天图片的存储
 */
public class FileSaveUtil {
    /**
     * Computed once when the class loads; it ends with a slash so a file name can be appended
     * directly.
     */
    public static final String SD_CARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/chat/";

    public static void createSDDirectory(String path) throws IOException {
        File dir = new File(path);
        // An existing directory passes; only a failed mkdirs throws, with the path in the message.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("mkdirs " + path);
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so quality 100 has no effect, and try-with-resources closes the
            // stream even if compress throws.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** 相册返回的 Uri 转成文件路径 */
    public static String getPath(Context context, Uri uri) {
        // A file Uri already carries the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                null, null, null)) {
            // Takes the DATA column of the first row when the provider returns one.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        // Falls back to the Uri's own path when the query yields no row.
        return uri.getPath();
    }
}
