/*
 * Decodes a file with BitmapFactory, which gives null for unreadable files, and sizes the result
 * by getByteCount; for example, 100×100 in ARGB_8888 is 40000 bytes.
 */
package com.mivoria.z1.chat.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 发送前检查图片
 */
public class ImageCheckoutUtil {

    public static Bitmap getLoacalBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** 图片占用的字节数，解码失败为 0 */
    public static long getImageSize(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getByteCount();
    }
}
