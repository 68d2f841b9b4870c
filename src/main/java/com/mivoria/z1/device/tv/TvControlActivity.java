/*
 * Hosts a single TvA1Fragment. It packs the intent extras into a DevicesBean, passes the mode as a
 * fragment argument, and places the fragment in fl_tv_control.
 */
package com.mivoria.z1.device.tv;

import android.os.Bundle;
import android.os.Message;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.version4.fragment.TvA1Fragment;

/**
 * 一代（A1）电视遥控页：单独打开 TvA1Fragment。
 * extras：tvStateTag（"0" 学习模式，其它为控制），ziId，tvName，assistFlag（"1" 为机顶盒辅助品牌），id（可无）。
 * 码库列表页以 setResult(1009) 带回 deviceName，由 TvA1Fragment.onActivityResult 处理。
 */
public class TvControlActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_control_host);
        DeviceEntityV4.DataBean.DevicesBean devicesBean = new DeviceEntityV4.DataBean.DevicesBean();
        // ziId is required because toString is called on it; id may be null.
        devicesBean.setZiId(getIntent().getExtras().get("ziId").toString());
        // assistFlag defaults to "0" when it is missing.
        devicesBean.setAssistFlag(getIntent().getStringExtra("assistFlag") == null ? "0" : getIntent().getStringExtra("assistFlag"));
        devicesBean.setDeviceBrand(getIntent().getStringExtra("tvName"));
        devicesBean.setId(getIntent().getStringExtra("id"));
        TvA1Fragment fragment = TvA1Fragment.getInstance(devicesBean);
        Bundle bundle = new Bundle();
        // A missing tvStateTag defaults to "1", which opens control mode rather than learning.
        bundle.putString("tvStateTag", getIntent().getStringExtra("tvStateTag") == null ? "1" : getIntent().getStringExtra("tvStateTag"));
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_tv_control, fragment).commit();
    }

    @Override
    public void callBackUiThread(Message msg) {
    }
}
