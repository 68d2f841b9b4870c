/*
 * Shows a control log detail screen for one device type code and one ziId, both read from the
 * launching intent extras. Two radio buttons move a MainViewPager between page 0 and page 1
 * without animation. For each of the eight type codes that LogControlFragment charts, the first
 * button is labelled Number_commands.
 */
package com.mivoria.z1.devicelog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.activity.MainActivityAdapter;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.view.MainViewPager;
import com.mivoria.z1.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class LogControldetailActivity extends BaseActivity {
    private TitleView mTitleView;//标题栏

    private MainViewPager logViewPager;
    private RadioButton childControlRb;//日志切换按钮
    private RadioButton allControlRb;//日志切换按钮
    /**
     * Both values are copied from the intent extras in initView.
     */
    private String  deviceType;
    private String ziId;

    /**
     * 功  能：C4 设备日志Control 入口类
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_detail_log);
        initView();
    }


    /**
     * 功  能：初始化控件
     */
    private void initView() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // LogControlFragment puts deviceType, ziId and controlType in the intent, but only the
        // first two are read here. A missing key throws when toString is called on null.
        deviceType = bundle.get("deviceType").toString();
        ziId = bundle.get("ziId").toString();
        childControlRb = findViewById(R.id.rb_log_child_control);
        allControlRb = findViewById(R.id.rb_log_all_control);
        logViewPager = findViewById(R.id.mvp_device_log);

        mTitleView = findViewById(R.id.title_control_log4);
        mTitleView.setHead(R.string.device_log);
        // Only back is handled, and it simply finishes this screen.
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
        // Every listed code sets the same label, so any of the eight codes gives childControlRb
        // the Number_commands text, while any other code keeps the text from the layout.
        switch(deviceType){
            case "001":
                childControlRb.setText(R.string.Number_commands);

                break;
            case "003":
                childControlRb.setText(R.string.Number_commands);

                break;

            case "004":
                childControlRb.setText(R.string.Number_commands);

                break;

            case "005":
                childControlRb.setText(R.string.Number_commands);

                break;

            case "008":
                childControlRb.setText(R.string.Number_commands);

                break;

            case "009":
                childControlRb.setText(R.string.Number_commands);

                break;

            case "010":
                childControlRb.setText(R.string.Number_commands);

                break;

            case "017":
                childControlRb.setText(R.string.Number_commands);

                break;
            default:
                break;
        }

        //设置点击事件
        childControlRb.setOnClickListener(this);
        allControlRb.setOnClickListener(this);
        //设置显示数据
        List<Fragment> fragments = new ArrayList<>();
        FragmentManager fm = getSupportFragmentManager();
        MainActivityAdapter adapter = new MainActivityAdapter(fm, fragments);
        logViewPager.setAdapter(adapter);
        logViewPager.setOffscreenPageLimit(2);

    }

    /**
     * 功  能：设置点击事件
     */
    @Override
    public void onClick(View view) {
        // rb_log_child_control selects page 0 and rb_log_all_control selects page 1, both without
        // scroll animation.
        switch (view.getId()) {
            case R.id.rb_log_child_control:
                logViewPager.setCurrentItem(0, false);

                break;
            case R.id.rb_log_all_control:
                logViewPager.setCurrentItem(1, false);

                break;
            default:
                break;
        }

    }


    /**
     * 功  能：网络回调
     */

    @Override
    public void callBackUiThread(Message msg) {

    }
}
