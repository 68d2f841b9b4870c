/*
 * Holds the argument key and callback type shared with CaptureFragment, and turns one preview
 * frame into text with the ZXing library.
 */
package com.mivoria.z1.devicea2.safedevice;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 二维码工具：扫描界面参数与解码（zxing）。
 */
public class CodeUtils {
    public static final String LAYOUT_ID = "layout_id";

    /** 扫描结果回调 */
    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }

    /** 为扫描界面设置定制化布局 */
    public static void setFragmentArgs(CaptureFragment captureFragment, int layoutId) {
        // A null fragment or a layout id of -1 leaves the arguments untouched, which matches the
        // -1 sentinel CaptureFragment checks for.
        if (captureFragment == null || layoutId == -1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(LAYOUT_ID, layoutId);
        captureFragment.setArguments(bundle);
    }

    /** 从一帧 NV21 预览数据中解码，无二维码返回 null */
    static String decode(byte[] yuv, int width, int height) {
        // The source covers the whole frame from (0,0) at full width and height, is not mirrored,
        // and reads the luminance bytes at the start of the buffer.
        LuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
