/*
 * Shows device reset instructions and keeps the next button disabled until the user ticks a
 * confirmation checkbox. The configWifiType extra decides the layout: "022" swaps the camera views
 * for gateway views and instructions. The next button forwards the pairing extras from the
 * launching intent to DeviceAddActivity with a deviceType of "022" or "020", then finishes. The
 * checkboxes are handled by the activity's onClick, while the next button uses its own listener.
 */
package com.lorreno.demo.mivoria;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorreno.demo.manager.DeviceAddActivity;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.view.TitleView;

/**
 * 设备复位提示页，勾选确认后进入设备添加
 */
public class ResetLechengActivity extends BaseActivity {

    private RelativeLayout rl_camera;
    private LinearLayout ll_camera;

    private RelativeLayout rl_gateway;
    private LinearLayout ll_gateway;

    private TitleView mTitleView;

    private TextView apSmartTv;
    private Button startConfig;
    private CheckBox selectUnnorReveal;
    private CheckBox selectUnnorReveal1;

    private TextView tv_ap_smart_declare;

    /**
     * "022" selects the gateway layout and device type; any other value keeps the camera layout
     * and sends "020".
     */
    private String configWifiType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reset_lecheng);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 初始化界面
    private void initView() {
        // 获取跳转时传递过来的信息
        configWifiType = getIntent().getExtras().get("configWifiType").toString();

        selectUnnorReveal = (CheckBox) findViewById(R.id.iv_select_unnor_reveal);
        selectUnnorReveal1 = (CheckBox) findViewById(R.id.iv_select_unnor_reveal1);

        rl_camera = (RelativeLayout) findViewById(R.id.rl_camera);
        rl_gateway = (RelativeLayout) findViewById(R.id.rl_gateway);
        ll_camera = (LinearLayout) findViewById(R.id.ll_camera);
        ll_gateway = (LinearLayout) findViewById(R.id.ll_gateway);

        mTitleView = (TitleView) findViewById(R.id.title_wifi_stepone);
        mTitleView.setHead(R.string.add_device);
        startConfig = (Button) findViewById(R.id.bt_start_config);
        // This listener is replaced a few lines below, so the activity's onClick never receives
        // the next button's clicks.
        startConfig.setOnClickListener(this);
        startConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_e3e3e3_5dp));
        // Both clickable and enabled start false, so the button stays inert until a checkbox is
        // ticked.
        startConfig.setClickable(false);
        startConfig.setEnabled(false);
        startConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ResetLechengActivity.this, DeviceAddActivity.class);
                // ssid, password, houseId and deviceSN are required extras read with toString;
                // floor, deviceAddress and deviceCode below are forwarded only when present.
                intent.putExtra("ssid", ResetLechengActivity.this.getIntent().getExtras().get("ssid").toString());
                intent.putExtra("password", ResetLechengActivity.this.getIntent().getExtras().get("password").toString());
                intent.putExtra("houseId", ResetLechengActivity.this.getIntent().getExtras().get("houseId").toString());
                intent.putExtra("deviceSN", ResetLechengActivity.this.getIntent().getExtras().get("deviceSN").toString());

                if (ResetLechengActivity.this.getIntent().getExtras().get("floor") != null) {
                    intent.putExtra("floor", ResetLechengActivity.this.getIntent().getExtras().get("floor").toString());
                }
                // configWifiType is never null here because it came from toString, so equals can
                // be called on it.
                if (ResetLechengActivity.this.configWifiType.equals("022")) {
                    intent.putExtra("deviceType", "022");
                } else {
                    intent.putExtra("deviceType", "020");
                }

                if (ResetLechengActivity.this.getIntent().getExtras().get("deviceAddress") != null) {
                    intent.putExtra("deviceAddress", ResetLechengActivity.this.getIntent().getExtras().get("deviceAddress").toString());
                }
                if (ResetLechengActivity.this.getIntent().getExtras().get("deviceCode") != null) {
                    intent.putExtra("deviceCode", ResetLechengActivity.this.getIntent().getExtras().get("deviceCode").toString());
                }
                startActivity(intent);
                // Finishing drops this screen so that Back from device adding skips the reset
                // instructions.
                finish();
            }
        });
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                ResetLechengActivity.this.finish();
            }

            @Override
            public void onFunction() {
            }

            @Override
            public void onFunctionText() {
            }
        });
        // Both checkboxes report to the activity's onClick, which turns the next button on or off.
        selectUnnorReveal.setOnClickListener(this);
        selectUnnorReveal1.setOnClickListener(this);

        apSmartTv = (TextView) findViewById(R.id.tv_ap_smart_top);

        tv_ap_smart_declare = (TextView) findViewById(R.id.tv_ap_smart_declare);

        // The layout shows the camera views by default; only type "022" swaps to the gateway views
        // and pairing text.
        if (configWifiType.equals("022")){
            tv_ap_smart_declare.setText("长按配对键5s后松开，听到“开始无线配对”后点击“下一步”");
            rl_gateway.setVisibility(View.VISIBLE);
            rl_camera.setVisibility(View.GONE);
            ll_camera.setVisibility(View.GONE);
            ll_gateway.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_select_unnor_reveal:
                // Each checkbox sets the button from its own state alone, so the last one clicked
                // wins: tick the first, tick the second, untick the second, and the button is
                // disabled although the first is still ticked.
                if (selectUnnorReveal.isChecked()) {
                    startConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_5dp));
                    startConfig.setClickable(true);
                    startConfig.setEnabled(true);
                } else {
                    startConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_e3e3e3_5dp));
                    startConfig.setClickable(false);
                    startConfig.setEnabled(false);
                }
                break;
            case R.id.iv_select_unnor_reveal1:
                if (selectUnnorReveal1.isChecked()) {
                    startConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_5dp));
                    startConfig.setClickable(true);
                    startConfig.setEnabled(true);
                } else {
                    startConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_e3e3e3_5dp));
                    startConfig.setClickable(false);
                    startConfig.setEnabled(false);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Nothing in this screen posts messages, so the callback does nothing.
     */
    @Override
    public void callBackUiThread(Message msg) {
    }
}
