/*
 * Shows the name, code and model of the channel found by the UUID extra, read once from Business
 * when the screen opens. Apart from back, the screen has no actions.
 */
package com.lorreno.demo.mivoria;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.lorreno.demo.business.Business;
import com.lorreno.demo.business.entity.ChannelInfo;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.view.TitleView;

/**
 * 设备信息：名称、序列号、型号。
 */
public class CameraNameDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_name_detail);
        TitleView titleView = (TitleView) findViewById(R.id.title_camera_name_detail);
        titleView.setHead(R.string.lc_device_info);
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
        // getChannel returns its value directly. If it returns null for an unknown UUID, the three
        // text views keep whatever the layout gives them.
        ChannelInfo channel = Business.getInstance().getChannel(getIntent().getStringExtra("UUID"));
        if (channel != null) {
            ((TextView) findViewById(R.id.tv_camera_name)).setText(channel.getDeviceName());
            ((TextView) findViewById(R.id.tv_camera_sn)).setText(channel.getDeviceCode());
            ((TextView) findViewById(R.id.tv_camera_model)).setText(channel.getDeviceModel());
        }
    }

    /**
     * Left empty because this screen never posts messages to itself.
     */
    @Override
    public void callBackUiThread(Message msg) {
    }
}
