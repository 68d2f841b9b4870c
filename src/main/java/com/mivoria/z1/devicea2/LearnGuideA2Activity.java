/*
 * Guides the user through teaching a hub one infrared remote key: it shows which key to press,
 * posts a key-study request to the server and runs a countdown on a button. The key comes from the
 * "learnGuide" extra. Device types 057, 028, 029 and 047 pass it as a key name, and every other
 * type passes a number from 1 to 7. Outcomes arrive as events, which are turned into message codes
 * and handled in callBackUiThread. Code 127 switches to a 10-second saving phase, code 29 and the
 * end of that phase open SureLearnA2Activity, and code 128 opens AirAutoFailActivity. If no learn
 * event arrives before the 30-second countdown runs out, the screen just closes.
 */
package com.mivoria.z1.devicea2;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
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

public class LearnGuideA2Activity extends BaseActivity {

    private TitleView mTitleView;
    private TextView mLearnGuide;
    private StateButton mStateButton;
    /**
     * Seconds left on the countdown. It starts at 30 and is reset to 10 when a LearnEvent arrives
     * (message 127).
     */
    private int sec=30;
    private String ziId;
    private LinearLayout ll_learn_bg;
    private String userId;
    private MediaPlayer mediaPlayer01;
    /**
     * Numeric key index, parsed only for fan-style device types. It stays 0 for the string-keyed
     * types 057, 028, 029 and 047.
     */
    private int learnGuide;
    /**
     * Defaults to "003" when the intent carries no "deviceType". That value matches none of the
     * named cases, so it gets the fan text and the numeric learnGuide handling.
     */
    private  String deviceType ="003" ;
    /**
     * Set only by message 127. When the countdown ends, it decides between closing the screen and
     * opening SureLearnA2Activity.
     */
    private boolean learningFlag=false;
    private LoadingDialog mLoadingDialog;

