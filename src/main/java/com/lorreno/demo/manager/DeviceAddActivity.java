/*
 * Walks a new camera through setup in three asynchronous stages, each reporting through a Handler
 * where msg.what 0 means success. Business.startWifiConfig hands over the ssid and password
 * extras, checkOnline then polls until the device reports online, and bind registers deviceSN with
 * code before opening AddCompleteAndRenameActivity. Each retry posts message 1 to the inherited
 * handler, and callBackUiThread turns that message into another checkOnline call. The shared tries
 * counter caps the loop, and a failing stage leaves its failure text in mState and goes no
 * further.
 */
package com.lorreno.demo.manager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.lorreno.demo.business.Business;
import com.lorreno.demo.mivoria.AddCompleteAndRenameActivity;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.view.TitleView;

/**
 * 乐橙摄像头配网：把 Wi-Fi 交给设备，轮询设备上线，上线后绑定到乐橙账号，再进入命名页。
 */
public class DeviceAddActivity extends BaseActivity {
    /**
     * Caps the polling at 30 checks in all, with 29 one-second waits between them.
     */
    private static final int MAX_TRIES = 30;
    private TextView mState;
    private String deviceSN, code;
    /**
     * Counts failed online checks and is never reset, so it only covers this activity instance.
     */
    private int tries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lc_device_add);
        TitleView titleView = (TitleView) findViewById(R.id.title_lc_device_add);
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
        mState = (TextView) findViewById(R.id.tv_lc_add_state);
        deviceSN = getIntent().getStringExtra("deviceSN");
        code = getIntent().getStringExtra("deviceCode");
        mState.setText(R.string.lc_add_wifi_config);
        Business.getInstance().startWifiConfig(deviceSN, getIntent().getStringExtra("ssid"), getIntent().getStringExtra("password"), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    checkOnline();
                } else {
                    mState.setText(R.string.lc_add_fail);
                }
            }
        });
    }

    /** 每秒查一次是否上线，最多 MAX_TRIES 次 */
    private void checkOnline() {
        Business.getInstance().checkOnline(deviceSN, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only a successful reply whose arg1 is 1 counts as online, so a request error and
                // an offline answer each use up a try. Trace: failures 1 to 29 each schedule
                // another check; the 30th makes tries 30, which is not below MAX_TRIES, so the
                // failure text is shown.
                if (msg.what == 0 && msg.arg1 == 1) {
                    bind();
                } else if (++tries < MAX_TRIES) {
                    // The retry goes through the base handler rather than a direct call, so it
                    // runs on the main thread a second later. It is dropped if the screen is
                    // destroyed first, because onDestroy clears that handler's messages.
                    getHandler().sendEmptyMessageDelayed(1, 1000);
                } else {
                    mState.setText(R.string.lc_add_fail);
                }
            }
        });
    }

    private void bind() {
        mState.setText(R.string.lc_add_binding);
        Business.getInstance().bindDevice(deviceSN, code, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    Intent intent = new Intent(DeviceAddActivity.this, AddCompleteAndRenameActivity.class);
                    // Copies every extra this screen received, so the naming screen also gets
                    // deviceSN, deviceCode, ssid and password.
                    intent.putExtras(getIntent());
                    startActivity(intent);
                    finish();
                } else {
                    // On failure msg.obj is cast to Business.RetObject, and its mMsg is shown as
                    // given.
                    mState.setText(((Business.RetObject) msg.obj).mMsg);
                }
            }
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
        // Message 1 is the only code this screen posts to itself; any other code is ignored.
        if (msg.what == 1) {
            checkOnline();
        }
    }
}
