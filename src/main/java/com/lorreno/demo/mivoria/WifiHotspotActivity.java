/*
 * An intermediate step of hotspot setup. It shows its layout, and the next button opens
 * SearchDeviceActivity with every extra this screen was started with, then closes this screen.
 */
package com.lorreno.demo.mivoria;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.device.deviceadd.SearchDeviceActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.view.TitleView;

/**
 * 热点配网：提示用户让设备进入热点模式后，带着 Wi-Fi 名称和密码进入搜索页。
 */
public class WifiHotspotActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_hotspot);
        TitleView titleView = (TitleView) findViewById(R.id.title_wifi_hotspot);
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
        // The activity is the click listener through BaseActivity's View.OnClickListener, and
        // onClick matches the button id.
        findViewById(R.id.btn_hotspot_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_hotspot_next) {
            Intent intent = new Intent(this, SearchDeviceActivity.class);
            // Copies all extras unchanged, so whatever the caller supplied reaches the search
            // screen without this screen reading any of it.
            intent.putExtras(getIntent());
            startActivity(intent);
            // Finishing here removes this page from the back stack, so backing out of the search
            // screen returns to the page before this one.
            finish();
        }
    }

    @Override
    public void callBackUiThread(Message msg) {
    }
}
