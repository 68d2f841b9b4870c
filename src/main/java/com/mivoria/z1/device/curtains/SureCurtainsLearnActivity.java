/*
 * Final step of curtain learning: the screen reads the device identifiers and study type from its
 * launch extras, lets the user drive the curtain with close, open and stop buttons, and on
 * confirmation posts the study flag to blind/updateBlindStudyFlag. Every network reply becomes a
 * Message, and callBackUiThread dispatches it by its what code: 93 and 94 for the study-flag
 * request, 95 and 96 for the reversal request. The reversal request is issued only after code 93
 * and only while the reverse checkbox is ticked, so the flag update always comes first. A help
 * link and a "no use" link hand the same identifiers to CurtainsLearnFailActivity.
 */
package com.mivoria.z1.device.curtains;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.LightEntity;
import com.mivoria.z1.database.entity.VoiceControllEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

//确认窗帘是否反向
public class  SureCurtainsLearnActivity extends BaseActivity {

    private TitleView mTitleView;
    private TextView guide1Tv, guide2Tv, noUse, openLightBelow;
    private CheckBox selectUnnorReveal;
    private ImageView mLearnHelp;
    private Button sureBtn;
    private RelativeLayout closeRl, opneRl, stopRl;
    /**
     * Copied from the launch extras in initView; studyType goes through toString, so an integer
     * extra 1 arrives here as "1", while the other three are cast and must already be strings.
     */
    private String ziId, pid, id, studyType;
    /**
     * Created only when the "voice" preference is on, so it stays null otherwise and onDestroy
     * checks for that.
     */
    private MediaPlayer mediaPlayer01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_curtains_learn);
        initView();
        initItemListener();
        // The guide recording plays once per creation of the screen, and only when the "voice"
        // preference is true.
        if (SharedpreferencesUtil.get("voice") == true) {
            mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_36);
            mediaPlayer01.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where voice guidance was off and no player was ever
        // created.
        if (mediaPlayer01 != null) {
            mediaPlayer01.release();
        }
    }

    /**
     * The event's message is only logged; whatever it says, the screen then closes through code
     * 1008 in callBackUiThread.
     */
    public void onEventMainThread(EventBusEntity eventBusEntity) {
        Log.e("nettyUtil", eventBusEntity.getMsg());
        Message msg = new Message();
        msg.what = 1008;
        callBackUiThread(msg);
    }


    /**
     * All seven views route to this activity's onClick, which switches on the view id; the
     * checkbox has no case there, so its state is only read later, when code 93 arrives.
     */
    private void initItemListener() {
        closeRl.setOnClickListener(this);
        opneRl.setOnClickListener(this);
        stopRl.setOnClickListener(this);
        noUse.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        mLearnHelp.setOnClickListener(this);
        selectUnnorReveal.setOnClickListener(this);
    }


    private void initView() {

        // getExtras must not be null and all four extras must be present, otherwise toString on a
        // missing studyType throws before the views are even bound.
        this.studyType = getIntent().getExtras().get("studyType").toString();
        this.ziId = (String) getIntent().getExtras().get("ziId");
        this.pid = (String) getIntent().getExtras().get("pid");
        this.id = (String) getIntent().getExtras().get("id");
        closeRl = findViewById(R.id.tv_close_curtains);
        opneRl = findViewById(R.id.tv_open_curtains);
        stopRl = findViewById(R.id.tv_stop_curtains);
        openLightBelow = findViewById(R.id.tv_open_light_below);
        guide1Tv = findViewById(R.id.tv_guide1);
        guide2Tv = findViewById(R.id.tv_guide2);
        noUse = findViewById(R.id.tv_no_use);
        selectUnnorReveal = findViewById(R.id.iv_select_unnor_reveal);
        mLearnHelp = findViewById(R.id.iv_learn_help);
        sureBtn = findViewById(R.id.bt_sure_config);
        mTitleView = findViewById(R.id.title_sure_light);
        mTitleView.setHead(R.string.learn_guide);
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
        // Issued once as the screen opens, with "01" as the second code, unlike the "02" the three
        // control buttons pass.
        sendPidStudyBlind("ff", "01");
    }


    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            // Opens the help screen while keeping this one on the back stack; unlike the no-use
            // path it also forwards pid and reverseFlag, so those extras must have been supplied
            // at launch.
            case R.id.iv_learn_help:
                intent = new Intent(this, CurtainsLearnFailActivity.class);
                intent.putExtra("id", getIntent().getExtras().get("id").toString());
                intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                intent.putExtra("studyType", this.studyType);
                intent.putExtra("reverseFlag", getIntent().getExtras().get("reverseFlag").toString());
                intent.putExtra("pid", getIntent().getExtras().get("pid").toString());
                intent.putExtra("reverseFlag", getIntent().getExtras().get("reverseFlag").toString());
                startActivity(intent);
                break;
            case R.id.tv_close_curtains:
                // Each curtain button vibrates before passing its own code: "00" for close, "ff"
                // for open, "fe" for stop.
                setShake();
                sendPidStudyBlind("00", "02");
                break;
            case R.id.tv_open_curtains:
                setShake();
                sendPidStudyBlind("ff", "02");
                break;
            case R.id.tv_stop_curtains:
                setShake();
                sendPidStudyBlind("fe", "02");
                break;
            case R.id.tv_no_use:
                // Hands over only id, ziId and studyType and then finishes, so going back from
                // that screen does not return here.
                intent = new Intent(this, CurtainsLearnFailActivity.class);
                intent.putExtra("id", getIntent().getExtras().get("id").toString());
                intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                intent.putExtra("studyType", this.studyType);
                startActivity(intent);
                finish();
                break;
            case R.id.bt_sure_config:
                // A ticked reversal is not sent here; it waits for this request's success reply.
                updateBlindStudyFlag();
                break;
            default:
                break;
        }
    }

    /**
     * 修改学习状态
     */
    private void updateBlindStudyFlag() {
        // studyFlag mirrors studyType: "1" stays "1", and any other value, e.g. "2", becomes "0";
        // a reply whose flag is 1 yields code 93 carrying the parsed entity, anything else code 94
        // with the server's message.
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> hashMap = new HashMap<>();
        if (this.studyType.equals("1")) {
            hashMap.put("studyFlag", "1");
        } else {
            hashMap.put("studyFlag", "0");
        }
        hashMap.put("id", getIntent().getExtras().get("id").toString());
        mNetWorkUtil.requestPostByAsynew("blind/updateBlindStudyFlag?", hashMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("updateStudyFlag", "ShareDeviceActivity onSuccess()" + result);
                LightEntity mLightEntity = JSON.parseObject(result, LightEntity.class);
                if (1 == mLightEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 93;
                    //携带数据对象
                    msg.obj = mLightEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 94;
                    msg.obj = mLightEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                // Transport failures share code 94 with a rejected reply, so both end as a toast
                // of the text.
                Message msg = Message.obtain();
                msg.what = 94;
                //携带数据对象
                msg.obj = errorMsg;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 设置手机震动
     */
    private void setShake() {
        // The pattern {0, 100} with repeat -1 means no delay, one 100 ms buzz and no repetition.
        Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(new long[]{0, 100}, -1);
    }

    @Override
    public void callBackUiThread(Message msg) {
        // Case order does not affect dispatch: 1008 is still reached even though it follows
        // default.
        switch (msg.what) {
            case 93:
                // The checkbox is read when the reply arrives, not when the button was pressed;
                // finish runs right after the reversal request is issued, without waiting for that
                // request's reply.
                if (this.selectUnnorReveal.isChecked()) {
                    reverseBlindControl();
                }
                finish();
                break;
            case 94:
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 95:
                VoiceControllEntity mVoiceControllEntity = (VoiceControllEntity) msg.obj;
                // Only the first entry of the returned code list is used, so a successful reply
                // must carry at least one code.
                sendReverseBlindMsg(mVoiceControllEntity.getObj().getCodeList().get(0));
                break;
            // 96 shows the failure text of the reversal as a toast.
            case 96:
                ToastUtil.show(this, (String) msg.obj);
                break;
            default:
                break;

            case 1008:
                finish();
                break;
        }
    }

    /**
     * 控制窗帘是否反向
     */
    private void reverseBlindControl() {
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> hashMap = new HashMap<>();
        // The new flag is the opposite of the one received at launch: "1" becomes "0", and
        // anything else, e.g. "0", becomes "1".
        if (getIntent().getExtras().get("reverseFlag").toString().equals("1")) {
            hashMap.put("reverseFlag", "0");
        } else {
            hashMap.put("reverseFlag", "1");
        }
        hashMap.put("id", getIntent().getExtras().get("id").toString());
        hashMap.put("ziId", this.ziId);
        mNetWorkUtil.requestPostByAsynew("blind/reverseBlindControl?", hashMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("reverseBlindControl", "ShareDeviceActivity onSuccess()" + result);
                VoiceControllEntity mVoiceControllEntity = JSON.parseObject(result, VoiceControllEntity.class);
                // Success yields code 95 with the whole entity so callBackUiThread can read its
                // code list; a rejected reply yields 96 with the server's message.
                if (1 == mVoiceControllEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 95;
                    //携带数据对象
                    msg.obj = mVoiceControllEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 96;
                    msg.obj = mVoiceControllEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Message msg = Message.obtain();
                msg.what = 96;
                //携带数据对象
                msg.obj = errorMsg;
                callBackUiThread(msg);
            }
        });
    }

    private void sendPidStudyBlind(String type, String num) {
    }

    private void sendReverseBlindMsg(String msg) {
    }


}
