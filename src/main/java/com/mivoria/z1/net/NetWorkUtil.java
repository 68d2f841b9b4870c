/*
 * Single entry point for the app's HTTP calls. Each request method converts the caller's parameter
 * map with toHashMap and hands a Kotlin suspend function to launchIO, which first refreshes
 * SERVER_URL_NOW and then launches the call in GlobalScope on the IO dispatcher. The methods
 * differ in URL prefix, HTTP verb and callback type. All calls share mOkHttpClient and addHeaders
 * supplies the common headers, while downloadFile skips coroutines and enqueues directly on
 * OkHttp.
 */
package com.mivoria.z1.net;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.baidu.aip.chatkit.model.Message;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.utils.SharedpreferencesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求入口。各 request* 方法在 IO 线程执行 net 包里的 Kotlin 扩展函数（PostByAsynew.kt 等），
 * 结果回调（ReqCallBack）在主线程。地址 = SERVER_URL_NOW + 各接口前缀 + 接口路径。
 */
public class NetWorkUtil {

    private static final String TAG = "NetWorkUtil";

    /**
     * 当前服务器地址（以 "/" 结尾）。每次请求前按 "server" 设置重新读取，切换服务器后立即生效。
     */
    public static String SERVER_URL_NOW = NetWorkUrl.getSERVER();

    /**
     * Every request made through this class uses this client, so its timeouts (10 s to connect, 20
     * s to read or write) and NetLogInterceptor apply to all of them; changing the builder changes
     * every endpoint.
     */
    public static OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(new NetLogInterceptor())
            .build();

    /**
     * volatile so that a thread reading the field outside the lock in instans sees a fully
     * constructed object.
     */
    private static volatile NetWorkUtil instance;

    public interface ReqCallBack {
        void onSuccess(String result);

        void onFail(String result);
    }

    /**
     * 拿到原始 Response（验证码图片、固件下载等）
     */
    public interface ReqCallBackOta {
        void onSuccess(Response response);

        void onFail(String result);
    }

    /**
     * 带着发出的那条聊天消息回调（语音助手）
     */
    public interface ReqCallId {
        void onSuccess(String result, Message chatMessage);

        void onFail(String result, Message chatMessage);
    }

    private NetWorkUtil() {
    }

    /**
     * Double-checked locking: the unsynchronized check keeps later calls lock-free, and the second
     * check inside the lock stops two threads that both saw null from creating two instances.
     */
    public static NetWorkUtil instans() {
        if (instance == null) {
            synchronized (NetWorkUtil.class) {
                if (instance == null) {
                    instance = new NetWorkUtil();
                }
            }
        }
        return instance;
    }

    /**
     * POST 表单到 base + "api/" + actionUrl
     */
    public void requestPostByAsynewApi(String actionUrl, Map paramsMap, ReqCallBack callBack) {
        HashMap<String, String> map = toHashMap(paramsMap);
        launchIO((scope, continuation) -> PostByAsynewApiKt.postByAsynewApi(this, map, actionUrl, callBack, continuation));
    }

    /**
     * POST 表单到 base + "ysz/" + 版本 + "/" + actionUrl + "/"
     */
    public Job requestPostByAsynew(String actionUrl, Map paramsMap, ReqCallBack callBack) {
        HashMap<String, String> map = toHashMap(paramsMap);
        // Only this variant returns the coroutine Job, so a caller can cancel a pending request.
        return launchIO((scope, continuation) -> PostByAsynewKt.postByAsynew(this, map, actionUrl, callBack, continuation));
    }

    /**
     * POST 表单到 base + "ysz/" + 版本 + "/" + actionUrl + "/"，回调带回 chatMessage
     */
    public void requestPostByAsyId(String actionUrl, Map paramsMap, Message chatMessage, ReqCallId callBack) {
        HashMap<String, String> map = toHashMap(paramsMap);
        launchIO((scope, continuation) -> NetWorkUtilRequestPostByAsyIdKt.requestPostByAsyId(this, map, actionUrl, callBack, chatMessage, continuation));
    }

    /**
     * POST，paramsMap 放在地址后，bodyJson 作为 JSON 请求体，地址 base + "api/" + actionUrl
     */
    public void requestPostByAsyBody(String actionUrl, Map paramsMap, String bodyJson, ReqCallBack callBack) {
        // The map is typed HashMap<String, Object> here; toHashMap's V simply follows the declared
        // type, so values are neither copied nor converted.
        HashMap<String, Object> map = toHashMap(paramsMap);
        launchIO((scope, continuation) -> NetWorkUtilRequestPostByAsyBodyKt.requestPostByAsyBody(this, map, bodyJson, actionUrl, callBack, continuation));
    }

    /**
     * GET base + "api/" + actionUrl + 参数
     */
    public void requestGetByAsy(String actionUrl, Map paramsMap, ReqCallBack callBack) {
        HashMap<String, String> map = toHashMap(paramsMap);
        launchIO((scope, continuation) -> RequestGetByAsy1Kt.requestGetByAsy1(this, map, actionUrl, callBack, continuation));
    }

