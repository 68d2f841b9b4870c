/*
 * Shows a device search screen with a spinning scan image and a 30-second countdown, and closes
 * itself when the countdown runs out. onResume starts the tick chain only once, guarded by
 * mTickStarted. Each tick is a delayed callback that calls callBackUiThread with code 7, which
 * lowers sec, updates the button text and schedules the next tick. The title's back control is
 * hidden, so the countdown or the system back action ends the screen.
 */
package com.mivoria.z1.zigbee;

import android.os.Bundle;
import android.os.Message;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.view.StateButton;
import com.mivoria.z1.view.TitleView;

/**
 * @Description: ZigBeeSearchActivity 搜索页面
 */
public class ZigBeeSearchActivity extends BaseActivity {
    /**
     * Example: from 30, the ticks show 29 down to 1, and the next tick finds 1 and closes the
     * screen.
     */
    private int sec = 30;
    private ImageView mScanTop;
    private StateButton mStateButton;
    private ImageView mImageView01;
    private ImageView mImageView02;
    private ImageView mImageView03;
    private ImageView mImageView04;
    private ImageView mImageView05;
    private TitleView mTitleView;
    private RotateAnimation rotateAnimation;
    /**
     * Set on the first resume so that later resumes, such as returning from another screen, do not
     * start a second tick chain that would double the countdown speed.
     */
    private boolean mTickStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zigbee_search);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTickStarted) {
            return;
        }
        mTickStarted = true;
        // The first countdown tick runs one second after the screen first resumes; each tick schedules
        // the next one.
        delayExecute(() -> {
            Message msg = Message.obtain();
            msg.what = 7;
            callBackUiThread(msg);

            return null;
        }, 1000L);

    }

    private void initView() {
        mStateButton = (StateButton) findViewById(R.id.bt_sec);
        mScanTop = (ImageView) findViewById(R.id.iv_scan_top);
        mImageView01 = (ImageView) findViewById(R.id.imageView01);
        mImageView02 = (ImageView) findViewById(R.id.imageView02);
        mImageView03 = (ImageView) findViewById(R.id.imageView03);
        mImageView04 = (ImageView) findViewById(R.id.imageView04);
        mImageView05 = (ImageView) findViewById(R.id.imageView05);
        mTitleView = (TitleView) findViewById(R.id.title_zigbee_search);
        mTitleView.setHead("搜索设备");
        mTitleView.setBackGone();
        // 加载动画
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotate360_anim_zigbee);
        // 开始动画
        mScanTop.startAnimation(rotateAnimation);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scan image's rotation as the screen is torn down.
        mScanTop.clearAnimation();//清理
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 7:// 倒计时
                // Each tick above 1 schedules the next one before updating the text, so the chain
                // keeps going until sec reaches 1.
                if (sec > 1) {
                    sec--;
                    delayExecute(() -> {
                        Message msg1 = Message.obtain();
                        msg1.what = 7;
                        callBackUiThread(msg1);
                        return null;
                    }, 1000L);
                    mStateButton.setText(getResources().getString(R.string.sec_30, sec));
                } else {// 不能连接
                    // When the countdown ends without a result, the screen simply closes.
                    finish();
                }
                break;
        }

    }

}
