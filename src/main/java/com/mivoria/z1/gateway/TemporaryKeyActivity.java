/*
 * Shows a device's temporary key, its remaining count and its expiry, and can fetch a new key. On
 * start it displays the key passed in the intent unless that key is missing or flagged expired.
 * The fetch button posts snapKeyUrl() with snapKeyParams(), both overridable, and the reply
 * becomes a Message that callBackUiThread either displays or toasts. Subclasses change only those
 * two hooks.
 */
package com.mivoria.z1.gateway;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUrl;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

/**
 * 临时密码：显示设备当前的临时密码、剩余次数和有效期；失效或没有时可重新获取。
 */
public class TemporaryKeyActivity extends BaseActivity {
    /**
     * Key, remaining count and expiry views, all filled by show().
     */
    private TextView mSnapKey, mResidueNum, mExpireData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temporary_key);
        TitleView titleView = (TitleView) findViewById(R.id.title_temporary_key);
        titleView.setHead(R.string.temporary_key);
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
        mSnapKey = (TextView) findViewById(R.id.tv_snap_key);
        mResidueNum = (TextView) findViewById(R.id.tv_residue_num);
        mExpireData = (TextView) findViewById(R.id.tv_expire_data);
        findViewById(R.id.btn_get_snap_key).setOnClickListener(this);
        // isExpire 可能是字符串 "false"/"true"
        boolean expired = "true".equals(String.valueOf(getIntent().getExtras().get("isExpire")));
        String snapKey = getIntent().getStringExtra("snapKey");
        if (!expired && snapKey != null && !snapKey.isEmpty()) {
            // The remaining count shown at start is taken from the "securityCode" extra.
            show(snapKey, getIntent().getIntExtra("securityCode", 0), getIntent().getStringExtra("expireData"));
        } else {
            mSnapKey.setText(R.string.temporary_key_none);
        }
    }

    private void show(String snapKey, int residueNum, String expireData) {
        // Writes all three fields; a null expiry appears as an empty string inside the formatted
        // text.
        mSnapKey.setText(snapKey);
        mResidueNum.setText(getString(R.string.temporary_key_residue, residueNum));
        mExpireData.setText(getString(R.string.temporary_key_expire, expireData == null ? "" : expireData));
    }

    /** 获取临时密码的接口 */
    protected String snapKeyUrl() {
        return NetWorkUrl.GET_DEVICE_SNAPKEY;
    }

    protected HashMap<String, String> snapKeyParams() {
        // A fresh map is built on every call, so subclasses can add entries to the returned map.
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", getIntent().getStringExtra("deviceId"));
        return params;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_get_snap_key) {
            NetWorkUtil.instans().requestPostByAsynewApi(snapKeyUrl(), snapKeyParams(), new NetWorkUtil.ReqCallBack() {
                @Override
                public void onSuccess(String result) {
                    JSONObject obj = JSON.parseObject(result);
                    Message msg = Message.obtain();
                    // A flag of 1 means success, and message 1 carries the "data" object; any
                    // other flag becomes message 2 carrying the server's "msg" text.
                    msg.what = obj.getIntValue("flag") == 1 ? 1 : 2;
                    msg.obj = msg.what == 1 ? obj.getJSONObject("data") : obj.getString("msg");
                    callBackUiThread(msg);
                }

                @Override
                public void onFail(String result) {
                    Message msg = Message.obtain();
                    // Transport failures reuse code 2, so they are toasted the same way as server
                    // errors.
                    msg.what = 2;
                    msg.obj = result;
                    callBackUiThread(msg);
                }
            });
        }
    }

    @Override
    public void callBackUiThread(Message msg) {
        if (msg.what == 1) {
            // Code 1 always carries the JSONObject set in onSuccess, so the cast holds; a missing
            // residueNum reads as 0 through getIntValue.
            JSONObject data = (JSONObject) msg.obj;
            show(data.getString("snapKey"), data.getIntValue("residueNum"), data.getString("expireData"));
        } else {
            ToastUtil.show(this, String.valueOf(msg.obj));
        }
    }
}
