/*
 * Asks the server for a device's last reported position and hands the outcome to callBackUiThread
 * as a Message. queryDeviceLastInfo posts the device id and type through NetWorkUtil. On success
 * the reply is parsed into a DeviceStateEntity, and a flag of 1 becomes message 242 carrying the
 * entity. Any other flag, or a network failure, becomes message 243 carrying text.
 * callBackUiThread in this class handles no message.
 */
package com.mivoria.z1.net;

import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.entity4.DeviceStateEntity;

import java.util.HashMap;

/**
 * 请求后台返回的处理
 * 1.查询上次最后一次上报得位置信息
 *
 */
public class NetRequestUtil extends BaseActivity {



    @Override
    public void callBackUiThread(Message msg) {

    }

    /**
     * 请求上次位置
     */
    private void queryDeviceLastInfo(String deviceAddress, String deviceType) {
        // 请求网络
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("deviceId", deviceAddress);
        map.put("deviceType", deviceType);
        netWorkUtil.requestPostByAsynew("zidevice/queryDeviceLastInfo?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String data) {

                Log.i("queryDeviceLastInfo", "ShareDeviceActivity onSuccess()" + data);
                DeviceStateEntity deviceStateEntity = JSON.parseObject(data, DeviceStateEntity.class);
                // 根据返回的结果，在回调方法中给出提示
                // 请求成功 返回1
                if (1 == deviceStateEntity.getFlag()) {

                    // Only the success message sets arg1, carrying the string resource id
                    // R.string.position along with the entity for the handler.
                    Message msg = Message.obtain();
                    msg.what = 242;
                    msg.obj = deviceStateEntity;
                    msg.arg1 = R.string.position;
                    NetRequestUtil.this.callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 243;
                    msg.obj = deviceStateEntity.getMsg();
                    NetRequestUtil.this.callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                // A network failure uses the same code 243 as a server-reported failure, so the
                // handler sees both as plain text.
                Message msg = Message.obtain();
                msg.what = 243;
                msg.obj = errorMsg;
                NetRequestUtil.this.callBackUiThread(msg);
            }
        });
    }
}
