/*
 * Both methods work from an image file path. One decodes a reduced bitmap in two passes. The other
 * reads the file's EXIF orientation tag and rotates a given bitmap to match, returning the input
 * bitmap when no turn is needed.
 */
package com.mivoria.z1.chat.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 发送大图前压缩、按拍摄方向旋转
 */
public class PictureUtil {

    /** 按 800px 以内的边长采样解码 */
    public static Bitmap compressSizeImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles until the longest side fits: a 3000 px side goes 3000, 1500, 750, so the sample
        // ends at 4; an unreadable file reports -1 and keeps the sample at 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > 800) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 按 path 图片的 EXIF 方向旋转，读不到方向时原样返回 */
    public static Bitmap reviewPicRotate(Bitmap bitmap, String path) {
        int degree = 0;
        try {
            // A missing tag counts as normal orientation, which needs no turn.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (IOException e) {
            // If the file's EXIF cannot be read, the bitmap is returned unrotated.
            return bitmap;
        }
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Builds a new filtered copy; turning 90 degrees makes a 4000×3000 bitmap 3000×4000.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
