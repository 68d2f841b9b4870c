/*
 * Guides the user through teaching one sweeping-robot remote key, with a countdown. initView takes
 * the learnGuide extra (1–8), shows the key's label, sends the matching four-digit code to
 * controlStudy and optionally plays a voice prompt. onResume starts message 7, which case 7 of
 * callBackUiThread treats as a one-second tick that lowers sec. Device events become codes 127
 * (learning started), 128 (failed) and 29 (succeeded). Those cases change sec, learningFlag and
 * the loading dialog, or move to SureLearnActivity or AirAutoFailActivity. When the countdown
 * ends, learningFlag decides between the confirm screen and simply closing.
 */
package com.mivoria.z1.device.sweep;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.LearnEvent;
import com.mivoria.z1.database.entity.LearnFailEvent;
import com.mivoria.z1.database.entity.SecondEvent;
import com.mivoria.z1.device.SureLearnActivity;
import com.mivoria.z1.device.airconditioner.AirAutoFailActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.StateButton;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.HashMap;

/**
 * 扫地机学习引导界面 倒计时
 */
public class SweepLearnGuideActivity extends BaseActivity {
    private TitleView mTitleView;
    /**
     * Seconds left on the countdown; starts at 30 and is reset to 10 once learning begins.
     */
    private int sec = 30;
    private String userId;
    private String ziId;
    private TextView mLearnGuide;
    private TextView getLearnGuide;
    private TextView tv_2_second;
    private TextView tv_press;
    private LoadingDialog mLoadingDialog;
    private MediaPlayer mediaPlayer01;
    private StateButton mStateButton;
    /**
     * Stays 0 when the extra is missing; otherwise it is forwarded to every follow-up screen.
     */
    private int learnGuide;// 引导学习的按键
    /**
     * Set only by event 127; read when the countdown reaches its end.
     */
    private boolean learningFlag = false;
    private LinearLayout ll_learn_bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_guide);
        // Only touches the singleton; the returned instance is not kept.
        NettyHandlerUtil.getInstance();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing any pending tick first keeps repeated resumes from running parallel ticks that
        // would count down faster.
        mHandler.removeMessages(7);
        mHandler.sendEmptyMessageDelayed(7, 1000);
    }

    /**
     * 加载控件 获取ID
     */
    private void initView() {
        mStateButton = (StateButton) findViewById(R.id.bt_sec);
        userId = SharedpreferencesUtil.get("userphone", "");
        // ziId is a required extra; it is used as the request's macId and as the routing argument.
        ziId = getIntent().getExtras().get("ziId").toString();
        mLearnGuide = (TextView) findViewById(R.id.tv_learn_guide);
        mTitleView = (TitleView) findViewById(R.id.title_learn_guide);
        ll_learn_bg = findViewById(R.id.ll_learn_bg);
        ll_learn_bg.setBackground(getResources().getDrawable(R.drawable.pic_instruction_swap));
        getLearnGuide = (TextView) findViewById(R.id.tv_guide_device);
        tv_2_second = (TextView) findViewById(R.id.tv_2_second);
        tv_press = (TextView) findViewById(R.id.tv_press);
        getLearnGuide.setText("提示灯变为红色后，将扫地机遥控器对");
        mTitleView.setHead(R.string.sweep_learn_guide);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onFunction() {
            }

            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunctionText() {
            }
        });
        // Without learnGuide, no learn code is sent and no prompt plays, but the countdown from
        // onResume still runs and closes the screen.
        if (null == getIntent().getExtras().get("learnGuide")) {
            return;
        }
        // The extra must be an Integer for this cast and unboxing to work.
        learnGuide = (int) getIntent().getExtras().get("learnGuide");
        // Example: learnGuide 2 shows 向上, a long-press hint and the 2-second label, sends "0502",
        // and plays recording_24 if voice is on. Values outside 1–8 match no case and send
        // nothing.
        switch (learnGuide) {
            case 1: //开关机
                mLearnGuide.setText(R.string.Switch);
                enterLearnState("0506");
                // The voice prompt plays only when the "voice" preference is true.
                if (SharedpreferencesUtil.get("voice")) {
                    mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_22);
                    mediaPlayer01.start();
                }
                break;
            case 2: //向上
                mLearnGuide.setText("向上");
                tv_press.setText(R.string.long_click);
                tv_2_second.setVisibility(View.VISIBLE);
                enterLearnState("0502");
                if (SharedpreferencesUtil.get("voice")) {
                    mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_24);
                    mediaPlayer01.start();
                }
                break;
            case 3: //向下
                mLearnGuide.setText("向下");
                tv_press.setText(R.string.long_click);
                tv_2_second.setVisibility(View.VISIBLE);
                enterLearnState("0503");
                if (SharedpreferencesUtil.get("voice")) {
                    mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_25);
                    mediaPlayer01.start();
                }
                break;
            case 4: //向左
                mLearnGuide.setText("向左");
                tv_press.setText(R.string.long_click);
                tv_2_second.setVisibility(View.VISIBLE);
                enterLearnState("0504");
                if (SharedpreferencesUtil.get("voice")) {
                    mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_26);
                    mediaPlayer01.start();
                }
                break;
            case 5: //向右
                mLearnGuide.setText("向右");
                tv_press.setText("长按");
                tv_2_second.setVisibility(View.VISIBLE);
                enterLearnState("0505");
                if (SharedpreferencesUtil.get("voice")) {
                    mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_27);
                    mediaPlayer01.start();
                }
                break;
            case 6: //回充
                mLearnGuide.setText("回充");
                enterLearnState("0501");
                if (SharedpreferencesUtil.get("voice")) {
                    mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_23);
                    mediaPlayer01.start();
                }
                break;
            case 7: //扫地机边框模式
                mLearnGuide.setText(R.string.Edgeways_mode);
                enterLearnState("0507");
                if (SharedpreferencesUtil.get("voice")) {
                    mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_28);
                    mediaPlayer01.start();
                }
                break;
            case 8: //扫地机强力模式
                mLearnGuide.setText(R.string.Strong_mode);
                enterLearnState("0508");
                if (SharedpreferencesUtil.get("voice")) {
                    mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_29);
                    mediaPlayer01.start();
                }
                break;
        }
    }

    /**
     * 进入学习状态
     */
    private void enterLearnState(String code) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("macId", ziId);
        map.put("sendMsg", code);
        // The request only puts the device into learning mode; progress arrives later as events,
        // not in this callback.
        netWorkUtil.requestPostByAsyn(ziId, "service?method=controlStudy&mobileLogin=true&" +
                "isValidatjeesiteLogin=false&", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String object) {
                Log.i("enterLearnState", "onSuccess: " + object);
            }

            @Override
            public void onFail(String content) {
            }
        });
    }

    /**
     * SecondEvent means the key was learned; mapped to code 29.
     */
    public void onEventMainThread(SecondEvent event) {
        Log.e("nettyUtil", event.getMsg());
        Message mMessage = new Message();
        mMessage.what = 29;
        callBackUiThread(mMessage);
    }

    /**
     * LearnFailEvent is mapped to code 128.
     */
    public void onEventMainThread(LearnFailEvent event) {
        Log.e("nettyUtil", event.getMsg());
        Message mMessage = new Message();
        mMessage.what = 128;
        callBackUiThread(mMessage);
    }

    /**
     * LearnEvent means learning has started; mapped to code 127.
     */
    public void onEventMainThread(LearnEvent event) {
        Log.e("nettyUtil", event.getMsg());
        Message mMessage = new Message();
        mMessage.what = 127;
        callBackUiThread(mMessage);
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 7:
                // The text is updated after the decrement, so starting from 30 the button shows 29
                // down to 1. The tick that finds sec at 1 ends the countdown, about 30 s after
                // onResume.
                if (sec > 1) {
                    sec -= 1;
                    mHandler.sendEmptyMessageDelayed(7, 1000); // 再次请求
                    mStateButton.setText(getResources().getString(R.string.sec_30, sec));
                } else if (learningFlag) {
                    Intent intent = new Intent(this, SureLearnActivity.class);
                    intent.putExtra("learnGuide", learnGuide);
                    intent.putExtra("type", "005");
                    intent.putExtra("ziId", ziId);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                break;
            case 127://学习
                initLoadDialog();
                learningFlag = true;
                // Restarting at 10 leaves about ten more ticks before the countdown ends.
                sec = 10;
                break;
            case 128://学习失败
                // The fail screen gets the device kind "005" under the key "tag", not "type".
                Intent intent = new Intent(this, AirAutoFailActivity.class);
                intent.putExtra("ziId", ziId);
                intent.putExtra("tag", "005");
                intent.putExtra("learnGuide", learnGuide);
                startActivity(intent);
                finish();
                break;
            case 29://学习成功
                // The dialog can be null if success arrives without a prior 127.
                if (null != mLoadingDialog) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, "学习成功");
                if (null != mediaPlayer01) {
                    mediaPlayer01.release();
                }
                // Waits 1000 ms after the toast before opening the confirm screen with the same
                // extras as the timeout path.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(SweepLearnGuideActivity.this, SureLearnActivity.class);
                        i.putExtra("learnGuide", learnGuide);
                        i.putExtra("type", "005");
                        i.putExtra("ziId", ziId);
                        SweepLearnGuideActivity.this.startActivity(i);
                        finish();
                    }
                }, 1000);
                break;
            default:
                break;
        }
    }

    private void initLoadDialog() {
        // A new dialog is built on each call and shows the saving message.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setMessage(R.string.saving);
        mLoadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the voice prompt and closes the dialog when the screen goes away, each only if it
        // was created.
        if (null != mediaPlayer01) {
            mediaPlayer01.release();
        }
        if (null != mLoadingDialog) {
            mLoadingDialog.dismiss();
        }
    }
}
