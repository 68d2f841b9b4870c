/*
 * Shows a fixed troubleshooting page for a device that has dropped off the network, with a title
 * bar whose back button closes the page.
 */
package com.mivoria.z1.mine.mydevice;

import android.os.Bundle;
import android.os.Message;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.view.TitleView;

/**
 * 设备离线（无网络）时的排查说明
 */
public class DeviceLossActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_loss);
        TitleView titleView = findViewById(R.id.title_device_loss);
        titleView.setHead(R.string.device_loss_title);
        // Only back does anything here; the function icon and function text callbacks stay empty
        // because this page has no title actions.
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
    }

    /**
     * The page sends no requests, so it has no messages to handle.
     */
    @Override
    public void callBackUiThread(Message msg) {
    }
}
