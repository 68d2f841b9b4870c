/*
 * Guides the user through teaching one sweeper remote key to the hub, then waits for the result
 * under a countdown. initView picks the key from the learnGuide extra, sets the prompt text,
 * optionally plays a voice prompt, and sends a key-study request through enterLearnState. Results
 * come back to callBackUiThread as numeric message codes: the server reply (61 or 62), hub events
 * from the onEventMainThread handlers (29, 127, 128), and the once-a-second tick 7. The fields sec
 * and learningFlag are shared by the tick and the 127 handler. That handler shortens the wait to
 * ten seconds and makes the timeout open the confirm screen instead of just closing.
 */
package com.mivoria.z1.devicea2.sweepa2;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.LearnEvent;
import com.mivoria.z1.database.entity.LearnFailEvent;
import com.mivoria.z1.database.entity.SecondEvent;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.device.airconditioner.AirAutoFailActivity;
import com.mivoria.z1.devicea2.SureLearnA2Activity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.StateButton;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.HashMap;

public class SweepLearnGuideA2Activity extends BaseActivity {
    private StateButton mStateButton;
    private TextView mLearnGuide;
    private TitleView mTitleView;
    private LinearLayout ll_learn_bg;
    /**
     * Seconds left on the countdown. It starts at 30 and drops to 10 once a LearnEvent arrives.
     * onResume does not reset it, so leaving the screen and returning carries on from the current
     * value.
     */
    private int sec = 30;
    private MediaPlayer mediaPlayer01;
    private TextView getLearnGuide;
    private TextView tv_2_second;
    private String ziId;
    private String userId;
    private int learnGuide;
    private TextView tv_press;
    private LoadingDialog mLoadingDialog;
    /**
     * Set only by a LearnEvent. It decides whether the end of the countdown opens
     * SureLearnA2Activity or simply closes this screen.
     */
    private boolean learningFlag = false;
    /**
     * Sent as deviceType in the study request; the next screens receive the literal "005" in their
     * extras instead.
     */
    private String deviceType = "005";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_guide);
        NettyHandlerUtil.getInstance();
        initView();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Removing any pending tick before posting a new one keeps a single countdown chain, so
        // resuming more than once does not make the seconds run faster.
        mHandler.removeMessages(7);
        mHandler.sendEmptyMessageDelayed(7, 1000);
    }


    /**
     * @Title: initView
     * @Description: 初始化控件
     */
    private void initView() {
        mStateButton = findViewById(R.id.bt_sec);
        userId = SharedpreferencesUtil.get("userphone", "");
        // The intent must carry ziId, and enterLearnState also needs deviceId; if either extra is
        // missing, toString throws a NullPointerException.
        ziId = getIntent().getExtras().get("ziId").toString();
        mLearnGuide = findViewById(R.id.tv_learn_guide);
        mTitleView = findViewById(R.id.title_learn_guide);
        ll_learn_bg = findViewById(R.id.ll_learn_bg);
        // The H3-L model gets its own instruction picture; other models keep the layout's
        // background.
        if (AddressNameUtil.getAiVersionOrModel(ziId).equals("H3-L")) {
            ll_learn_bg.setBackgroundResource(R.drawable.pic_instruction_h3);
        }
        getLearnGuide = findViewById(R.id.tv_guide_device);
        tv_2_second = (TextView) findViewById(R.id.tv_2_second);
        tv_press = (TextView) findViewById(R.id.tv_press);
        getLearnGuide.setText("提示灯变为红色后，将扫地机遥控器对");
        mTitleView.setHead(R.string.sweep_learn_guide);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {

            @Override
            public void onFunctionText() {

            }

            @Override
            public void onFunction() {

            }

            @Override
            public void onBack() {
                finish();
            }
        });
        // Without a learnGuide extra, no study request is sent and learnGuide stays 0, but the
        // countdown still runs. Values 1 to 8 map to power, up, down, left, right, charge,
        // edgewise and strong; any other number also sends nothing.
        if (getIntent().getExtras().get("learnGuide") != null) {
            learnGuide = Integer.parseInt(getIntent().getExtras().get("learnGuide").toString());
            switch (learnGuide) {
                case 1:
                    mLearnGuide.setText(R.string.Switch);
                    enterLearnState("power");
                    // The voice prompt plays only when the voice preference is on. The player is
                    // kept in mediaPlayer01 so it can be released later.
                    if (SharedpreferencesUtil.get("voice"))  {
                        mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_22);
                        mediaPlayer01.start();
                    }
                    break;
                // The direction keys, 2 to 5, also switch the hint to a long press and show the
                // extra timing text.
                case 2:
                    mLearnGuide.setText("向上");
                    tv_press.setText(R.string.long_click);
                    tv_2_second.setVisibility(View.VISIBLE);
                    enterLearnState("up");
                    if (SharedpreferencesUtil.get("voice"))  {
                        mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_24);
                        mediaPlayer01.start();
                    }
                    break;
                case 3:
                    mLearnGuide.setText("向下");
                    tv_press.setText(R.string.long_click);
                    tv_2_second.setVisibility(View.VISIBLE);
                    enterLearnState("down");
                    if (SharedpreferencesUtil.get("voice"))  {
                        mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_25);
                        mediaPlayer01.start();
                    }
                    break;
                case 4:
                    mLearnGuide.setText("向左");
                    tv_press.setText(R.string.long_click);
                    tv_2_second.setVisibility(View.VISIBLE);
                    enterLearnState("left");
                    if (SharedpreferencesUtil.get("voice"))  {
                        mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_26);
                        mediaPlayer01.start();
                    }
                    break;
                case 5:
                    mLearnGuide.setText("向右");
                    tv_press.setText(R.string.long_click);
                    tv_2_second.setVisibility(View.VISIBLE);
                    enterLearnState("right");
                    if (SharedpreferencesUtil.get("voice"))  {
                        mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_27);
                        mediaPlayer01.start();
                    }
                    break;
                case 6:
                    mLearnGuide.setText("回充");
                    enterLearnState("charge");
                    if (SharedpreferencesUtil.get("voice"))  {
                        mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_23);
                        mediaPlayer01.start();
                    }
                    break;
                case 7:
                    mLearnGuide.setText(R.string.Edgeways_mode);
                    enterLearnState("edgewise");
                    if (SharedpreferencesUtil.get("voice"))  {
                        mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_28);
                        mediaPlayer01.start();
                    }
                    break;
                case 8:
                    mLearnGuide.setText(R.string.Strong_mode);
                    enterLearnState("strong");
                    if (SharedpreferencesUtil.get("voice"))  {
                        mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_29);
                        mediaPlayer01.start();
                    }
                    break;
            }
        }
    }

    /**
     * 进入学习模式
     */
    private void enterLearnState(String key) {
        // Posts one key-study request. macId and ziId both carry the hub id, and sendMsg, oper and
        // pushKey all carry the same key name, for example "up" when learnGuide is 2.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("appId", DifferConstans.APPID_S);
        map.put("macId", ziId);
        map.put("ziId", ziId);
        map.put("sendMsg", key);
        map.put("oper", key);
        map.put("pushKey", key);
        map.put("deviceType", deviceType);
        map.put("deviceId", getIntent().getExtras().get("deviceId").toString());
        netWorkUtil.requestPostByAsynewApi("subset/infrared/keyStudy?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String msg) {
                Log.i("enterLearnState", "onSuccess: " + msg);
                SimpleEntty result = JSON.parseObject(msg, SimpleEntty.class);
                // Flag 1 becomes message 61, which has no case in callBackUiThread, so success
                // changes nothing on screen. Flag 5003 only calls NettyHandlerUtil.getInstance()
                // and shows nothing. Every other flag, and a transport failure, becomes message 62
                // with the text to show.
                if (1 == result.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 61;
                    message.obj = result;
                    callBackUiThread(message);
                } else if (5003 == result.getFlag()) {
                    NettyHandlerUtil.getInstance();
                } else {
                    Message message = Message.obtain();
                    message.what = 62;
                    message.obj = result.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String msg) {
                Message message = Message.obtain();
                message.what = 62;
                message.obj = msg;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Each hub event becomes a message code for callBackUiThread: SecondEvent gives 29,
     * LearnFailEvent gives 128 and LearnEvent gives 127. The event text is only logged.
     */
    public void onEventMainThread(SecondEvent event) {
        Log.e("nettyUtil", event.getMsg());
        Message message = new Message();
        message.what = 29;
        callBackUiThread(message);

    }

    public void onEventMainThread(LearnFailEvent event) {
        Log.e("nettyUtil", event.getMsg());
        Message message = new Message();
        message.what = 128;
        callBackUiThread(message);

    }

    public void onEventMainThread(LearnEvent event) {
        Log.e("nettyUtil", event.getMsg());
        Message message = new Message();
        message.what = 127;
        callBackUiThread(message);
    }

    @Override
    public void callBackUiThread(Message message) {
        switch (message.what) {
            case 7:
                // Worked timing: with sec at 30, the first tick shows 29 and the 29th shows 1. The
                // 30th tick, about thirty seconds after resume, takes one of the two exits below
                // and posts no further tick. After a LearnEvent sets sec to 10, the same rule
                // gives nine more displayed seconds.
                if (sec > 1) {
                    sec -= 1;
                    mHandler.sendEmptyMessageDelayed(7, 1000);
                    mStateButton.setText(getResources().getString(R.string.sec_30, sec));
                } else if (learningFlag) {
                    Intent mIntent = new Intent(this, SureLearnA2Activity.class);
                    mIntent.putExtra("learnGuide", learnGuide);
                    mIntent.putExtra("type", "005");
                    mIntent.putExtra("ziId", ziId);
                    // subVersion is forwarded only if this screen received it.
                    if (getIntent().getExtras().get("subVersion") != null) {
                        mIntent.putExtra("subVersion", getIntent().getExtras().get("subVersion").toString());
                    }
                    startActivity(mIntent);
                    finish();
                } else {
                    finish();
                }
                break;

            case 128:
                // On failure, the key number and hub id go to the failure screen, with the device
                // kind tagged as "005".
                Intent mIntent = new Intent(this, AirAutoFailActivity.class);
                mIntent.putExtra("ziId", ziId);
                mIntent.putExtra("tag", "005");
                mIntent.putExtra("learnGuide", learnGuide);
                if (getIntent().getExtras().get("subVersion") != null) {
                    mIntent.putExtra("subVersion", getIntent().getExtras().get("subVersion").toString());
                }
                startActivity(mIntent);
                finish();
                break;

            case 127:
                // Shows a saving dialog, which stays up until message 29 or onDestroy dismisses
                // it.
                initLoadDialog();
                learningFlag = true;
                sec = 10;
                break;

            case 29:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(SweepLearnGuideA2Activity.this, "学习成功");
                if (mediaPlayer01 != null) {
                    mediaPlayer01.release();
                }
                // Waits one second so the success toast is visible before the confirm screen
                // replaces this one.
                delayExecute(() -> {
                    Intent mIntent2 = new Intent(this, SureLearnA2Activity.class);
                    mIntent2.putExtra("learnGuide", learnGuide);
                    mIntent2.putExtra("type", "005");
                    mIntent2.putExtra("ziId", ziId);
                    if (getIntent().getExtras().get("subVersion") != null) {
                        mIntent2.putExtra("subVersion", getIntent().getExtras().get("subVersion").toString());
                    }
                    startActivity(mIntent2);
                    finish();
                    return null;
                }, 1000);
                break;
            // Both a rejected request and a transport failure arrive here, with the message text
            // in obj.
            case 62:
                ToastUtil.show(SweepLearnGuideA2Activity.this, String.valueOf(message.obj));
                break;
            default:
                break;

        }
    }

    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setMessage(R.string.saving);
        mLoadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the screen closes mid-learning, the player is released and the dialog dismissed so
        // that neither outlives the activity.
        if (mediaPlayer01 != null) {
            mediaPlayer01.release();
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

}
