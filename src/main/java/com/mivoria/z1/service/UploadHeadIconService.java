/*
 * Uploads one or more local images as multipart form posts, one after another on a worker thread.
 * The target is either the feedback attachment endpoint or the head-icon endpoint. onStartCommand
 * reads the paths, user id and mode from the intent and hands them to a new thread. That thread
 * calls upload once per path and then stops the service for that start id. In feedback mode each
 * upload ends with an EventBus post of the returned address, or an empty address on failure.
 * Head-icon uploads only log the server reply.
 */
package com.mivoria.z1.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.net.NetWorkUrl;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;

import java.io.File;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传图片：extras "data" 为图片路径列表，"parentId" 为用户手机号。
 * "TAG" 为 "4" 时是意见反馈的附图（NetWorkUrl.FEEDBACK_UPLOAD），每张传完发 EventBusEntity(图片地址 + ",")，
 * FeedBackActivity 收齐后拼成 attachments；否则是个人头像（userInfo/uploadHeadIcon?）。
 */
public class UploadHeadIconService extends Service {
    private static final String TAG = "UploadHeadIconService";

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Extras are read on the calling thread before the worker starts. A null intent gives no
        // paths, so the worker only calls stopSelf.
        final ArrayList<String> paths = intent == null ? null : intent.getStringArrayListExtra("data");
        final String parentId = intent == null ? null : intent.getStringExtra("parentId");
        // Only the exact string "4" selects feedback mode. A missing TAG means a head-icon upload.
        final boolean feedback = intent != null && "4".equals(intent.getStringExtra("TAG"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (paths != null) {
                    for (String path : paths) {
                        upload(new File(path), parentId, feedback);
                    }
                }
                // stopSelf(startId) ends the service only if no newer start request has arrived,
                // so overlapping batches are not cut short.
                stopSelf(startId);
            }
        }).start();
        // If the process is killed, the service is not recreated, so a batch in progress is not
        // resumed.
        return START_NOT_STICKY;
    }

    private void upload(File file, String parentId, boolean feedback) {
        // Both endpoints receive the same form: the session id from preferences, parentId (empty
        // if null) and the file sent as image/jpeg whatever its real type.
        String url = feedback ? NetWorkUrl.FEEDBACK_UPLOAD : NetWorkUrl.getSERVER() + NetWorkUrl.SERVER_API + "userInfo/uploadHeadIcon?";
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("session", SharedpreferencesUtil.get("sessionId", ""))
                .addFormDataPart("parentId", parentId == null ? "" : parentId)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        String path = "";
        // try-with-resources closes the response even when reading or parsing throws.
        try (Response response = NetWorkUtil.mOkHttpClient.newCall(
                NetWorkUtil.instans().addHeaders().url(url).post(body).build()).execute()) {
            String result = response.body() == null ? "" : response.body().string();
            Log.i(TAG, "upload " + file.getName() + ": " + result);
            JSONObject json = JSON.parseObject(result);
            // The returned address is kept only when flag is 1 and obj is present. Any other
            // reply, or an exception, leaves path empty.
            if (json != null && json.getIntValue("flag") == 1 && json.getString("obj") != null) {
                path = json.getString("obj");
            }
        } catch (Exception e) {
            Log.e(TAG, "upload failed: " + e.getMessage());
        }
        if (feedback) {
            // 失败的也报一次，FeedBackActivity 按条数判断是否收齐
            EventBus.getDefault().post(new EventBusEntity(path + ","));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
