/*
 * Shows a configuration-failure screen with a list of likely causes and offers two ways to retry.
 * Extras from the launching intent are read when a retry is chosen and copied into the next
 * screen's intent. The restart button opens ConnectWifiActivity; the AP link opens
 * ConfigWifiActicity in AP mode and is shown only when the caller set apNet. Either retry closes
 * this screen.
 */
package com.mivoria.z1.device.deviceadd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.view.TitleView;

/**
 *  说明:连接失败
 *
 */
public class SearchFailActivity extends BaseActivity {

    private TitleView mTitleView;
    private TextView apConfigTv;
    private Button mButton;

    private TextView tv_fail_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_fail);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // A missing apNet extra counts as false, which hides the AP retry option.
        boolean apNet  = intent.getBooleanExtra("apNet", false);
        mTitleView = (TitleView) findViewById(R.id.title_wifi_fail);
        mTitleView.setHead(R.string.config_fail);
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
        mButton = (Button) findViewById(R.id.bt_restart_config);
        apConfigTv = (TextView) findViewById(R.id.tv_ap_config);
        if (!apNet) {
            // INVISIBLE, unlike GONE, keeps the link's space in the layout, so the other views do
            // not shift.
            apConfigTv.setVisibility(View.INVISIBLE);
        }

        tv_fail_result = (TextView) findViewById(R.id.tv_fail_result);

        mButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                Intent intent = new Intent(SearchFailActivity.this,ConnectWifiActivity.class);
                // houseId and addressTypeCode must be present in the launching intent, because
                // toString is called on them directly.
                intent.putExtra("houseId",getIntent().getExtras().get("houseId").toString());
                intent.putExtra("from","SearchFailActivity");
                intent.putExtra("addressTypeCode",getIntent().getExtras().get("addressTypeCode").toString());
                // floor and titleRemark are optional and are forwarded only when the caller
                // supplied them.
                if(getIntent().getExtras().get("floor")!=null){
                    intent.putExtra("floor",getIntent().getExtras().get("floor").toString());
                }
                if(getIntent().getExtras().get("titleRemark")!=null){
                    intent.putExtra("titleRemark",getIntent().getExtras().get("titleRemark").toString());
                }
                startActivity(intent);
                // Finishing here means Back from the retry screen does not return to this failure
                // page.
                finish();
            }
        });
        apConfigTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchFailActivity.this, ConfigWifiActicity.class);
                // The AP path instead requires houseId, ssid and password, so the same Wi-Fi
                // credentials are reused for the retry.
                intent.putExtra("houseId",getIntent().getExtras().get("houseId").toString());
                intent.putExtra("ssid",getIntent().getExtras().get("ssid").toString());
                intent.putExtra("password",getIntent().getExtras().get("password").toString());
                // The apType marker tells ConfigWifiActicity which configuration mode to run.
                intent.putExtra("configWifiType","apType");
                if (getIntent().getExtras().get("titleRemark") != null) {
                    intent.putExtra("titleRemark", getIntent().getExtras().get("titleRemark").toString());
                }
                startActivity(intent);
                finish();
            }
        });

        // Each cause ends with br so it renders on its own line, and its hint sits in a blue font
        // span.
        String htmlStr = "1、网关未进入配置状态<font color=\"#398DEE\">（请确保配置前已长按网关配置按钮，使网关指示灯开始闪烁）</font>；<br>" +
                "2、WIFI的账号或密码错误<font color=\"#398DEE\">（请检查输入的账号 与密码是否正确）</font>；<br>" +
                "3、网关距离路由器太远，wifi信号差<font color=\"#398DEE\">（请先将网关放置在路由器旁边进行配网）</font>；<br>" +
                "4、路由器开启时间过长<font color=\"#398DEE\">（请尝试重启路由器）</font>；<br>" +
                "5、输入的WIFI账号是5G的SSID<font color=\"#398DEE\">（需要改成2.4G 网络的SSID，或关闭5G网络）</font>；<br>" +
                "6、路由器的2.4G和5G网络共用同一个SSID<font color=\"#398DEE\">（建议修改成不同的SSID并配置2.4G网络，或关闭5G网络）</font>；<br>" +
                "7、路由器开启了5G网络，产生干扰<font color=\"#398DEE\">（请尝试关 闭路由器的5G网络，并重启路由器）</font>；";
        // Html.fromHtml turns the br and font tags into line breaks and colored spans instead of
        // showing them as raw text.
        tv_fail_result.setText(Html.fromHtml(htmlStr));
    }

    /**
     * No messages from BaseActivity's UI-thread callback are handled by this screen.
     */
    @Override
    public void callBackUiThread(Message msg) {

    }
}
