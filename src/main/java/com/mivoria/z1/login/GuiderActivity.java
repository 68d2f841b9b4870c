/*
 * Guide screen with one button that opens the login screen and then closes itself.
 */
package com.mivoria.z1.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;

/**
 * 引导页：点“立即体验”进入登录页
 */
public class GuiderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guider);
        findViewById(R.id.bt_guider_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_guider_start) {
            startActivity(new Intent(this, LoginActivity.class));
            // Finishing here keeps the guide off the back stack, so pressing back on the login
            // screen does not return to it.
            finish();
        }
    }

    @Override
    public boolean enableSliding() {
        // Turns off the base class's sliding option for this screen.
        return false;
    }

    /**
     * Empty because this screen makes no requests, so no messages arrive.
     */
    @Override
    public void callBackUiThread(Message msg) {
    }
}
