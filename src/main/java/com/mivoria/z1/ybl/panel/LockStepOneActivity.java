/*
 * Shows the first step of adding a device and passes the caller's ziId, deviceModel and deviceType
 * extras on to YblPanelStepTwoActivity, along with fixed values for panelType, addressId and
 * deviceAddress. onCreate inflates the layout, then initView wires up the start button and the
 * title bar. The activity finishes itself after it launches step two, or when the title's back
 * item is pressed.
 */
package com.mivoria.z1.ybl.panel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.view.TitleView;

public class LockStepOneActivity extends BaseActivity {
    private TitleView mTitleView;
    private Button nextConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_step_one);
        initView();
        initListener();
    }

    private void initView() {
        nextConfig = (Button) findViewById(R.id.bt_start_config);
        // The NoDoubleClickListener set two lines below replaces this listener, so taps on the
        // button go to onNoDoubleClick.
        nextConfig.setOnClickListener(this);
        setNextVisible();
        nextConfig.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(LockStepOneActivity.this, YblPanelStepTwoActivity.class);
                intent.putExtra("panelType", "2");
                // The caller must supply the ziId, deviceModel and deviceType extras. Each one is
                // read with toString(), so a missing key throws before step two starts.
                intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                intent.putExtra("addressId", "1");
                intent.putExtra("deviceAddress", "1");
                intent.putExtra("deviceModel", getIntent().getExtras().get("deviceModel").toString());
                intent.putExtra("deviceType", getIntent().getExtras().get("deviceType").toString());
                startActivity(intent);
                // Finishing here takes this step off the back stack, so backing out of step two
                // does not return to it.
                finish();
            }
        });

        mTitleView = (TitleView)findViewById(R.id.title_panel_one);
        mTitleView.setHead("添加设备");
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Enables the button and gives it the rounded background. initView calls this before any
     * input, so the button is active from the start.
     */
    private void setNextVisible(){
        nextConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_5dp));
        nextConfig.setClickable(true);
        nextConfig.setEnabled(true);
    }

    private void initListener() {
    }

    @Override
    public void callBackUiThread(Message msg) {

    }
}
