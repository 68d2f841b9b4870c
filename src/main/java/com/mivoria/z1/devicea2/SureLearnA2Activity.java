/*
 * Shows a confirmation screen for one remote-control key being learned for a sub-device, and lets
 * the user test it, confirm it or go back to the key guide. The intent extras ziId, type and
 * learnGuide are read once in initView and turned into a button label, a title, a studyKey code
 * and an oper name. Those fields drive the rest of the screen. Tapping the label posts
 * subset/control with the oper, and the confirm button posts zidevice/updateStudyFlag with
 * studyKey, oper and studyFlag "1". The "no use" text opens the guide screen that matches the
 * type. Network results and the guide request all reach callBackUiThread as message codes 62, 129,
 * 130 or 121, and an optional voice prompt plays while the screen is open.
 */
package com.mivoria.z1.devicea2;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.devicea2.sweepa2.SweepLearnGuideA2Activity;
import com.mivoria.z1.devicea2.tva2.TvLearnGuideA2Activity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

/**
 * Keeps per-key state that initView sets once and the handlers read later. deviceId and
 * deviceModel are not stored; each use reads them again from the intent extras.
 */
public class SureLearnA2Activity extends BaseActivity {
    /**
     * Voice prompt player. It stays null when the voice preference is off, and onDestroy checks
     * for that before releasing it.
     */
    private MediaPlayer mediaPlayer01;
    private TextView noUse, openLight;
    private Button sureBtn;
    /**
     * Device type code taken from the "type" extra, such as "004". It picks the title, the key
     * table, and the guide screen the 121 path opens.
     */
    private String type;
    private String ziId;
    private TitleView mTitleView;
    /**
     * Index of the key being learned. Only the 003, 004, 005, 006 and 010 branches set it, so for
     * the other types it stays 0. It is sent to the TV guide as an int.
     */
    private int learnGuide;
    /**
     * Both start empty, so an unmatched type or index sends empty strings rather than null.
     * studyKey is posted as "key" to updateStudyFlag; key is the oper name used by both
     * subset/control and updateStudyFlag.
     */
    private String studyKey = "",key = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_learn);
        // initView has to run before initListener, because initListener sets click listeners on
        // the views initView finds.
        initView();
        initListener();
        // The prompt plays only when the "voice" preference is true; otherwise mediaPlayer01 is
        // never created.
        if (SharedpreferencesUtil.get("voice")) {
            mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_53);
            mediaPlayer01.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player only if onCreate created it, which avoids a null dereference when
        // voice is off.
        if (null != mediaPlayer01) {
            mediaPlayer01.release();
        }
    }

    private void initView() {
        // The extras bundle must exist and hold ziId and type, or NullPointerException is thrown
        // here before any view is set. Both values are kept through toString, so a numeric extra
        // becomes its decimal text.
        ziId = (getIntent().getExtras().get("ziId")).toString();
        type = ((getIntent().getExtras().get("type")).toString());
        openLight = (TextView) findViewById(R.id.tv_open_light);
        noUse = (TextView) findViewById(R.id.tv_no_use);
        sureBtn = (Button) findViewById(R.id.bt_sure_config);
        mTitleView = (TitleView) findViewById(R.id.title_sure_light);
        // Each type branch fills the label, title, studyKey and key. A type not listed here leaves
        // studyKey and key empty and keeps the layout's default title and label.
        switch (type) {
            case "004":
            case "006":
                // learnGuide is parsed from the extra's string form, so an Integer or a numeric
                // String both work. A non-numeric value throws NumberFormatException.
                learnGuide = Integer.parseInt(getIntent().getExtras().get("learnGuide").toString());
                mTitleView.setHead(R.string.tv_learn_guide);
                // First table, for indices 1 to 13: power, arrows, OK, home, back, menu and
                // volume. For example, learnGuide 3 shows 向下 with studyKey "0403" and oper "down".
                switch (learnGuide) {
                    case 1:
                        openLight.setText("开关");
                        studyKey = "040D";
                        key = "power";
                        break;
                    case 2:
                        openLight.setText("向上");
                        studyKey = "0402";
                        key = "up";
                        break;
                    case 3:
                        openLight.setText("向下");
                        studyKey = "0403";
                        key = "down";
                        break;
                    case 4:
                        openLight.setText("向左");
                        studyKey = "0404";
                        key = "left";
                        break;
                    case 5:
                        openLight.setText("向右");
                        studyKey = "0405";
                        key = "right";
                        break;
                    case 6:
                        openLight.setText("OK");
                        studyKey = "0406";
                        key = "ok";
                        break;
                    case 7:
                        openLight.setText("HOME");
                        studyKey = "0407";
                        key = "boot";
                        break;
                    case 8:
                        openLight.setText("返回");
                        studyKey = "0408";
                        key = "back";
                        break;
                    case 9:
                        openLight.setText("菜单");
                        studyKey = "0409";
                        key = "menu";
                        break;
                    // Index 10 has studyKey "0401" for both types, but the oper differs: "power"
                    // for 004 and "powertv" for 006. This is the only entry whose oper depends on
                    // type.
                    case 10:
                        openLight.setText("开关");
                        studyKey = "0401";
                        if (type.equals("004"))
                            key = "power";
                        else if (type.equals("006"))
                            key = "powertv";
                        break;
                    case 11:
                        openLight.setText("音量+");
                        studyKey = "040A";
                        key = "volplus";
                        break;
                    case 12:
                        openLight.setText("音量-");
                        studyKey = "040B";
                        key = "volminus";
                        break;
                    case 13:
                        openLight.setText("静音");
                        studyKey = "040C";
                        key = "mute";
                        break;
                }
                // Second table, for indices 21 to 33: digits, signal and channel keys. Its range
                // does not overlap the first table, so at most one of the two writes the fields.
                // For example, 25 gives label "5", studyKey "0415" and oper "5", while 14 to 20
                // match neither table and leave the fields empty.
                switch (learnGuide) {
                    case 21:
                        openLight.setText("1");
                        studyKey = "0411";
                        key = "1";
                        break;
                    case 22:
                        openLight.setText("2");
                        studyKey = "0412";
                        key = "2";
                        break;
                    case 23:
                        openLight.setText("3");
                        studyKey = "0413";
                        key = "3";
                        break;
                    case 24:
                        openLight.setText("4");
                        studyKey = "0414";
                        key = "4";
                        break;
                    case 25:
                        openLight.setText("5");
                        studyKey = "0415";
                        key = "5";
                        break;
                    case 26:
                        openLight.setText("6");
                        studyKey = "0416";
                        key = "6";
                        break;
                    case 27:
                        openLight.setText("7");
                        studyKey = "0417";
                        key = "7";
                        break;
                    case 28:
                        openLight.setText("8");
                        studyKey = "0418";
                        key = "8";
                        break;
                    case 29:
                        openLight.setText("9");
                        studyKey = "0419";
                        key = "9";
                        break;
                    case 30:
                        openLight.setText("0");
                        studyKey = "0410";
                        key = "0";
                        break;
                    case 31:
                        openLight.setText("信号源");
                        studyKey = "041A";
                        key = "signal";
                        break;
                    // Indices 32 and 33 set an oper but leave studyKey empty, so confirming posts
                    // an empty key for them.
                    case 32:
                        openLight.setText("频道+");
                        studyKey = "";
                        key = "chplus";
                        break;
                    case 33:
                        openLight.setText("频道-");
                        studyKey = "";
                        key = "chminus";
                        break;
                }
                break;
            // Sweeper table. It reuses indices 1 to 5 for power and arrows, but the studyKey codes
            // differ from the TV table: index 1 yields "0506" here but "040D" for 004 and 006.
            case "005":
                learnGuide = Integer.parseInt(getIntent().getExtras().get("learnGuide").toString());
                mTitleView.setHead(R.string.sweep_learn_guide);
                switch (learnGuide) {
                    case 1:
                        openLight.setText("开关");
                        studyKey = "0506";
                        key = "power";
                        break;
                    case 2:
                        openLight.setText("向上");
                        studyKey = "0502";
                        key = "up";
                        break;
                    case 3:
                        openLight.setText("向下");
                        studyKey = "0503";
                        key = "down";
                        break;
                    case 4:
                        openLight.setText("向左");
                        studyKey = "0504";
                        key = "left";
                        break;
                    case 5:
                        openLight.setText("向右");
                        studyKey = "0505";
                        key = "right";
                        break;
                    case 6:
                        openLight.setText("回充");
                        studyKey = "0501";
                        key = "charge";
                        break;
                    case 7:
                        openLight.setText("沿边");
                        studyKey = "0507";
                        key = "edgewise";
                        break;
                    case 8:
                        openLight.setText("强劲");
                        studyKey = "0508";
                        key = "strong";
                        break;
                }
                break;
            case "003":
                learnGuide = Integer.parseInt(getIntent().getExtras().get("learnGuide").toString());
                mTitleView.setHead(R.string.fan_learn_guide);
                // Fan table. Several labels come from string resources instead of literal text.
                // Index 6 shows the same label as index 1 but posts "poweroff" with "0305".
                switch (learnGuide) {
                    case 1:
                        openLight.setText("开关");
                        studyKey = "0301";
                        key = "power";
                        break;
                    case 2:
                        openLight.setText(R.string.shake_head);
                        studyKey = "0302";
                        key = "oscillation";
                        break;
                    case 3:
                        openLight.setText(R.string.wind_speed_add);
                        studyKey = "0303";
                        key = "speedplus";
                        break;
                    case 4:
                        openLight.setText(R.string.time);
                        studyKey = "0304";
                        key = "timer";
                        break;
                    case 5:
                        openLight.setText(R.string.wind_type);
                        studyKey = "0306";
                        key = "mode";
                        break;
                    case 6:
                        openLight.setText("开关");
                        studyKey = "0305";
                        key = "poweroff";
                        break;
                    case 7:
                        openLight.setText(R.string.wind_speed_reduce);
                        studyKey = "0307";
                        key = "speedreduce";
                        break;
                }
                break;
            case "010":
                // This branch casts the extra directly instead of parsing its text, so the extra
                // must be an Integer; a String value throws ClassCastException. The label and
                // codes below are the same for every index.
                learnGuide = (int) getIntent().getExtras().get("learnGuide");
                mTitleView.setHead(R.string.Socket_remote_learning);
                // The socket's only learnable key is on/off, which uses the "power" oper like the
                // other on/off keys.
                openLight.setText(R.string.On_off);
                studyKey = "1001";
                key = "power";
                break;
            // For 028, 029, 047 and 057 the extra is the oper name itself, such as "timer". It
            // becomes key and selects the label through setGuideText, studyKey is the constant
            // "01", and learnGuide stays 0.
            case "028": //投影仪
                String specialStudyKey = getIntent().getExtras().get("learnGuide").toString();
                setGuideText(specialStudyKey);
                mTitleView.setHead("投影仪遥控学习");
                key = specialStudyKey;
                studyKey = "01";
                break;
            case "029"://空净
                specialStudyKey = getIntent().getExtras().get("learnGuide").toString();
                setGuideText(specialStudyKey);
                mTitleView.setHead("净化器遥控学习");
                key = specialStudyKey;
                studyKey = "01";
                break;
            case "047"://智能彩灯
                specialStudyKey = getIntent().getExtras().get("learnGuide").toString();
                setGuideText(specialStudyKey);
                mTitleView.setHead("RGB灯带遥控学习");
                key = specialStudyKey;
                studyKey = "01";
                break;
            case "057"://独立空调
                specialStudyKey = getIntent().getExtras().get("learnGuide").toString();
                setGuideText(specialStudyKey);
                mTitleView.setHead("独立空调遥控学习");
                key = specialStudyKey;
                studyKey = "01";
                break;
        }
        // Back in the title bar closes the screen without posting anything. The two function
        // callbacks are left empty.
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
    }

    /**
     * All three views use this activity's onClick, which is why onClick switches on the view id.
     */
    private void initListener() {
        noUse.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        openLight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // "No use" sends code 121 through the same handler the network callbacks use, so the
            // guide navigation below runs in callBackUiThread.
            case R.id.tv_no_use:
                Message message = Message.obtain();
                message.what = 121;
                callBackUiThread(message);
                break;
            // The screen does not close here; it closes only when updateStudyFlag's onSuccess
            // sends 129.
            case R.id.bt_sure_config:
                // 更新状态
                updateStudyFlag();
                break;
            // Tapping the label sends the current oper to the device so the user can test the
            // learned key. Each tap sends a new request, and repeated taps are not blocked.
            case R.id.tv_open_light:
                subsetControl(key);
                break;
        }
    }

    /**
     * 控制服务
     */
    private void subsetControl(String oper) {
        // Gives vibration feedback before the request is sent.
        ShakeUtil.setShake(this);
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<>();
        // deviceId and deviceModel are read from the extras at tap time, so a missing value throws
        // NullPointerException only when the label is tapped.
        map.put("deviceId", (getIntent().getExtras().get("deviceId")).toString());
        map.put("deviceModel", (getIntent().getExtras().get("deviceModel")).toString());
        map.put("deviceType", type);
        map.put("ziId", ziId);
        map.put("oper", oper);
        // Sends the map together with the literal "{}" to subset/control. The callback only shows
        // something when the result is not the flag-1 case.
        netWorkUtil.requestPostByAsyBody("subset/control?", map, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetControl", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
                // A flag of 1 gives no feedback. Any other flag shows the server's msg as a toast
                // through code 62, and onFail sends its text the same way.
                if (1 != simpleEntty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 62;
                    message.obj = simpleEntty.getMsg();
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
     * 更新学习状态
     */
    private void updateStudyFlag() {
        // Posts type, ziId, the studyKey code, the oper name and studyFlag "1" to record the key
        // as learned. For example, TV index 3 sends key "0403" with oper "down".
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("deviceType", type);
        map.put("ziId", ziId);
        map.put("key", studyKey);
        map.put("oper",key);
        map.put("studyFlag", "1");
        netWorkUtil.requestPostByAsynew("zidevice/updateStudyFlag?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                // Any response that reaches onSuccess sends code 129 and closes the screen. Unlike
                // subsetControl, the body's flag is not parsed here.
                Log.i("updateStudyFlag", "ShareDeviceActivity onSuccess()" + result);
                Message message = Message.obtain();
                message.what = 129;
                callBackUiThread(message);
            }

            @Override
            public void onFail(String msg) {
                // A failed request sends code 130 with the failure text in obj.
                Message message = Message.obtain();
                message.what = 130;
                message.obj = msg;
                callBackUiThread(message);
            }
        });
    }



    // 设置震动
    private void setShake() {
        // The cast is needed because getSystemService returns Object. The pattern {0, 100} means
        // no initial delay, then 100 ms of vibration.
        Vibrator v = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // 第一个｛｝里面是节奏数组， 第二个参数是重复次数，-1为不重复，0为一直震动
        v.vibrate(new long[]{0, 100}, -1);// 震动一下
    }

    @Override
    public void callBackUiThread(Message msg) {
        // Code 62 shows obj as a toast and must carry a String. Code 129 closes the screen, and
        // code 121 opens a guide screen and then closes this one. Any other code, including 130,
        // has no branch and is ignored.
        switch (msg.what) {
            case 62:
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 129:
                finish();
                break;
            case 121:
                Intent intent;
                // Picks the guide screen from type. 004 and 006 go to the TV guide, 005 goes to
                // the sweeper guide, and 003 goes with the four special types to
                // LearnGuideA2Activity.
                switch (type) {
                    case "004":
                    case "006":
                        intent = new Intent(this, TvLearnGuideA2Activity.class);
                        // This passes the int field. The 005 branch and the LearnGuideA2Activity
                        // branch pass the extra's string form instead, so the receiving screens
                        // get learnGuide as different extra types.
                        intent.putExtra("learnGuide", learnGuide);
                        intent.putExtra("ziId", ziId);
                        if (type.equals("004")) {
                            // For 004 the isTv extra must be a Boolean; if it is absent, unboxing
                            // null throws. For 006 the code always sends false instead of reading
                            // the extra.
                            intent.putExtra("isTv", ((Boolean) getIntent().getExtras().get("isTv")).booleanValue());
                        } else if (type.equals("006")) {
                            intent.putExtra("isTv", false);
                        }
                        intent.putExtra("deviceId", (getIntent().getExtras().get("deviceId")).toString());
                        intent.putExtra("deviceModel", (getIntent().getExtras().get("deviceModel")).toString());
                        startActivity(intent);
                        break;
                    case "005":
                        intent = new Intent(this, SweepLearnGuideA2Activity.class);
                        // Forwards the original extra as text together with deviceType. The TV
                        // branch does not send deviceType.
                        intent.putExtra("learnGuide", (getIntent().getExtras().get("learnGuide")).toString());
                        intent.putExtra("ziId", ziId);
                        intent.putExtra("deviceType", type);
                        intent.putExtra("deviceId", (getIntent().getExtras().get("deviceId")).toString());
                        intent.putExtra("deviceModel", (getIntent().getExtras().get("deviceModel")).toString());
                        startActivity(intent);
                        break;
                    case "003":
                    case "028":
                    case "029":
                    case "047":
                    case "057":
                        intent = new Intent(this, LearnGuideA2Activity.class);
                        intent.putExtra("learnGuide", (getIntent().getExtras().get("learnGuide")).toString());
                        intent.putExtra("ziId", ziId);
                        intent.putExtra("deviceType", type);
                        intent.putExtra("deviceId", (getIntent().getExtras().get("deviceId")).toString());
                        intent.putExtra("deviceModel", (getIntent().getExtras().get("deviceModel")).toString());
                        startActivity(intent);
                        break;
                }
                // finish runs after every case, including types with no guide branch such as
                // "010", which just close. Finishing removes this confirmation screen from the
                // back stack after the guide opens.
                finish();
                break;
        }
    }

    /**
     * Maps an oper name from the special types to its on-screen label. Any name with no case here,
     * for example "speedplus", leaves the label text set in the layout.
     */
    private void setGuideText(String key) {
        switch (key) {
            case "power":
                openLight.setText("开关");
                break;
            case "poweroff":
                openLight.setText("开关");
                break;
            case "timer":
                openLight.setText("定时");
                break;
            case "speed":
                openLight.setText("风速+");
                break;
            case "windspeedreduction":
                openLight.setText("风速-");
                break;
            case "up":
                openLight.setText("向上");
                break;
            case "down":
                openLight.setText("向下");
                break;
            case "left":
                openLight.setText("向左");
                break;
            case "right":
                openLight.setText("向右");
                break;
            case "ok":
                openLight.setText("OK");
                break;
            case "volplus":
                openLight.setText("音量+");
                break;
            case "volminus":
                openLight.setText("音量-");
                break;
            case "mute":
                openLight.setText("静音");
                break;
            case "menu":
                openLight.setText("菜单");
                break;
            case "signal":
                // The "\n" splits this label over two lines in the TextView; "auto" below does the
                // same.
                openLight.setText("输入\n选择");
                break;
            case "exit":
                openLight.setText("返回");
                break;
            case "vermilion":
                openLight.setText("朱砂红");
                break;
            case "orangeYellow":
                openLight.setText("橙黄");
                break;
            case "lemonYellow":
                openLight.setText("柠檬黄");
                break;
            case "grassGreen":
                openLight.setText("草绿");
                break;
            case "skyBlue":
                openLight.setText("天蓝");
                break;
            case "acidBlue":
                openLight.setText("湖蓝");
                break;
            case "bluishViolet":
                openLight.setText("蓝紫");
                break;
            case "redPurple":
                openLight.setText("红紫");
                break;
            case "darkBlue":
                openLight.setText("深蓝");
                break;
            case "vividBlue":
                openLight.setText("碧蓝");
                break;
            case "azure":
                openLight.setText("蔚蓝");
                break;
            case "blackishgreen":
                openLight.setText("墨绿");
                break;
            case "pink":
                openLight.setText("粉色");
                break;
            case "purple":
                openLight.setText("紫");
                break;
            case "red":
                openLight.setText("红");
                break;
            case "orange":
                openLight.setText("橙");
                break;
            case "amber":
                openLight.setText("琥珀");
                break;
            case "green":
                openLight.setText("绿");
                break;
            case "blue":
                openLight.setText("蓝");
                break;
            case "white":
                openLight.setText("白");
                break;
            case "diy1":
                openLight.setText("DIY1");
                break;
            case "diy2":
                openLight.setText("DIY2");
                break;
            case "diy3":
                openLight.setText("DIY3");
                break;
            case "diy4":
                openLight.setText("DIY4");
                break;
            case "diy5":
                openLight.setText("DIY5");
                break;
            case "diy6":
                openLight.setText("DIY6");
                break;
            case "strobe":
                openLight.setText("频闪");
                break;
            case "auto":
                openLight.setText("自动\n调整");
                break;
            case "flash":
                openLight.setText("白光屏闪");
                break;
            case "jump":
                openLight.setText("跳变");
                break;
            case "gradient":
                openLight.setText("渐变");
                break;
            case "jump3":
                openLight.setText("跳变3");
                break;
            case "gradient3":
                openLight.setText("渐变3");
                break;
            case "jump7":
                openLight.setText("跳变7");
                break;
            case "gradient7":
                openLight.setText("渐变7");
                break;
            case "modelCycle":
                openLight.setText("模式循环");
                break;
            // The zoom, childlock, sleep, atomize, anion, reset and sterilize names share this one
            // table with the light colours and modes. Because of that, each oper name needs just
            // one label, whichever of the four special types sends it.
            case "zoomplus":
                openLight.setText("放大");
                break;
            case "childlock":
                openLight.setText("童锁");
                break;
            case "stop":
                openLight.setText("暂停");
                break;
            case "sleep":
                openLight.setText("睡眠");
                break;
            case "atomize":
                openLight.setText("雾化");
                break;
            case "anion":
                openLight.setText("负离子");
                break;
            case "reset":
                openLight.setText("重置");
                break;
            case "redLess":
                openLight.setText("红色-");
                break;
            case "redPlus":
                openLight.setText("红色+");
                break;
            case "greenPlus":
                openLight.setText("绿色+");
                break;
            case "greenLess":
                openLight.setText("绿色-");
                break;
            case "bluePlus":
                openLight.setText("蓝色+");
                break;
            case "blueLess":
                openLight.setText("蓝色-");
                break;
            case "brightnessPlus":
                openLight.setText("亮度+");
                break;
            case "brightnessLess":
                openLight.setText("亮度-");
                break;
            case "brightnessSpeedPlus":
                openLight.setText("亮/速度+");
                break;
            case "brightnessSpeedLess":
                openLight.setText("亮/速度-");
                break;
            case "speedPlus":
                openLight.setText("速度+");
                break;
            case "speedLess":
                openLight.setText("速度-");
                break;
            case "smoothGradient":
                openLight.setText("平滑渐变");
                break;
            case "sterilize":
                openLight.setText("杀菌");
                break;
            case "zoomminus":
                openLight.setText("缩小");
                break;
        }
    }
}
