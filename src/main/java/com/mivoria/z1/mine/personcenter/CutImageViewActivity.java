/*
 * Shows the picture held in the static myBitmap. When the title's function action fires, it cuts
 * the centred square out of that picture, scales it to SIZE by SIZE into cutBitmap and finishes
 * with RESULT_OK. The caller must set myBitmap before starting the page and read cutBitmap after
 * the result arrives. The two static helpers turn a stream into bytes and bytes into a bitmap.
 */
package com.mivoria.z1.mine.personcenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.view.TitleView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 头像裁剪：显示 myBitmap（拍照或相册图片），确定后把居中的正方形区域缩放为头像放入 cutBitmap 并返回。
 */
public class CutImageViewActivity extends BaseActivity {

    /** 待裁剪的图片，由个人中心在打开本页前放入 */
    public static Bitmap myBitmap;
    /** 裁剪结果，个人中心在返回后读取 */
    public static Bitmap cutBitmap;

    /**
     * Side length in pixels of the finished avatar.
     */
    private static final int SIZE = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_image);
        ((ImageView) findViewById(R.id.iv_cut_image)).setImageBitmap(myBitmap);
        TitleView title = findViewById(R.id.title_cut_image);
        title.setHead(R.string.cut_image_title);
        title.setHeadFuntionTxt(R.string.sure);
        title.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
                // With no picture the page finishes without setting a result, so the caller
                // receives the default cancelled result.
                if (myBitmap != null) {
                    // Example: a 400x300 image gives side 300, a left offset of (400-300)/2 = 50
                    // and a top offset of 0, so the middle 300x300 is cut out and then scaled to
                    // 300x300.
                    int side = Math.min(myBitmap.getWidth(), myBitmap.getHeight());
                    Bitmap square = Bitmap.createBitmap(myBitmap, (myBitmap.getWidth() - side) / 2,
                            (myBitmap.getHeight() - side) / 2, side, side);
                    cutBitmap = Bitmap.createScaledBitmap(square, SIZE, SIZE, true);
                    setResult(RESULT_OK);
                }
                finish();
            }

            @Override
            public void onFunctionText() {
            }
        });
    }

    /** 字节数组解码为图片 */
    public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
        // A null array gives null, and bytes that BitmapFactory cannot decode also give null.
        if (bytes == null) {
            return null;
        }
        return opts != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts)
                : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** 读出输入流的全部字节 */
    public static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        try {
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // The stream is closed even when a read throws, so the caller must not use it
            // afterwards.
            in.close();
        }
        return out.toByteArray();
    }

    @Override
    public void callBackUiThread(Message msg) {
    }
}
