/*
 * Formats a camera's storage card. The activity is the button's click listener, and a tap calls
 * Business.recoverSDCard with the UUID extra, then reports the result in a toast.
 */
package com.lorreno.demo.mivoria;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.lorreno.demo.business.Business;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.view.TitleView;

/**
 * 存储卡：格式化摄像头的 SD 卡。
 */
public class RecoverSDCardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_sdcard);
        TitleView titleView = (TitleView) findViewById(R.id.title_recover_sdcard);
        titleView.setHead(R.string.lc_sdcard);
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
        // The activity itself is the listener, because BaseActivity implements
        // View.OnClickListener; onClick tells buttons apart by id.
        findViewById(R.id.btn_recover_sdcard).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_recover_sdcard) {
            // Every tap starts its own request with a new Handler.
            Business.getInstance().recoverSDCard(getIntent().getStringExtra("UUID"), new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Code 0 shows a fixed success text. Any other code shows msg.obj, and
                    // String.valueOf turns a null obj into "null".
                    Toast.makeText(RecoverSDCardActivity.this, msg.what == 0 ? "格式化成功" : String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Empty because results arrive through the Handler above, not through mHandler.
     */
    @Override
    public void callBackUiThread(Message msg) {
    }
}
