/*
 * Sends one bind request as soon as the screen opens, built from the starting intent's extras. The
 * reply goes through callBackUiThread: code 15 opens SearchWaitActivity and closes this screen,
 * and anything else shows the message in the status text and in a toast. There is no retry; the
 * request runs once for each onCreate.
 */
package com.mivoria.z1.device.deviceadd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.BindDeviceEntity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

/**
 * 扫码添加已联网的主机：二维码内容（result）就是主机 ziId，直接绑定到家庭，成功后进入等待上线页。
 */
public class SearchH3eDeviceActivity extends BaseActivity {
    private TextView mState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_h3e_device);
        TitleView titleView = (TitleView) findViewById(R.id.title_search_h3e);
        titleView.setHead(R.string.add_device);
        titleView.setHeadFuntionTxt("");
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
        mState = (TextView) findViewById(R.id.tv_search_h3e_state);
        bind();
    }

    private void bind() {
        HashMap<String, String> params = new HashMap<>();
        // getStringExtra gives null for a missing or non-string extra, and that null goes into the
        // map as it is.
        params.put("ziId", getIntent().getStringExtra("result"));
        // Fixed values: the request always sends isOwner "1" and netType "0".
        params.put("isOwner", "1");
        params.put("deviceAddress", getIntent().getStringExtra("addressTypeCode"));
        params.put("wifiName", getIntent().getStringExtra("ssid"));
        params.put("netType", "0");
        params.put("houseId", getIntent().getStringExtra("houseId"));
        params.put("floor", getIntent().getStringExtra("floor"));
        params.put("appBrandId", DifferConstans.APPID_S_VOICE);
        NetWorkUtil.instans().requestPostByAsynewApi("device/aiDevice/add?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("bind_device", "SearchH3eDeviceActivity onSuccess: " + result);
                // Only flag 1 counts as success; any other flag sends the server's msg down the
                // failure path.
                BindDeviceEntity entity = JSON.parseObject(result, BindDeviceEntity.class);
                Message msg = Message.obtain();
                msg.what = entity.getFlag() == 1 ? 15 : 16;
                msg.obj = entity.getMsg();
                callBackUiThread(msg);
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 16;
                // On failure the raw result text becomes the message.
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
        // 15 is the only success code; everything else, 16 included, is shown as an error.
        if (msg.what == 15) {
            startActivity(new Intent(this, SearchWaitActivity.class));
            // Finishing means going back from the waiting screen does not return here.
            finish();
        } else {
            // String.valueOf turns a null obj into the text "null".
            mState.setText(String.valueOf(msg.obj));
            ToastUtil.show(this, String.valueOf(msg.obj));
        }
    }
}
