/*
 * Shows a fixed after-sales page whose only action besides back is the hotline text, which is
 * handled in this activity's onClick.
 */
package com.mivoria.z1.mine.sevicecenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.view.TitleView;

/**
 * 售后说明：保修与退换政策，点服务热线打开拨号界面（不直接拨出）。
 */
public class AfterSeviceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_service);
        TitleView titleView = findViewById(R.id.title_after_service);
        titleView.setHead(R.string.service_after_sale);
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
        // The activity itself is the click listener, so onClick has to check the view id.
        findViewById(R.id.tv_after_service_hotline).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_after_service_hotline) {
            // ACTION_DIAL only prefills the dialer and needs no call permission.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000123456")));
        }
    }

    @Override
    public void callBackUiThread(Message msg) {
    }
}
