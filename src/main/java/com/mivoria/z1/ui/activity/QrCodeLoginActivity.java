/*
 * Confirms or cancels a scanned QR-code login. onCreate reads the client type, id and TV house id
 * from the launching intent and shows which kind of client is asking along with the check code.
 * The confirm button, the cancel link, the title back arrow and the system back key all go through
 * modifyStatus, which posts status 3 or 4 only once. callBackUiThread then closes the page
 * whatever the server answers.
 */
package com.mivoria.z1.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

/**
 * 扫码登录确认（ScanActivity 扫码成功后打开）。extras：clientType（1 电视，其它为电脑）、id、randomCode（与对方屏幕上的
 * 核对码对照）、houseIdOfTV。确认登录发 status 3，取消登录 / 返回发 status 4。
 */
public class QrCodeLoginActivity extends BaseActivity {
    /**
     * Comes from the "clientType" extra with a default of 0. A value of 1 picks the TV wording and
     * any other value picks the PC wording; it is sent back unchanged as a string.
     */
    private int clientType;
    private String id;
    /**
     * May be null when the extra is absent, and then it is left out of the confirm request. It is
     * never sent with a cancel.
     */
    private String houseIdOfTV;
    /** 已发出确认或取消，不再重复发送 */
    private boolean sent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_login);
        clientType = getIntent().getIntExtra("clientType", 0);
        id = getIntent().getStringExtra("id");
        houseIdOfTV = getIntent().getStringExtra("houseIdOfTV");
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setHead("扫码登录");
        titleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                // Pressing back in the title bar counts as cancelling, so status 4 is sent before
                // the page closes.
                modifyStatus(4);
            }

            @Override
            public void onFunction() {
            }

            @Override
            public void onFunctionText() {
            }
        });
        ((TextView) findViewById(R.id.tv_login_client)).setText(clientType == 1 ? R.string.qr_login_tv : R.string.qr_login_pc);
        ((TextView) findViewById(R.id.tv_random_code)).setText(getString(R.string.qr_login_code, getIntent().getStringExtra("randomCode")));
        findViewById(R.id.bt_confirm_login).setOnClickListener(this);
        findViewById(R.id.tv_cancel_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm_login:
                modifyStatus(3);
                break;
            case R.id.tv_cancel_login:
                modifyStatus(4);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the page closes only in callBackUiThread, after
        // the cancel request answers or fails.
        modifyStatus(4);
    }

    private void modifyStatus(final int status) {
        if (sent) {
            return;
        }
        // The flag is set before the request starts, so a double tap or a back press while the
        // request is in flight sends nothing more. It stays set after a failure, but every outcome
        // finishes the page anyway.
        sent = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("clientType", String.valueOf(clientType));
        params.put("id", id);
        params.put("status", String.valueOf(status));
        if (status == 3 && houseIdOfTV != null) {
            params.put("houseIdOfTV", houseIdOfTV);
        }
        NetWorkUtil.instans().requestPostByAsynewApi("login/qrcode/status/modify?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("QrCodeLoginActivity", "modifyStatus " + status + ": " + result);
                SimpleEntty entity = JSON.parseObject(result, SimpleEntty.class);
                Message message = Message.obtain();
                // A cancel maps to 73, which only closes the page. A confirm maps to 71 when flag
                // is 1 and to 72 otherwise, and both show the server message; for example status 3
                // with flag 0 gives 72.
                message.what = status == 4 ? 73 : 1 == entity.getFlag() ? 71 : 72;
                message.obj = entity.getMsg();
                callBackUiThread(message);
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                // A failed cancel still closes the page silently through 73. A failed confirm
                // shows the error text through 72.
                message.what = status == 4 ? 73 : 72;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 71:
                ToastUtil.show(this, (String) msg.obj);
                finish();
                break;
            case 72:
                // 确认失败（二维码过期等）：提示后关闭，需重新扫码
                ToastUtil.show(this, (String) msg.obj);
                finish();
                break;
            case 73:
                finish();
                break;
        }
    }
}
