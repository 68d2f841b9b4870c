/*
 * Started service that uploads recordings one after another on its own background thread.
 * onStartCommand reads the path list and messageId, and each path goes through upload as a
 * multipart POST carrying the session id. The thread then stops the service for its start id.
 * START_NOT_STICKY means the service is not restarted with these uploads if its process is killed.
 */
package com.mivoria.z1.baiduai;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.mivoria.z1.net.NetWorkUrl;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传语音助手的录音：extras "data" 为录音文件路径列表，"messageId" 为这句话在服务器上的消息 id。
 * 每个存在的文件各发一次，全部发完服务自行结束。
 */
public class UploadVoiceService extends Service {
    private static final String TAG = "UploadVoiceService";

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent gives no paths, so the thread only stops the service.
        final ArrayList<String> paths = intent == null ? null : intent.getStringArrayListExtra("data");
        final String messageId = intent == null ? "" : intent.getStringExtra("messageId");
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (paths != null) {
                    for (String path : paths) {
                        upload(new File(path), messageId);
                    }
                }
                // stopSelf(startId) has no effect if a newer start has been delivered since, so a
                // later batch keeps the service alive.
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void upload(File file, String messageId) {
        // A missing file is logged and skipped, and the remaining paths are still uploaded.
        if (!file.exists()) {
            Log.i(TAG, "no file " + file);
            return;
        }
        // session comes from the stored sessionId preference, or an empty string when none is
        // stored. A null messageId is sent as an empty field.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("session", SharedpreferencesUtil.get("sessionId", ""))
                .addFormDataPart("messageId", messageId == null ? "" : messageId)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        // Runs synchronously with execute() on this thread, and try-with-resources closes the
        // response. The status code is only logged, so a server error ends the same way as a
        // success.
        try (Response response = NetWorkUtil.mOkHttpClient.newCall(
                NetWorkUtil.instans().addHeaders().url(NetWorkUrl.UPLOAD_VOICE).post(body).build()).execute()) {
            Log.i(TAG, "upload " + file.getName() + ": " + response.code());
        } catch (Exception e) {
            Log.e(TAG, "upload failed: " + e.getMessage());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
