/*
 * Singleton client for a cloud device API. Each request runs on its own thread and POSTs JSON with
 * a system block (appId, time in seconds) and a params block that carries the token. It reports
 * back through the caller's Handler. call does the transport and decodes result.code; on success a
 * Result callback turns result.data into ret.resp. callValue wraps call for endpoints that yield
 * one string or int. getChannelList fills the shared uuid-to-channel cache, which deviceOf reads
 * and unBindDevice prunes; until it has run, uuid-based methods send the uuid itself as deviceId.
 */
package com.lorreno.demo.business;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorreno.demo.business.entity.ChannelInfo;
import com.lorreno.demo.business.entity.RecordInfo;
import com.lorreno.opensdk.api.bean.CheckDeviceBindOrNot;
import com.mivoria.z1.net.NetWorkUrl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 乐橙开放平台客户端：POST {"system":{appId,time},"params":{token,...}} 到 <服务器>openapi/<方法>，
 * 应答 {"result":{"code":"0","msg","data"}}。结果通过调用方的 Handler 发回：what 0 成功，其它为失败，obj 为 RetObject（部分接口为字符串或 arg1）。
 */
public class Business {
    private static final String TAG = "Business";
    private static Business instance;

    private String mAppId, mAppSecret, mHost;
    /**
     * Read by the worker thread when it builds the request, not when the public method is called.
     */
    private String mToken;
    /** 通道列表，uuid -> 通道 */
    private final Map<String, ChannelInfo> mChannels = new LinkedHashMap<>();
    /**
     * One client shared by all requests, so they reuse its connection pool.
     */
    private final OkHttpClient mClient = new OkHttpClient();

    /**
     * mErrorCode is result.code from the server, or -1 when the request or parsing throws; resp is
     * whatever the Result callback stored.
     */
    public static class RetObject {
        public int mErrorCode;
        public String mMsg;
        public Object resp;
    }

    public static synchronized Business getInstance() {
        if (instance == null) {
            instance = new Business();
        }
        return instance;
    }

    /**
     * mAppId goes into every request's system block, so call this before the first request.
     */
    public void init(String appId, String appSecret, String host) {
        mAppId = appId;
        mAppSecret = appSecret;
        mHost = host;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }

    /**
     * Called on the worker thread only when code is 0, and given an empty object when the reply
     * has no data.
     */
    private interface Result {
        void onData(JSONObject data, RetObject ret);
    }

