/*
 * Lets the user pick one of three bundled background pictures and uploads it as the house's
 * background. onCreate takes the house id from the "id" extra, and each picture's click calls
 * uploadPic with its drawable. uploadPic encodes the bitmap as JPEG and posts it as multipart form
 * data. A success arrives as message 1, which toasts and closes the page; any failure arrives as
 * message 2, which shows a message and keeps the page open.
 */
package com.mivoria.z1.version4;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUrl;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.net.UploadImgCallback;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 主页背景图片：点一张背景图，上传（house/uploadHousePic，multipart 字段 file）为房屋 id 的背景。
 */
public class ChangeBgPicActivity extends BaseActivity {
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_bg_pic);
        // The "id" extra must be present, because toString is called on it directly. The id is
        // sent both as a form field and in the query string.
        id = getIntent().getExtras().get("id").toString();
        TitleView titleView = (TitleView) findViewById(R.id.title_change_bg_pic);
        titleView.setHead(R.string.bg_pic_title);
        titleView.setHeadFuntionGone();
        titleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
            }

            @Override
            public void onFunctionText() {
            }
        });
        findViewById(R.id.iv_bg_warm).setOnClickListener(this);
        findViewById(R.id.iv_bg_cool).setOnClickListener(this);
        findViewById(R.id.iv_bg_green).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bg_warm:
                uploadPic(R.drawable.house_bg_warm);
                break;
            case R.id.iv_bg_cool:
                uploadPic(R.drawable.house_bg_cool);
                break;
            case R.id.iv_bg_green:
                uploadPic(R.drawable.house_bg_green);
                break;
        }
    }

    private void uploadPic(int picRes) {
        // decodeResource scales the drawable for the screen density, so the uploaded pixel size
        // can differ between devices.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), picRes);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 JPEG keeps the upload much smaller than the raw bitmap. The bytes are taken
        // once, with toByteArray, when the form part is built.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("id", id)
                .addFormDataPart("file", "bg_" + id + ".jpg", RequestBody.create(MediaType.parse("image/jpeg"), out.toByteArray()))
                .build();
        // The session id is read from preferences on every upload, and becomes the text "null"
        // when none is stored.
        String url = NetWorkUtil.SERVER_URL_NOW + NetWorkUrl.SERVER_API + NetWorkUrl.UPLOAD_HOUSE_PIC_LOCAL
                + "session=" + SharedpreferencesUtil.get("sessionId", "null") + "&id=" + id;
        Request request = NetWorkUtil.instans().addHeaders().url(url).post(body).build();
        // 回调在网络线程，经 mHandler 回到主线程
        NetWorkUtil.mOkHttpClient.newCall(request).enqueue(new UploadImgCallback(new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("ChangeBgPicActivity", "uploadHousePic onSuccess()" + result);
                SimpleEntty entty = JSON.parseObject(result, SimpleEntty.class);
                Message msg = Message.obtain();
                // Any flag other than 1 sends message 2 with the server's own text, so a rejected
                // upload shows that text instead of the generic failure.
                msg.what = 1 == entty.getFlag() ? 1 : 2;
                msg.obj = entty.getMsg();
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = error;
                mHandler.sendMessage(msg);
            }
        }));
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 1:
                ToastUtil.show(this, "背景图片已更换");
                finish();
                break;
            case 2:
                // A null message falls back to a fixed failure text. The page stays open so
                // another picture can be tried.
                ToastUtil.show(this, msg.obj == null ? "上传失败" : msg.obj.toString());
                break;
        }
    }
}
