/*
 * Adds an accessory to a gateway. When the next button is tapped, it copies selected intent
 * extras, plus the device serial and code, into a POST to BIND_DEVICE, and the response is parsed
 * as JSON. A flag of 1 becomes message 1, which opens the completion screen with this screen's
 * extras and closes this one. Any other flag, or a request failure, becomes message 2 and is shown
 * as a toast.
 */
package com.mivoria.z1.gateway;

import android.content.Intent;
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
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

/**
 * 乐橙网关下的安防配件：提示按配件的配对键，点下一步把配件绑定到网关，成功后进入命名页。
 */
public class AddLCSafeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_lc_safe);
        TitleView titleView = (TitleView) findViewById(R.id.title_add_lc_safe);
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
        // The activity is the click listener, and only the next button is handled.
        findViewById(R.id.btn_add_lc_safe_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_add_lc_safe_next) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Only keys present in the extras are sent, each converted with toString, so a numeric
        // floor of 2 is sent as "2".
        for (String key : new String[]{"houseId", "deviceType", "deviceModel", "parentThirdDeviceId", "floor"}) {
            if (getIntent().getExtras().get(key) != null) {
                params.put(key, getIntent().getExtras().get(key).toString());
            }
        }
        // The deviceSN and deviceCode extras are sent under the names deviceId and code.
        params.put("deviceId", getIntent().getStringExtra("deviceSN"));
        params.put("code", getIntent().getStringExtra("deviceCode"));
        NetWorkUtil.instans().requestPostByAsynewApi(NetWorkUrl.BIND_DEVICE, params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("bindDevice", "AddLCSafeActivity onSuccess()" + result);
                SimpleEntty entty = JSON.parseObject(result, SimpleEntty.class);
                Message msg = Message.obtain();
                // Any flag other than 1 counts as failure, and the response's msg becomes the text
                // to show.
                msg.what = entty.getFlag() == 1 ? 1 : 2;
                msg.obj = entty.getMsg();
                callBackUiThread(msg);
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
        if (msg.what == 1) {
            Intent intent = new Intent(this, AddLCSafeCompleteActivity.class);
            // Copies every extra from this screen, so the next screen gets the same device
            // details.
            intent.putExtras(getIntent());
            startActivity(intent);
            // Finishing removes this step from the back stack, so Back from the completion screen
            // skips it.
            finish();
        } else {
            // Shows the response's message or the failure text.
            ToastUtil.show(this, String.valueOf(msg.obj));
        }
    }
}