    /** 后台线程请求；失败时 what=1、obj=RetObject(mMsg)，成功时由 result 填写消息 */
    private void call(final String method, final JSONObject params, final Handler handler, final Result result) {
        // Each request gets a fresh thread; if the Result callback throws, the catch turns the
        // reply into a what=-1 failure.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RetObject ret = new RetObject();
                Message msg = Message.obtain();
                try {
                    // The token is put into the caller's params object at this moment, so setToken
                    // must come before the call.
                    params.put("token", mToken);
                    JSONObject system = new JSONObject();
                    system.put("appId", mAppId);
                    // Unix time in whole seconds, e.g. 12345678 ms becomes 12345.
                    system.put("time", System.currentTimeMillis() / 1000);
                    JSONObject body = new JSONObject();
                    body.put("system", system);
                    body.put("params", params);
                    // The URL is the NetWorkUrl server base plus openapi/ plus the method, e.g.
                    // deviceList gives <base>openapi/deviceList, so the base needs a trailing
                    // slash.
                    Request request = new Request.Builder().url(NetWorkUrl.getSERVER() + "openapi/" + method)
                            .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), body.toJSONString())).build();
                    Response response = mClient.newCall(request).execute();
                    String text = response.body().string();
                    Log.i(TAG, method + " " + text);
                    // A reply without result gives null here, and the next line then throws into
                    // the what=-1 path; text that is not JSON throws here too.
                    JSONObject res = JSON.parseObject(text).getJSONObject("result");
                    // getIntValue turns the string "0" into 0; any other code is a server error
                    // and is reported as what=1.
                    ret.mErrorCode = res.getIntValue("code");
                    ret.mMsg = res.getString("msg");
                    if (ret.mErrorCode == 0) {
                        msg.what = 0;
                        msg.obj = ret;
                        // Missing fields then read as defaults in callbacks: getBooleanValue gives
                        // false, getIntValue gives 0 and getString gives null.
                        result.onData(res.getJSONObject("data") == null ? new JSONObject() : res.getJSONObject("data"), ret);
                        // When the Result stored a Message in resp, as callValue does, that
                        // Message's obj and arg1 replace the RetObject, so a callValue success
                        // carries a scalar.
                        if (msg.obj == ret && ret.resp instanceof Message) {
                            Message m = (Message) ret.resp;
                            msg.obj = m.obj;
                            msg.arg1 = m.arg1;
                        }
                    } else {
                        // Server-reported errors use what=1 and exceptions use what=-1; both carry
                        // the RetObject with mMsg.
                        msg.what = 1;
                        msg.obj = ret;
                    }
                } catch (Exception e) {
                    Log.w(TAG, method + " failed: " + e);
                    ret.mErrorCode = -1;
                    ret.mMsg = "网络异常";
                    msg.what = -1;
                    msg.obj = ret;
                }
                handler.sendMessage(msg);
            }
        }).start();
    }

    /** 结果为字符串或整数的接口：失败时 obj 也给出提示字符串 */
    private void callValue(String method, JSONObject params, final Handler handler, final String key, final boolean isInt) {
        // Relays through a Handler on the caller's looper. On success, obj and arg1 already hold
        // the scalar; on failure, the RetObject is reduced to its mMsg. E.g. checkOnline with data
        // {onLine:1} arrives as what 0, arg1 1, and a reply with code 5 arrives as what 1 with obj
        // set to the server's msg.
        call(method, params, new Handler(handler.getLooper()) {
            @Override
            public void handleMessage(Message m) {
                Message out = Message.obtain();
                out.what = m.what;
                if (m.obj instanceof RetObject) {
                    out.obj = ((RetObject) m.obj).mMsg;
                } else {
                    out.obj = m.obj;
                    out.arg1 = m.arg1;
                }
                handler.sendMessage(out);
            }
        }, new Result() {
            @Override
            public void onData(JSONObject data, RetObject ret) {
                Message m = Message.obtain();
                // isInt puts the value in arg1, where a missing key gives 0; otherwise it goes in
                // obj, where a missing key gives null.
                if (isInt) {
                    m.arg1 = data.getIntValue(key);
                } else {
                    m.obj = data.getString(key);
                }
                ret.resp = m;
            }
        });
    }

    /**
     * Pairs alternating key and value strings and drops an unpaired last key, e.g. p("a","1","b")
     * gives {"a":"1"}.
     */
    private static JSONObject p(String... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.put(kv[i], kv[i + 1]);
        }
        return o;
    }

    /** 设备是否已被绑定（被自己或他人） */
    public void checkBindOrNot(String deviceId, Handler handler) {
        call("checkDeviceBindOrNot", p("deviceId", deviceId), handler, new Result() {
            @Override
            public void onData(JSONObject data, RetObject ret) {
                // A missing isBind or isMine reads as false.
                CheckDeviceBindOrNot.Response resp = new CheckDeviceBindOrNot.Response();
                resp.data.isBind = data.getBooleanValue("isBind");
                resp.data.isMine = data.getBooleanValue("isMine");
                ret.resp = resp;
            }
        });
    }

    /** 绑定设备到当前授权用户 */
    public void bindDevice(String deviceId, String code, Handler handler) {
        // Success carries a RetObject whose resp is null.
        call("bindDevice", p("deviceId", deviceId, "code", code), handler, new Result() {
            @Override
            public void onData(JSONObject data, RetObject ret) {
            }
        });
    }

    /** 把 Wi-Fi 名称和密码交给设备（配网） */
    public void startWifiConfig(String deviceId, String ssid, String password, Handler handler) {
        call("wifiConfig", p("deviceId", deviceId, "ssid", ssid, "password", password), handler, new Result() {
            @Override
            public void onData(JSONObject data, RetObject ret) {
            }
        });
    }

    /** 设备是否已上线（配网后轮询），arg1 为 1 在线 */
    public void checkOnline(String deviceId, Handler handler) {
        // arg1 is data.onLine, or 0 when it is absent.
        callValue("deviceOnline", p("deviceId", deviceId), handler, "onLine", true);
    }

    public void unBindDevice(final String deviceId, Handler handler) {
        call("unBindDevice", p("deviceId", deviceId), handler, new Result() {
            @Override
            public void onData(JSONObject data, RetObject ret) {
                synchronized (mChannels) {
                    // Iterates over a copy of the values so that removing from the map does not
                    // break the iteration; every channel of the device is removed.
                    for (ChannelInfo info : new ArrayList<>(mChannels.values())) {
                        if (deviceId.equals(info.getDeviceCode())) {
                            mChannels.remove(info.getUuid());
                        }
                    }
                }
            }
        });
    }

    /** 通道列表，resp 为 List<ChannelInfo> */
    public void getChannelList(Handler handler) {
        // Rebuilds the cache from this reply: one ChannelInfo per channel of each device, keyed
        // channelId$deviceId, e.g. channel 0 of device AB gives "0$AB". A duplicate key keeps one
        // map entry but appears twice in the list.
        call("deviceList", new JSONObject(), handler, new Result() {
            @Override
            public void onData(JSONObject data, RetObject ret) {
                List<ChannelInfo> list = new ArrayList<>();
                JSONArray devices = data.getJSONArray("devices");
                synchronized (mChannels) {
                    // Clearing and refilling under the map's lock means getChannel never sees a
                    // half-built cache.
                    mChannels.clear();
                    // A missing devices or channels array yields no entries rather than an error.
                    for (int i = 0; devices != null && i < devices.size(); i++) {
                        JSONObject d = devices.getJSONObject(i);
                        JSONArray channels = d.getJSONArray("channels");
                        for (int j = 0; channels != null && j < channels.size(); j++) {
                            JSONObject c = channels.getJSONObject(j);
                            ChannelInfo info = new ChannelInfo();
                            info.setDeviceCode(d.getString("deviceId"));
                            info.setDeviceModel(d.getString("deviceModel"));
                            info.setEncryptMode(d.getIntValue("encryptMode"));
                            info.setName(c.getString("channelName"));
                            info.setDeviceName(c.getString("channelName"));
                            info.setBackgroudImgURL(c.getString("channelPicUrl"));
                            info.setUuid(c.getString("channelId") + "$" + d.getString("deviceId"));
                            // An absent channelOnline reads as false, so the channel is Offline.
                            info.setState(c.getBooleanValue("channelOnline") ? ChannelInfo.ChannelState.Online : ChannelInfo.ChannelState.Offline);
                            mChannels.put(info.getUuid(), info);
                            list.add(info);
                        }
                    }
                }
                ret.resp = list;
            }
        });
    }

    public ChannelInfo getChannel(String uuid) {
        synchronized (mChannels) {
            return mChannels.get(uuid);
        }
    }

    /**
     * An unknown uuid passes through unchanged as the deviceId.
     */
    private String deviceOf(String uuid) {
        ChannelInfo info = getChannel(uuid);
        return info == null ? uuid : info.getDeviceCode();
    }

    /** 绑定乐橙账号：获取短信验证码 */
    public void getUserSms(String phone, Handler handler) {
        // On success, obj is data.phone as a string.
        callValue("userBindSms", p("phone", phone), handler, "phone", false);
    }

    /** 绑定乐橙账号：校验短信验证码 */
    public void checkUserSms(String phone, String smsCode, Handler handler) {
        callValue("userBind", p("phone", phone, "smsCode", smsCode), handler, "phone", false);
    }

    /** 设备当前连接的 Wi-Fi 名称，obj 为字符串 */
    public void currentDeviceWifi(String uuid, Handler handler) {
        callValue("currentDeviceWifi", p("deviceId", deviceOf(uuid)), handler, "ssid", false);
    }

    /** 呼吸灯状态，arg1 为 1 开 */
    public void breathingLightStatus(String uuid, Handler handler) {
        callValue("breathingLightStatus", p("deviceId", deviceOf(uuid)), handler, "status", true);
    }

    public void modifyBreathingLight(String status, String uuid, Handler handler) {
        // status is sent as given, and the reply's data.status comes back in arg1.
        callValue("modifyBreathingLight", p("deviceId", deviceOf(uuid), "status", status), handler, "status", true);
    }

    /** 画面翻转状态，arg1 为 1 翻转 */
    public void frameReverseStatus(String uuid, Handler handler) {
        callValue("frameReverseStatus", p("deviceId", deviceOf(uuid)), handler, "direction", true);
    }

    public void modifyFrameReverseStatus(String reverse, String uuid, Handler handler) {
        callValue("modifyFrameReverseStatus", p("deviceId", deviceOf(uuid), "direction", reverse), handler, "direction", true);
    }

    /** 直播地址（乐橙云返回的画面） */
    public void getLiveStream(String uuid, Handler handler) {
        callValue("getLiveStreamInfo", p("deviceId", deviceOf(uuid)), handler, "picUrl", false);
    }

    /** 回放画面地址 */
    public void getRecordStream(String recordId, Handler handler) {
        callValue("getRecordStreamInfo", p("recordId", recordId), handler, "picUrl", false);
    }

    /** 云录像列表，resp 为 List<RecordInfo> */
    public void getRecordList(String uuid, Handler handler) {
        // A missing records array gives an empty list; a missing beginTime or endTime reads as 0.
        call("queryCloudRecords", p("deviceId", deviceOf(uuid)), handler, new Result() {
            @Override
            public void onData(JSONObject data, RetObject ret) {
                List<RecordInfo> list = new ArrayList<>();
                JSONArray records = data.getJSONArray("records");
                for (int i = 0; records != null && i < records.size(); i++) {
                    JSONObject r = records.getJSONObject(i);
                    RecordInfo info = new RecordInfo();
                    info.setId(r.getString("recordId"));
                    info.setStartTime(r.getLongValue("beginTime"));
                    info.setEndTime(r.getLongValue("endTime"));
                    list.add(info);
                }
                ret.resp = list;
            }
        });
    }

    /** 格式化设备 SD 卡 */
    public void recoverSDCard(String uuid, Handler handler) {
        // On success, obj is data.result as a string, or null when it is absent.
        callValue("recoverSDCard", p("deviceId", deviceOf(uuid)), handler, "result", false);
    }
}
