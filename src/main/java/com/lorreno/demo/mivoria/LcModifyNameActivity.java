/*
 * Renames a device. The title bar's function button calls save, which trims and checks the name,
 * then posts deviceId, deviceName and addressId to thirdDevice/modifyDevice. Both network outcomes
 * become a Message handed to callBackUiThread. Code 1 returns addressId and the new name to the
 * caller with RESULT_OK and closes the screen; code 2 shows msg.obj in a toast. addressId is read
 * from the launching intent and sent back unchanged.
 */
package com.lorreno.demo.mivoria;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

/**
 * 修改摄像头名称（位置不变），保存后把 addressId 带回详情页。
 */
public class LcModifyNameActivity extends BaseActivity {
    private EditText mName;
    private String addressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lc_modify_name);
        TitleView titleView = (TitleView) findViewById(R.id.title_lc_modify_name);
        titleView.setHead(R.string.lc_modify_name);
        titleView.setHeadFuntionTxt(R.string.lc_save);
        titleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
                save();
            }

            @Override
            public void onFunctionText() {
            }
        });
        mName = (EditText) findViewById(R.id.et_lc_name);
        if (getIntent().getStringExtra("deviceName") != null) {
            mName.setText(getIntent().getStringExtra("deviceName"));
        }
        // deviceAddress is read through the untyped get, so an extra of any type is accepted.
        // String.valueOf turns a missing value into the text "null".
        addressId = String.valueOf(getIntent().getExtras().get("deviceAddress"));
    }

    private void save() {
        // Trimming makes a name of only spaces count as empty, so it is rejected with a toast
        // before any request is sent.
        String name = mName.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.lc_name_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", getIntent().getStringExtra("deviceId"));
        params.put("deviceName", name);
        params.put("addressId", addressId);
        NetWorkUtil.instans().requestPostByAsynewApi("thirdDevice/modifyDevice?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                SimpleEntty entty = JSON.parseObject(result, SimpleEntty.class);
                Message msg = Message.obtain();
                // Only flag 1 counts as success; any other flag becomes message 2, with the
                // server's msg as the toast text.
                msg.what = entty.getFlag() == 1 ? 1 : 2;
                msg.obj = entty.getMsg();
                // Called directly rather than through mHandler, so the result is handled on
                // whatever thread NetWorkUtil calls back on.
                callBackUiThread(msg);
            }

            @Override
            public void onFail(String errorMsg) {
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = errorMsg;
                callBackUiThread(msg);
            }
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
        if (msg.what == 1) {
            Intent data = new Intent();
            // The caller receives the unchanged addressId and the trimmed name under these two
            // keys.
            data.putExtra("addressId", addressId);
            data.putExtra("deviceName", mName.getText().toString().trim());
            setResult(RESULT_OK, data);
            finish();
        } else {
            Toast.makeText(this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
        }
    }
}
