/*
 * Guides one fan learning step: it picks a prompt, a command code and an optional voice clip from
 * the integer "learnGuide" extra, posts that code to the server for device "ziId", then waits.
 * Network results and event callbacks are each turned into a Message "what" code and handled in
 * the single callBackUiThread switch. A one-second countdown started in onResume ends the screen:
 * 30 seconds by default, cut to 10 once a start-of-learning event arrives, then it opens
 * SureLearnActivity if learning started or just closes. Success or failure events leave earlier,
 * to SureLearnActivity or AirAutoFailActivity.
 */
package com.mivoria.z1.device;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.LearnEvent;
import com.mivoria.z1.database.entity.LearnFailEvent;
import com.mivoria.z1.database.entity.SecondEvent;
import com.mivoria.z1.database.entity.SimpleEntty;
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
 *  学习指导界面
 */
public class LearnGuideActivity extends BaseActivity {

    private TextView getLearnGuide, mLearnGuide;
    private TitleView mTitleView;
    private MediaPlayer mediaPlayer01;
    /**
     * Step chosen by the caller, 1 to 7; passed on unchanged to whichever result screen opens
     * next.
     */
    private int learnGuide;
    /**
     * Seconds left on the countdown; each case-7 tick takes one off, and case 127 resets it to 10.
     */
    private int sec = 30;
    private LoadingDialog mLoadingDialog;
    private LinearLayout ll_learn_bg;
    private StateButton mStateButton;
    private String userId, ziId;
    /**
     * Set only by the start-of-learning event; decides whether the countdown's end opens the
     * confirm screen or just closes.
     */
    private boolean learningFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_guide);
        NettyHandlerUtil.getInstance();
        initView();
    }

    private void initView() {
        mStateButton = findViewById(R.id.bt_sec);
        userId = SharedpreferencesUtil.get("userphone", "");
        // The caller must pass "ziId" in the extras; with no extras or no such key this line
        // throws before any view is set up.
        ziId = getIntent().getExtras().get("ziId").toString();
        mLearnGuide = findViewById(R.id.tv_learn_guide);
        mTitleView = findViewById(R.id.title_learn_guide);
        ll_learn_bg = findViewById(R.id.ll_learn_bg);
        ll_learn_bg.setBackground(getResources().getDrawable(R.drawable.pic_instruction_fs));
        getLearnGuide = findViewById(R.id.tv_guide_device);
        getLearnGuide.setText("提示灯变为红色后，将风扇遥控器对");
        mTitleView.setHead(R.string.fan_learn_guide);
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
        // Without a "learnGuide" extra, or with a value outside 1 to 7, the prompt keeps its
        // layout text and no command is sent, so only the countdown runs.
        if (getIntent().getExtras().get("learnGuide") != null) {
            // The extra must be stored as an int; the cast unboxes it and fails for any other
            // type.
            learnGuide = (int) getIntent().getExtras().get("learnGuide");
            switch (learnGuide) {
                case 1:
                    mLearnGuide.setText(R.string.open);
                    enterLearnState("0301");
                    // Voice prompts play only when the "voice" preference is set; the player is
                    // kept in mediaPlayer01 so onDestroy can release it.
                    if (SharedpreferencesUtil.get("voice")) {
                        mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_18);
                        mediaPlayer01.start();
                    }
                    break;
                case 2:
                    mLearnGuide.setText(R.string.shake_head);
                    enterLearnState("0302");
                    if (SharedpreferencesUtil.get("voice")) {
                        mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_19);
                        mediaPlayer01.start();
                    }
                    break;
                case 3:
                    mLearnGuide.setText(R.string.wind_speed_add);
                    enterLearnState("0303");
                    if (SharedpreferencesUtil.get("voice")) {
                        mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_20);
                        mediaPlayer01.start();
                    }
                    break;
                case 4:
                    mLearnGuide.setText(R.string.time);
                    enterLearnState("0304");
                    if (SharedpreferencesUtil.get("voice")) {
                        mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_21);
                        mediaPlayer01.start();
                    }
                    break;
                case 5:
                    mLearnGuide.setText(R.string.wind_type);
                    // Step 5 sends "0306" and step 6 sends "0305", so step numbers and command
                    // codes do not run in the same order.
                    enterLearnState("0306");
                    if (SharedpreferencesUtil.get("voice")) {
                        mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_64);
                        mediaPlayer01.start();
                    }
                    break;
                case 6:
                    mLearnGuide.setText(R.string.close);
                    enterLearnState("0305");
                    if (SharedpreferencesUtil.get("voice")) {
                        // Step 6 reuses the clip of step 1, and step 7 reuses the clip of step 3.
                        mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_18);
                        mediaPlayer01.start();
                    }
                    break;
                case 7:
                    mLearnGuide.setText(R.string.wind_speed_reduce);
                    enterLearnState("0307");
                    if (SharedpreferencesUtil.get("voice")) {
                        mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_20);
                        mediaPlayer01.start();
                    }
                    break;
            }
        }
    }

    /**
     * 进入学习状态
     */
    private void enterLearnState(String data) {
        // Posts the code with the stored user phone as userId and ziId as macId. Flag 1 wraps the
        // parsed entity in what 61; flag 5003 only calls NettyHandlerUtil.getInstance() again; any
        // other flag, or a request failure, sends what 62 carrying a text that callBackUiThread
        // shows as a toast.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("macId", ziId);
        map.put("sendMsg", data);
        netWorkUtil.requestPostByAsyn(ziId, "service?method=controlStudy&mobileLogin=true&isValidatjeesiteLogin=false&", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("enterLearnState", "onSuccess: " + result);
                SimpleEntty entty = JSON.parseObject(result, SimpleEntty.class);
                if ((1 == entty.getFlag())) {
                    Message msg = Message.obtain();
                    msg.what = 61;
                    msg.obj = entty;
                    callBackUiThread(msg);

                } else if (5003 == entty.getFlag()) {
                    NettyHandlerUtil.getInstance();
                } else {
                    Message msg = Message.obtain();
                    msg.what = 62;
                    msg.obj = entty.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 62;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer01 != null) {
            mediaPlayer01.release();
        }
        // Dismisses the saving dialog if one was opened, so it is not left attached to a destroyed
        // activity.
        if (mLoadingDialog!=null){
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 62:
                // msg.obj must be a String here; both senders of what 62 put the server message or
                // failure text in it.
                ToastUtil.show(this, (String) msg.obj);
                break;
            // Learning succeeded: close the saving dialog if the start event opened one, show a
            // toast, and after one second go on to the confirm screen.
            case 29:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                Toast.makeText(LearnGuideActivity.this, "学习成功", Toast.LENGTH_SHORT).show();
                delayExecute(() -> {
                    // The same three extras are sent when the countdown ends after learning
                    // started, so SureLearnActivity gets one shape of intent from both paths.
                    Intent intent = new Intent(LearnGuideActivity.this, SureLearnActivity.class);
                    intent.putExtra("learnGuide", learnGuide);
                    intent.putExtra("type", "003");
                    intent.putExtra("ziId", ziId);
                    startActivity(intent);
                    finish();
                    return null;
                }, 1000L);
                break;
            case 7:
                // While more than one second is left, take one off, post the next tick a second
                // later and show the new value. From the default 30 the display reads 29, 28 down
                // to 1, and the tick after the one showing 1 ends the screen, about 30 seconds
                // after onResume.
                if (this.sec > 1) {
                    this.sec = this.sec - 1;
                    mHandler.sendEmptyMessageDelayed(7, 1000);
                    mStateButton.setText(getResources().getString(R.string.sec_30, sec));
                } else {
                    // Running out after learning started opens the confirm screen; without that
                    // start event the screen simply closes.
                    if (learningFlag) {
                        Intent intent = new Intent(this, SureLearnActivity.class);
                        intent.putExtra("learnGuide", learnGuide);
                        intent.putExtra("type", "003");
                        intent.putExtra("ziId", ziId);
                        startActivity(intent);
                        finish();
                    } else {
                        finish();
                    }

                }
                break;
            case 127://开始学习
                // Shows the saving dialog and cuts the remaining countdown to 10 seconds, so the
                // confirm screen opens about 10 seconds later unless a success or failure event
                // comes first.
                initLoadDialog();
                learningFlag = true;
                this.sec = 10;
                break;
            case 128://学习失败
                // Failure leaves at once for the failure screen, tagged "003" and carrying the
                // device id and step.
                Intent intent = new Intent(LearnGuideActivity.this, AirAutoFailActivity.class);
                intent.putExtra("ziId", ziId);
                intent.putExtra("tag", "003");
                intent.putExtra("learnGuide", learnGuide);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing any pending tick first keeps a single countdown chain, so pausing and resuming
        // does not make it count down twice per second.
        mHandler.removeMessages(7);
        mHandler.sendEmptyMessageDelayed(7, 1000);
    }

    /**
     * 初始化loaddialog
     */
    private void initLoadDialog() {
        // A new dialog on each start event; the field keeps the latest so case 29 and onDestroy
        // can dismiss it.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setMessage(R.string.saving);
        mLoadingDialog.show();
    }

    /**
     * Each event handler logs the event text and routes a fixed code through callBackUiThread:
     * SecondEvent gives 29, LearnFailEvent 128 and LearnEvent 127.
     */
    public void onEventMainThread(SecondEvent event) {
        Log.e("nettyUtil", event.getMsg());
        Message msg = new Message();
        msg.what = 29;
        callBackUiThread(msg);
    }

    /**
     * 学习失败
     */
    public void onEventMainThread(LearnFailEvent event) {
        Log.e("nettyUtil", event.getMsg());
        Message msg = new Message();
        msg.what = 128;
        callBackUiThread(msg);
    }

    /**
     * 开始学习
     */
    public void onEventMainThread(LearnEvent event) {
        Log.e("nettyUtil", event.getMsg());
        Message msg = new Message();
        msg.what = 127;
        callBackUiThread(msg);
    }
}
