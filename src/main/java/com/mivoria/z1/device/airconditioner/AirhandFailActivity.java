/*
 * Failure screen for manual matching that shows a message built from the tmp_brand extra; both the
 * back button and restart just close it.
 */
package com.mivoria.z1.device.airconditioner;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.view.TitleView;

/**
 * 手动逐套匹配码库失败：所选品牌（tmp_brand）的码库都试完了仍没有匹配的。
 * "重新匹配"回到上一步重新选品牌。
 */
public class AirhandFailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_hand_fail);
        TitleView titleView = (TitleView) findViewById(R.id.title_air_hand_fail);
        titleView.setHead(R.string.add_fail);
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
        // Requires the starting intent to carry extras; a missing tmp_brand fills the string's
        // argument with empty text.
        Object brand = getIntent().getExtras().get("tmp_brand");
        ((TextView) findViewById(R.id.tv_hand_fail)).setText(getString(R.string.air_hand_fail, brand == null ? "" : brand.toString()));
        findViewById(R.id.bt_restart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No new screen is started; closing this one brings back the activity below it in
                // the stack.
                finish();
            }
        });
    }

    @Override
    public void callBackUiThread(Message message) {
    }
}
