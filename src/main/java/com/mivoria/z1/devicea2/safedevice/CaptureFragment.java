/*
 * Scans codes from the live camera preview. onResume opens the camera, reads its preview size and
 * starts preview with this fragment as the frame callback, and onPause detaches and releases it.
 * The SurfaceView holder arrives through surfaceCreated, so whichever of camera and surface exists
 * second attaches the two. While decoding is true, each frame goes through CodeUtils.decode. The
 * first frame that yields text clears the flag and reports to analyzeCallback, and
 * restartPreviewAndDecode re-arms it.
 */
package com.mivoria.z1.devicea2.safedevice;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 二维码扫描界面：打开摄像头预览，逐帧用 zxing 解码，解出一次后停止，直到 restartPreviewAndDecode。
 */
public class CaptureFragment extends Fragment implements Camera.PreviewCallback, SurfaceHolder.Callback {
    private static final String TAG = "CaptureFragment";
    private CodeUtils.AnalyzeCallback analyzeCallback;
    private Camera camera;
    /**
     * These defaults apply only until onResume reads the real preview size. onPreviewFrame uses
     * them both to size the luminance source and to reject short buffers.
     */
    private int previewWidth = 640, previewHeight = 480;
    /**
     * Cleared after the first decoded text, so later frames are ignored until
     * restartPreviewAndDecode sets it again.
     */
    private boolean decoding = true;
    /**
     * Kept so that a camera opened after the surface exists can still attach to it. Cleared when
     * the surface is destroyed.
     */
    private SurfaceHolder surfaceHolder;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        SurfaceView preview = new SurfaceView(inflater.getContext());
        preview.getHolder().addCallback(this);
        root.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Bundle args = getArguments();
        // A layout id stored by CodeUtils.setFragmentArgs is inflated on top of the preview.
        // Missing arguments or -1 mean the preview is shown alone.
        if (args != null && args.getInt(CodeUtils.LAYOUT_ID, -1) != -1) {
            inflater.inflate(args.getInt(CodeUtils.LAYOUT_ID), root, true);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Any RuntimeException while opening or configuring leaves camera null, so onPause
            // skips the release and no frames arrive.
            camera = Camera.open();
            Camera.Size size = camera.getParameters().getPreviewSize();
            if (size != null && size.width > 0 && size.height > 0) {
                previewWidth = size.width;
                previewHeight = size.height;
            }
            // If the surface already exists it is attached now; otherwise surfaceCreated attaches
            // it later.
            if (surfaceHolder != null) {
                try {
                    camera.setPreviewDisplay(surfaceHolder);
                } catch (Exception e) {
                    Log.w(TAG, "preview: " + e);
                }
            }
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (RuntimeException e) {
            Log.w(TAG, "camera: " + e);
            camera = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            // The frame callback is removed before stopping, so no frame reaches this fragment
            // while the camera is torn down.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** 一帧预览数据（NV21） */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // A frame shorter than width*height cannot hold the full luminance plane, so it is
        // skipped. For example, 640x480 needs at least 307200 bytes.
        if (!decoding || data == null || data.length < previewWidth * previewHeight) {
            return;
        }
        String text = CodeUtils.decode(data, previewWidth, previewHeight);
        if (text == null) {
            return;
        }
        // Decoding stops even when no listener is set. Blank text counts as a failure; any other
        // text is a success, reported with no bitmap.
        decoding = false;
        if (analyzeCallback == null) {
            return;
        }
        if (text.trim().isEmpty()) {
            analyzeCallback.onAnalyzeFailed();
        } else {
            analyzeCallback.onAnalyzeSuccess((Bitmap) null, text);
        }
    }

    /** 继续扫描下一个码 */
    public void restartPreviewAndDecode() {
        decoding = true;
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        surfaceHolder = holder;
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (Exception e) {
                Log.w(TAG, "preview: " + e);
            }
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        surfaceHolder = null;
    }
}