    /**
     * GET，回调拿到原始 Response（在 IO 线程）
     */
    public void requestGetByAsy(String actionUrl, Map paramsMap, ReqCallBackOta callBack) {
        HashMap<String, String> map = toHashMap(paramsMap);
        // This overload is chosen over the other requestGetByAsy purely by the callback's static
        // type: ReqCallBackOta here, ReqCallBack there.
        launchIO((scope, continuation) -> RequestGetByAsy2Kt.requestGetByAsy2(this, map, actionUrl, callBack, continuation));
    }

    /**
     * POST 到设备接口 base + "z1/device/" + macId + "/" + actionUrl
     */
    public void requestPostByAsyn(String macId, String actionUrl, Map paramsMap, ReqCallBack callBack) {
        HashMap<String, String> map = toHashMap(paramsMap);
        launchIO((scope, continuation) -> NetWorkUtilRequestPostByAsynKt.requestPostByAsyn(this, map, macId, actionUrl, callBack, continuation));
    }

    /**
     * POST 到 base + "ysz/" + 版本 + "/" + actionUrl + "/"，回调拿到原始 Response
     */
    public void requestPostByAsyCode(String actionUrl, Map paramsMap, ReqCallBackOta callBack) {
        HashMap<String, String> map = toHashMap(paramsMap);
        launchIO((scope, continuation) -> NetWorkUtilRequestPostByAsyCodeKt.requestPostByAsyCode(this, map, actionUrl, callBack, continuation));
    }

    /**
     * 同 requestPostByAsynewApi，回调为两个函数
     */
    public void postApi(String actionUrl, HashMap<String, String> paramsMap,
                        Function1<String, Unit> onSuccess, Function1<String, Unit> onFail) {
        // paramsMap is already a HashMap, so toHashMap passes this very instance on rather than a
        // copy. The two Kotlin functions are only wrapped, and each outcome invokes exactly one of
        // them.
        requestPostByAsynewApi(actionUrl, paramsMap, new ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                onSuccess.invoke(result);
            }

            @Override
            public void onFail(String result) {
                onFail.invoke(result);
            }
        });
    }

    /**
     * 下载文件（完整地址），回调在下载线程
     */
    public void downloadFile(String url, ReqCallBackOta callBack) {
        // Takes a complete URL: SERVER_URL_NOW is not prepended and the addHeaders headers are not
        // added. onFail receives only the IOException message.
        Request request = new Request.Builder().url(url).get().build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * 公共请求头
     */
    public Request.Builder addHeaders() {
        // tokenId is read from preferences on every call, so a token saved after login applies to
        // the next request without rebuilding anything.
        return new Request.Builder()
                .addHeader("Connection", "keep-alive")
                .addHeader("appId", DifferConstans.APPID_S)
                .addHeader("tokenId", SharedpreferencesUtil.get("tokenId", ""));
    }

    /**
     * 打印接口返回的 flag / msg，便于调试（提示由各界面自己处理）
     */
    public void showServerMsg(String response, String actionUrl, Map paramsMap) {
        // Parsing or field access can throw for a non-JSON or non-object response; any exception
        // falls back to logging actionUrl with the raw text. Only parameter names are logged,
        // never their values.
        try {
            com.alibaba.fastjson.JSONObject object = JSON.parseObject(response);
            Log.i(TAG, actionUrl + " flag=" + object.get("flag") + " msg=" + object.getString("msg")
                    + (paramsMap == null ? "" : " params=" + paramsMap.keySet()));
        } catch (Exception e) {
            Log.i(TAG, actionUrl + " " + response);
        }
    }

    /**
     * 是否为合法 JSON
     */
    public static boolean isGoodJson(String json) {
        // null, empty and whitespace-only input is rejected before parsing. Otherwise any text
        // fastjson can parse, including a JSON array, counts as valid.
        if (json == null || json.trim().isEmpty()) {
            return false;
        }
        try {
            JSON.parse(json);
            return true;
        } catch (Exception e) {
            Log.i(TAG, "bad json: " + json);
            return false;
        }
    }

    /**
     * 调用方的 HashMap 原样传下去（session 会写进调用方的 map），其它 Map 复制一份
     */
    @SuppressWarnings("unchecked")
    private static <V> HashMap<String, V> toHashMap(Map paramsMap) {
        // Example: a TreeMap with two entries becomes a new HashMap with the same two entries, and
        // null becomes an empty HashMap, so the Kotlin callees never receive null.
        if (paramsMap instanceof HashMap) {
            return (HashMap<String, V>) paramsMap;
        }
        HashMap<String, V> map = new HashMap<>();
        if (paramsMap != null) {
            map.putAll(paramsMap);
        }
        return map;
    }

    private static Job launchIO(Function2<CoroutineScope, Continuation<? super Unit>, Object> block) {
        // Refreshed here, before the coroutine starts, so every request method picks up a server
        // switch made since the previous call.
        SERVER_URL_NOW = NetWorkUrl.getSERVER();
        // GlobalScope ties the request to no screen: the coroutine keeps running after the calling
        // activity finishes unless the returned Job is cancelled.
        return BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, block);
    }
}
