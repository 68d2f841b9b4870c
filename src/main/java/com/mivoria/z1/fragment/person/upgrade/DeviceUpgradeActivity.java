/*
 * Screen that explains device upgrades: the title's back button closes it, and tapping
 * tv_go_upgrade opens UpgradeChooseActivity, while the title's function buttons and UI-thread
 * messages are ignored.
 */
package com.mivoria.z1.fragment.person.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.view.TitleView;

/**
 * 设备升级说明，"去升级" 进入选择升级设备与支付
 */
public class DeviceUpgradeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_upgrade);
        TitleView titleView = findViewById(R.id.title_device_upgrade);
        titleView.setHead(R.string.device_upgrade_title);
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
        // The activity itself is the click listener, so the tap arrives in onClick below.
        findViewById(R.id.tv_go_upgrade).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_go_upgrade) {
            startActivity(new Intent(this, UpgradeChooseActivity.class));
        }
    }

    /**
     * This screen posts no messages, so there is nothing to handle.
     */
    @Override
    public void callBackUiThread(Message msg) {
    }
}