    /**
     * Shows the device-specific instruction line. mLearnGuide shows the name of the key to press.
     */
    private TextView getLearnGuide;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.mivoria.z1.R.layout.activity_learn_guide);
        NettyHandlerUtil.getInstance();
        initView();
        // Starts the countdown that callBackUiThread keeps running through message 7. This happens
        // once, on creation.
        getHandler().sendEmptyMessageDelayed(7, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Reads the intent extras and fills the screen. "ziId" and "deviceId" must be present, because
     * toString() is called on them directly. "deviceModel" and "learnGuide" are read again later,
     * when another screen is opened.
     */
    private void initView() {

        // "deviceType" is optional. When it is missing, the field default of "003" is kept.
        if (getIntent().getExtras().get("deviceType") != null){
            deviceType=getIntent().getExtras().get("deviceType").toString();
        }

        mStateButton = (StateButton) findViewById(R.id.bt_sec);
        userId = SharedpreferencesUtil.get("userphone", "");
        ziId =getIntent().getExtras().get("ziId").toString();
        mLearnGuide=(TextView)findViewById(R.id.tv_learn_guide);
        mTitleView=(TitleView)findViewById(R.id.title_learn_guide);
        ll_learn_bg = findViewById(R.id.ll_learn_bg);
        // The model lookup only changes the background picture. Every other step is the same for
        // H3-L hubs.
        if(AddressNameUtil.getAiVersionOrModel(ziId).equals("H3-L")){
            ll_learn_bg.setBackgroundResource(R.drawable.pic_instruction_h3);
        }
        getLearnGuide=(TextView)findViewById(R.id.tv_guide_device);
        // Any type not listed here, including the default "003", uses the fan instruction and the
        // fan title resource.
        switch (deviceType){
            case "057":
                getLearnGuide.setText("指示灯变为红色后，将独立空调遥控器对");
                mTitleView.setHead("独立空调遥控学习");
                break;
            case "029":
                getLearnGuide.setText("提示灯变为红色后，将净化器遥控器对");
                mTitleView.setHead("净化器遥控学习");
                break;
            case "028":
                getLearnGuide.setText("提示灯变为红色后，将投影仪遥控器对");
                mTitleView.setHead("投影仪遥控学习");
                break;
            case "047":
                getLearnGuide.setText("指示灯变为红色后，将RGB灯带遥控器对");
                mTitleView.setHead("RGB灯带遥控学习");
                break;
            default:
                getLearnGuide.setText("提示灯变为红色后，将风扇遥控器对");
                mTitleView.setHead(R.string.fan_learn_guide);
                break;
        }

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
        // Without a "learnGuide" extra, no study request is sent and mLearnGuide keeps its layout
        // text. The countdown still runs and closes the screen after 30 seconds unless an event
        // arrives.
        if (getIntent().getExtras().get("learnGuide") != null){

            switch (deviceType){
                case "057":
                case "028":
                case "029":
                case "047":
                    // For these types the extra is already a key name. The same string sets the
                    // label and is sent as the study key.
                    setGuideText(getIntent().getExtras().get("learnGuide").toString());
                    enterLearnState1(getIntent().getExtras().get("learnGuide").toString());
                    break;
                default:
                    // The value must be numeric or parseInt throws. Numbers outside 1–7 match no
                    // case, so no label is set and no request is sent.
                    learnGuide=Integer.parseInt(getIntent().getExtras().get("learnGuide").toString());
                    switch (learnGuide){

                        // Each case maps the index to a key name, for example 1 → "power". When
                        // the "voice" preference is on, it also plays a spoken prompt.
                        case 1:
                            mLearnGuide.setText(R.string.open);
                            enterLearnState1("power");
                            // The player is kept in mediaPlayer01 so onDestroy can release it.
                            // Only the most recent player is held.
                            if(SharedpreferencesUtil.get("voice")){
                                mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_18);
                                mediaPlayer01.start();
                            }
                            break;
                        case 2:
                            mLearnGuide.setText(R.string.shake_head);
                            enterLearnState1("oscillation");
                            if(SharedpreferencesUtil.get("voice")){
                                mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_19);
                                mediaPlayer01.start();
                            }
                            break;
                        case 3:
                            mLearnGuide.setText(R.string.wind_speed_add);
                            enterLearnState1("speedplus");
                            if(SharedpreferencesUtil.get("voice")){
                                mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_20);
                                mediaPlayer01.start();
                            }
                            break;
                        case 4:
                            mLearnGuide.setText(R.string.time);
                            enterLearnState1("timer");
                            if(SharedpreferencesUtil.get("voice")){
                                mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_21);
                                mediaPlayer01.start();
                            }
                            break;
                        case 5:
                            mLearnGuide.setText(R.string.wind_type);
                            enterLearnState1("mode");
                            if(SharedpreferencesUtil.get("voice")){
                                mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_64);
                                mediaPlayer01.start();
                            }
                            break;
                        // Cases 6 and 1 play the same recording, and so do cases 7 and 3.
                        case 6:
                            mLearnGuide.setText(R.string.close);
                            enterLearnState1("poweroff");
                            if(SharedpreferencesUtil.get("voice")){
                                mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_18);
                                mediaPlayer01.start();
                            }
                            break;
                        case 7:
                            mLearnGuide.setText(R.string.wind_speed_reduce);
                            enterLearnState1("speedreduce");
                            if(SharedpreferencesUtil.get("voice")){
                                mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_20);
                                mediaPlayer01.start();
                            }
                            break;

                    }





                    break;
            }


        }
    }

    /**
     * Maps a key name to the label shown in mLearnGuide. "power" and "poweroff" show the same
     * label. An unknown name hits default and leaves the current text unchanged.
     */
    private void setGuideText(String guide){
        switch (guide){
            case "auto":
                mLearnGuide.setText("自动调整");
                break;
            case "up":
                mLearnGuide.setText("向上");
                break;
            case "down":
                mLearnGuide.setText("向下");
                break;
            case "left":
                mLearnGuide.setText("向左");
                break;
            case "right":
                mLearnGuide.setText("向右");
                break;
            case "ok":
                mLearnGuide.setText("OK");
                break;
            case "strobe":
                mLearnGuide.setText("频闪");
                break;
            case "jump":
                mLearnGuide.setText("跳变");
                break;
            case "gradient":
                mLearnGuide.setText("渐变");
                break;
            case "smoothGradient":
                mLearnGuide.setText("平滑渐变");
                break;
            case "diy1":
                mLearnGuide.setText("DIY1");
                break;
            case "diy2":
                mLearnGuide.setText("DIY2");
                break;
            case "diy3":
                mLearnGuide.setText("DIY3");
                break;
            case "diy4":
                mLearnGuide.setText("DIY4");
                break;
            case "diy5":
                mLearnGuide.setText("DIY5");
                break;
            case "diy6":
                mLearnGuide.setText("DIY6");
                break;
            case "modelCycle":
                mLearnGuide.setText("模式循环");
                break;
            case "vermilion":
                mLearnGuide.setText("朱砂红");
                break;
            case "white":
                mLearnGuide.setText("白");
                break;
            case "lemonYellow":
                mLearnGuide.setText("柠檬黄");
                break;
            case "orange":
                mLearnGuide.setText("橙");
                break;
            case "purple":
                mLearnGuide.setText("紫");
                break;
            case "signal":
                mLearnGuide.setText("输入选择");
                break;
            case "red":
                mLearnGuide.setText("红");
                break;
            case "pink":
                mLearnGuide.setText("粉色");
                break;
            case "green":
                mLearnGuide.setText("绿");
                break;
            case "blue":
                mLearnGuide.setText("蓝");
                break;
            case "mute":
                mLearnGuide.setText("静音");
                break;
            case "jump3":
                mLearnGuide.setText("跳变3");
                break;
            case "jump7":
                mLearnGuide.setText("跳变7");
                break;
            case "grassGreen":
                mLearnGuide.setText("草绿");
                break;
            case "acidBlue":
                mLearnGuide.setText("湖蓝");
                break;
            case "darkBlue":
                mLearnGuide.setText("深蓝");
                break;
            case "skyBlue":
                mLearnGuide.setText("天蓝");
                break;
            case "azure":
                mLearnGuide.setText("蔚蓝");
                break;
            case "gradient3":
                mLearnGuide.setText("渐变3");
                break;
            case "gradient7":
                mLearnGuide.setText("渐变7");
                break;
            case "redPurple":
                mLearnGuide.setText("红紫");
                break;
            case "orangeYellow":
                mLearnGuide.setText("橙黄");
                break;
            case "bluishViolet":
                mLearnGuide.setText("蓝紫");
                break;
            case "vividBlue":
                mLearnGuide.setText("碧蓝");
                break;
            case "poweroff":
                mLearnGuide.setText("开关");
                break;
            case "power":
                mLearnGuide.setText("开关");
                break;
            case "amber":
                mLearnGuide.setText("琥珀");
                break;
            case "timer":
                mLearnGuide.setText("定时");
                break;
            case "volplus":
                mLearnGuide.setText("音量+");
                break;
            case "volminus":
                mLearnGuide.setText("音量-");
                break;
            case "anion":
                mLearnGuide.setText("负离子");
                break;
            case "flash":
                mLearnGuide.setText("白光屏闪");
                break;
            case "menu":
                mLearnGuide.setText("菜单");
                break;
            case "speed":
                mLearnGuide.setText("风速+");
                break;
            case "reset":
                mLearnGuide.setText("重置");
                break;
            case "blueLess":
                mLearnGuide.setText("蓝色-");
                break;
            case "bluePlus":
                mLearnGuide.setText("蓝色+");
                break;
            case "redLess":
                mLearnGuide.setText("红色-");
                break;
            case "redPlus":
                mLearnGuide.setText("红色+");
                break;
            case "exit":
                mLearnGuide.setText("返回");
                break;
            case "zoomplus":
                mLearnGuide.setText("放大");
                break;
            case "zoomminus":
                mLearnGuide.setText("缩小");
                break;
            case "speedLess":
                mLearnGuide.setText("速度-");
                break;
            case "speedPlus":
                mLearnGuide.setText("速度+");
                break;
            case "greenLess":
                mLearnGuide.setText("绿色-");
                break;
            case "greenPlus":
                mLearnGuide.setText("绿色+");
                break;
            case "childlock":
                mLearnGuide.setText("童锁");
                break;
            case "windspeedreduction":
                mLearnGuide.setText("风速-");
                break;
            case "blackishgreen":
                mLearnGuide.setText("墨绿");
                break;
            case "sterilize":
                mLearnGuide.setText("杀菌");
                break;
            case "stop":
                mLearnGuide.setText("暂停");
                break;
            case "brightnessLess":
                mLearnGuide.setText("亮度-");
                break;
            case "brightnessPlus":
                mLearnGuide.setText("亮度+");
                break;
            case "brightnessSpeedLess":
                mLearnGuide.setText("亮/速度-");
                break;
            case "brightnessSpeedPlus":
                mLearnGuide.setText("亮/速度+");
                break;
            case "sleep":
                mLearnGuide.setText("睡眠");
                break;
            case "atomize":
                mLearnGuide.setText("雾化");
                break;
            default:
                break;
        }
    }

    /**
     * Posts the key-study request for one key name. The reply only reports whether the request was
     * accepted. The learning result itself comes later, through the onEventMainThread handlers.
     */
    private void enterLearnState1(String sendMsg) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params1 = new HashMap<>();
        params1.put("userId", userId);
        params1.put("appId", DifferConstans.APPID_S);
        // The hub id is sent under both "macId" and "ziId".
        params1.put("macId", ziId);
        params1.put("ziId", ziId);
        // The same key name goes under "sendMsg", "oper" and "pushKey".
        params1.put("sendMsg", sendMsg);
        params1.put("oper", sendMsg);
        params1.put("pushKey", sendMsg);
        params1.put("deviceType",deviceType);
        // Requires the "deviceId" extra. A missing one throws here, before any request is made.
        params1.put("deviceId",getIntent().getExtras().get("deviceId").toString());

        netWorkUtil.requestPostByAsynewApi("subset/infrared/keyStudy?", params1, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("enterLearnState", "onSuccess: "+response);
                SimpleEntty simpleEntty = JSON.parseObject(response, SimpleEntty.class);
                // Flag 1 is posted as message 61. callBackUiThread lists no 61 case, so it reaches
                // default and nothing on screen changes until a learn event arrives.
                if (1 == simpleEntty.getFlag()) {

                    Message message = Message.obtain();
                    message.what = 61;
                    message.obj = simpleEntty;
                    callBackUiThread(message);
                } else if (5003 == simpleEntty.getFlag()) {
                    NettyHandlerUtil.getInstance();
                } else {
                    // Any other flag becomes message 62, which shows the server's message as a
                    // toast.
                    Message message = Message.obtain();
                    message.what = 62;
                    message.obj = simpleEntty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 62;
                message.obj = error;
                callBackUiThread(message);

            }
        });
    }



    /**
     * A SecondEvent is treated as learning success (code 29). Its message is only logged.
     */
    public void onEventMainThread(SecondEvent event) {
        Log.e("nettyUtil", event.getMsg());
        Message message = new Message();
        message.what = 29;
        callBackUiThread(message);
    }
    /**
     * A LearnFailEvent becomes code 128, which opens the failure screen.
     */
    public void onEventMainThread(LearnFailEvent event) {
        Log.e("nettyUtil", event.getMsg());
        Message message = new Message();
        message.what = 128;
        callBackUiThread(message);
    }
    /**
     * A LearnEvent becomes code 127, which shows the saving dialog and shortens the countdown.
     */
    public void onEventMainThread(LearnEvent event) {
        Log.e("nettyUtil", event.getMsg());
        Message message = new Message();
        message.what = 127;
        callBackUiThread(message);
    }

    /**
     * Central dispatcher for the countdown tick (7), success (29), error toast (62), learn started
     * (127) and learn failed (128). Any other code, including 61, is ignored.
     */
    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 7:
                // Example: sec starts at 30 and the first tick comes 1 s after onCreate. Ticks
                // 1–29 lower it to 1, and tick 30, at about 30 s, takes the else branches.
                if(sec>1){
                    sec--;
                    // Each tick schedules the next one, and the chain stops only once sec is no
                    // longer above 1. Changing sec while the chain runs therefore changes how long
                    // it lasts.
                    delayExecute(() -> {
                        Message message = Message.obtain();
                        message.what = 7;
                        callBackUiThread(message);
                        return null;
                    }, 1000);
                    // The button shows the remaining seconds through the sec_30 format string.
                    mStateButton.setText(getResources().getString(R.string.sec_30,sec));
                }else if(!learningFlag){
                    finish();
                }else {
                    Intent intent = new Intent(LearnGuideA2Activity.this, SureLearnA2Activity.class);
                    intent.putExtra("learnGuide", getIntent().getExtras().get("learnGuide").toString());
                    intent.putExtra("deviceId",getIntent().getExtras().get("deviceId").toString());
                    // "deviceModel" is forwarded unchanged. It has to be present in this
                    // activity's intent.
                    intent.putExtra("deviceModel",getIntent().getExtras().get("deviceModel").toString());
                    intent.putExtra("type", deviceType);
                    intent.putExtra("ziId", ziId);
                    startActivity(intent);
                    finish();
                }
                break;
            // Success dismisses the saving dialog and shows a toast. After a 1 s pause it opens
            // the same confirmation screen as the countdown path. The countdown chain keeps
            // ticking during that pause.
            case 29:
                if(mLoadingDialog!=null){
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, "学习成功");
                delayExecute(()->{
                    Intent intent = new Intent(LearnGuideA2Activity.this, SureLearnA2Activity.class);
                    intent.putExtra("learnGuide", getIntent().getExtras().get("learnGuide").toString());
                    intent.putExtra("deviceId",getIntent().getExtras().get("deviceId").toString());
                    intent.putExtra("deviceModel",getIntent().getExtras().get("deviceModel").toString());
                    intent.putExtra("type", deviceType);
                    intent.putExtra("ziId", ziId);
                    startActivity(intent);
                    finish();
                    return  null;
                },1000);
                break;
            case 62:
                // msg.obj is either the server message or the failure text. Both are passed as
                // strings.
                ToastUtil.show(this, (String)msg.obj);
                break;
            // Shows the saving dialog and marks learning as started.
            case 127:
                initLoadDialog();
                learningFlag=true;
                // Example: if the event comes at sec = 20, sec becomes 10. Nine ticks bring it
                // down to 1, and the tenth, about 10 s later, finds learningFlag true and opens
                // SureLearnA2Activity.
                sec=10;
                break;
            case 128:
                // On failure, AirAutoFailActivity gets the hub id, the device type under "tag",
                // and the device details, and this screen closes.
                Intent intent = new Intent(LearnGuideA2Activity.this,AirAutoFailActivity.class);
                intent.putExtra("ziId", ziId);
                intent.putExtra("tag", deviceType);
                intent.putExtra("learnGuide", getIntent().getExtras().get("learnGuide").toString());
                intent.putExtra("deviceId",getIntent().getExtras().get("deviceId").toString());
                intent.putExtra("deviceModel",getIntent().getExtras().get("deviceModel").toString());
                // For fan types this second putExtra under "learnGuide" replaces the string put
                // above, so AirAutoFailActivity receives the int field. The string-keyed device
                // types keep the key name.
                if (!"057".equals(deviceType) && !"028".equals(deviceType)
                        && !"029".equals(deviceType) && !"047".equals(deviceType)) {
                    intent.putExtra("learnGuide", learnGuide);
                }
                startActivity(intent);
                finish();
                break;
            default:
                break;

        }
    }
    /**
     * A new dialog is created on each call, after dismissing any earlier one. Only the latest one
     * is kept for dismissal on success or destroy.
     */
    private void initLoadDialog() {
        if(mLoadingDialog!=null){
            mLoadingDialog.dismiss();
        }
        mLoadingDialog=new LoadingDialog(this);
        // The dialog shows the saving string until it is dismissed by success, a later call or
        // onDestroy.
        mLoadingDialog.setMessage(R.string.saving);
        mLoadingDialog.show();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A player exists only if a voice prompt was played. Releasing it frees the media
        // resources when the screen goes away.
        if(mediaPlayer01!=null){
            mediaPlayer01.release();
        }
        // The dialog is dismissed so it does not outlive the activity window it was shown in.
        if(mLoadingDialog!=null){

            mLoadingDialog.dismiss();
        }




    }
}
