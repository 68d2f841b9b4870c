/*
 * First step of gateway Wi-Fi setup: the screen shows device-specific instructions chosen from the
 * configWifiType and titleRemark extras and keeps its start button disabled until the user ticks
 * the confirmation checkbox. Pressing start forwards the network credentials and house data to one
 * of three next screens, chosen by configWifiType, and closes this one. The AP link instead
 * reopens this same screen in "apType" mode, taking the house id from the shared Constans home
 * list at the current position. Message code 107 plays a spoken guide when the "voice" preference
 * is on.
 */
package com.mivoria.z1.device.deviceadd;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreno.demo.manager.DeviceAddActivity;
import com.lorreno.demo.mivoria.WifiHotspotActivity;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.view.TitleView;

public class ConfigWifiActicity extends BaseActivity {

    private TitleView mTitleView;
    private CheckBox selectUnnorReveal;
    private Button startConfig;
    private LinearLayout ll_light;
    private ImageView picOne, picTwo;
    private TextView apConfigTv, apSmartTv, tv_ap_smart_declare, tv_declare;
    /**
     * titleRemark starts empty so the contains checks in initView can run even without that extra,
     * in which case none of them matches.
     */
    private String configWifiType, titleRemark = "";
    /**
     * Created only when code 107 arrives with voice on; it stays null otherwise, hence the check
     * in onDestroy.
     */
    private MediaPlayer mediaPlayer01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_wifi_stepone);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer01 != null) {
            mediaPlayer01.release();
        }
    }

    private void initView() {
        // apNet defaults to false when absent, which hides the AP link; it is passed on only along
        // the smartType path.
        boolean apNet = getIntent().getBooleanExtra("apNet", false);
        // configWifiType is required, and its value picks both the instruction layout below and
        // the next screen.
        configWifiType = getIntent().getExtras().get("configWifiType").toString();
        apConfigTv = findViewById(R.id.tv_ap_config);
        if (!apNet) {
            apConfigTv.setVisibility(View.INVISIBLE);
        }
        picOne = findViewById(R.id.pic_one);
        picTwo = findViewById(R.id.pic_two);
        selectUnnorReveal = findViewById(R.id.iv_select_unnor_reveal);
        mTitleView = findViewById(R.id.title_wifi_stepone);
        mTitleView.setHead(R.string.config_wifi);
        startConfig = findViewById(R.id.bt_start_config);
        // A view keeps only one click listener, so the NoDoubleClickListener set a few lines below
        // replaces this one and start presses never reach onClick.
        startConfig.setOnClickListener(this);
        // The grey background together with the two disabled flags is the locked state, which
        // onClick swaps with the checkbox.
        startConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_e3e3e3_5dp));
        startConfig.setClickable(false);
        startConfig.setEnabled(false);
        startConfig.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // smartType forwards ssid, password, houseId and floor unconditionally, so those
                // extras must exist; the remaining extras are copied only when present.
                if (configWifiType.equals("smartType")) {
                    Intent intent = new Intent(ConfigWifiActicity.this, SearchDeviceActivity.class);
                    intent.putExtra("ssid", getIntent().getExtras().get("ssid").toString());
                    intent.putExtra("password", getIntent().getExtras().get("password").toString());
                    intent.putExtra("houseId", getIntent().getExtras().get("houseId").toString());
                    if (getIntent().getExtras().get("addressTypeCode") != null) {
                        intent.putExtra("addressTypeCode", getIntent().getExtras().get("addressTypeCode").toString());
                    }
                    if (getIntent().getExtras().get("deviceAddress") != null) {
                        intent.putExtra("deviceAddress", getIntent().getExtras().get("deviceAddress").toString());
                    }
                    intent.putExtra("floor", getIntent().getExtras().get("floor").toString());
                    if (getIntent().getExtras().get("deviceCode") != null) {
                        intent.putExtra("deviceCode", getIntent().getExtras().get("deviceCode").toString());
                    }
                    if (getIntent().getExtras().get("titleRemark") != null) {
                        intent.putExtra("titleRemark", getIntent().getExtras().get("titleRemark").toString());
                    }
                    intent.putExtra("apNet", apNet);
                    startActivity(intent);
                    finish();
                } else if (configWifiType.equals("lecheng")) {
                    Intent intent = new Intent(ConfigWifiActicity.this, DeviceAddActivity.class);
                    intent.putExtra("ssid", getIntent().getExtras().get("ssid").toString());
                    intent.putExtra("password", getIntent().getExtras().get("password").toString());
                    intent.putExtra("houseId", getIntent().getExtras().get("houseId").toString());
                    intent.putExtra("deviceSN", getIntent().getExtras().get("deviceSN").toString());
                    if (getIntent().getExtras().get("deviceCode") != null) {
                        intent.putExtra("deviceCode", getIntent().getExtras().get("deviceCode").toString());
                    }
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(ConfigWifiActicity.this, WifiHotspotActivity.class);
                    intent.putExtra("ssid", getIntent().getExtras().get("ssid").toString());
                    intent.putExtra("password", getIntent().getExtras().get("password").toString());
                    intent.putExtra("houseId", getIntent().getExtras().get("houseId").toString());
                    if (getIntent().getExtras().get("deviceCode") != null) {
                        intent.putExtra("deviceCode", getIntent().getExtras().get("deviceCode").toString());
                    }
                    startActivity(intent);
                    finish();
                }
            }
        });
        apConfigTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Relaunching this class with configWifiType "apType" gives the new instance the
                // non-smart layout, while finish removes the current one.
                Intent intent = new Intent(ConfigWifiActicity.this, ConfigWifiActicity.class);
                intent.putExtra("ssid", getIntent().getExtras().get("ssid").toString());
                intent.putExtra("password", getIntent().getExtras().get("password").toString());
                intent.putExtra("configWifiType", "apType");
                // houseId is read here from the shared home list at Constans.deviceNumListPosition
                // rather than from the extras, so both must be set before this click.
                intent.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                if (getIntent().getExtras().get("addressTypeCode") != null) {
                    intent.putExtra("addressTypeCode", getIntent().getExtras().get("addressTypeCode").toString());
                }
                if (getIntent().getExtras().get("floor") != null) {
                    intent.putExtra("floor", getIntent().getExtras().get("floor").toString());
                }
                if (getIntent().getExtras().get("titleRemark") != null) {
                    intent.putExtra("titleRemark", getIntent().getExtras().get("titleRemark").toString());
                }
                startActivity(intent);
                finish();
            }
        });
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
        selectUnnorReveal.setOnClickListener(this);
        apSmartTv = findViewById(R.id.tv_ap_smart_top);
        tv_ap_smart_declare = findViewById(R.id.tv_ap_smart_declare);
        tv_declare = findViewById(R.id.tv_declare);
        // For any type other than smartType the AP link is removed even if apNet showed it, and
        // the top title is hidden but keeps its space.
        if (!configWifiType.equals("smartType")) {
            apSmartTv.setVisibility(View.INVISIBLE);
            tv_declare.setVisibility(View.GONE);
            apConfigTv.setVisibility(View.GONE);
            tv_ap_smart_declare.setText("按配置键5下，等待指示灯黄灯长亮");
        }
        if (getIntent().getExtras().get("titleRemark") != null) {
            titleRemark = getIntent().getExtras().get("titleRemark").toString();
        }
        // These checks are independent and run in order, so a later match overrides an earlier
        // one: a remark containing both "H1" and "H4" ends with pic_add_b4 and the H4 text.
        if (titleRemark.contains("H1")) {
            picOne.setImageResource(R.drawable.pic_b1);
        }
        if (titleRemark.contains("H3")) {
            picOne.setImageResource(R.drawable.pic_b3);
        }
        if (titleRemark.contains("H4")) {
            tv_ap_smart_declare.setText("网关接通电源5秒后，长按配置键约5秒点击开始配置");
            tv_declare.setVisibility(View.GONE);
            picOne.setImageResource(R.drawable.pic_add_b4);
        }
        if (titleRemark.contains("雅今")) {
            tv_ap_smart_declare.setText("网关接通电源5秒后，长按配置键约5秒听到提示音点击开始配置");
            tv_declare.setVisibility(View.GONE);
            picOne.setImageResource(R.drawable.pic_add_y5);
        }
        // This branch runs last, so for YK2 or 防飞单 remarks its texts, title and image win over any
        // earlier branch, and tv_declare is made visible again even if an earlier branch hid it.
        if (titleRemark.contains("YK2") || titleRemark.contains("防飞单")) {
            apConfigTv.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_confirm_text)).setText("指示灯“");
            findViewById(R.id.tv_dot_end_text).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_dot).setVisibility(View.VISIBLE);
            tv_ap_smart_declare.setText("确保设备连接电源，且指示灯闪烁");
            tv_declare.setVisibility(View.VISIBLE);
            tv_declare.setText("若指示灯长亮，请按配置键");
            mTitleView.setHead("添加设备");
            startConfig.setText("开始配置");
            picOne.setImageResource(R.drawable.pic_add_yk2);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_select_unnor_reveal:
                // Ticking enables and colours the start button; unticking restores the grey locked
                // state set in initView.
                if (selectUnnorReveal.isChecked() == true) {
                    startConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_5dp));
                    startConfig.setClickable(true);
                    startConfig.setEnabled(true);
                } else {
                    startConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_e3e3e3_5dp));
                    startConfig.setClickable(false);
                    startConfig.setEnabled(false);
                }
                break;
        }
    }

    @Override
    public void callBackUiThread(Message msg) {
        // Only code 107 is handled, and its sound plays only when the "voice" preference is on.
        switch (msg.what) {
            case 107:
                if (SharedpreferencesUtil.get("voice") == true) {
                    mediaPlayer01 = MediaPlayer.create(this, R.raw.config_wifi);
                    mediaPlayer01.start();
                }
                break;
        }
    }
}
