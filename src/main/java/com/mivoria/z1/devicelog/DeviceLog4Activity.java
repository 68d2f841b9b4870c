/*
 * Shows a device log screen with three LogStateFragment pages in a MainViewPager, each built with
 * a different log type string, and three radio buttons that switch between them. initView makes
 * the title bar's back action finish the activity, registers the activity as the buttons' click
 * listener and installs the pager adapter. onClick then maps each button id to a page index and
 * jumps there without animation.
 */
package com.mivoria.z1.devicelog;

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

public class DeviceLog4Activity extends BaseActivity {
    private TitleView mTitleView;//标题栏

    private MainViewPager logViewPager;
    private RadioButton mBtnDevice;//日志切换按钮
    private RadioButton mBtnEnergy;//日志切换按钮
    private RadioButton mBtnControl;//日志切换按钮
    /**
     * 功  能：C4 设备日志 入口类
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_log4);
        initView();
    }


    /**
     * 功  能：初始化控件
     */
    private void initView() {
        mBtnDevice = findViewById(R.id.rb_log_device_add);
        mBtnEnergy = findViewById(R.id.rb_log_device_state);
        mBtnControl = findViewById(R.id.rb_log_device_control);
        logViewPager = findViewById(R.id.mvp_device_log);

        mTitleView = findViewById(R.id.title_device_log4);
        mTitleView.setHead(R.string.device_log);
        // Only the back action is handled here; the two function callbacks do nothing on this
        // screen.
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
        //设置点击事件
        mBtnDevice.setOnClickListener(this);
        mBtnEnergy.setOnClickListener(this);
        mBtnControl.setOnClickListener(this);
        //设置显示数据
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(LogStateFragment.getInstance(""));
        fragments.add(LogStateFragment.getInstance("ai"));
        fragments.add(LogStateFragment.getInstance("su"));
        FragmentManager fm = getSupportFragmentManager();
        MainActivityAdapter adapter = new MainActivityAdapter(fm, fragments);
        logViewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every page loaded whichever one is shown, so
        // switching pages does not rebuild the others.
        logViewPager.setOffscreenPageLimit(2);

    }

    /**
     * 功  能：设置点击事件
     */
    @Override
    public void onClick(View view) {
        // Mapping: rb_log_device_state selects page 0 (empty type), rb_log_device_add selects page
        // 1 ("ai") and rb_log_device_control selects page 2 ("su"). Passing false turns off the
        // scroll animation.
        switch (view.getId()) {
            case R.id.rb_log_device_add:
                logViewPager.setCurrentItem(1, false);
                break;
            case R.id.rb_log_device_state:
                //设置跳转第0页
                logViewPager.setCurrentItem(0, false);

                break;
            case R.id.rb_log_device_control:
                logViewPager.setCurrentItem(2, false);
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
