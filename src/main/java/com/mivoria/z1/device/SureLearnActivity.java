/*
 * Confirms one remote-control learning step for a sub-device: the intent's type and learnGuide
 * choose the title, the label or icon of a test button, and the studyKey and key strings sent to
 * the server. Tapping the test button sends a control request, by oper name for types 004 and 006
 * and as a raw command for the others. The confirm button records the step as learned, and the
 * not-working link returns to the guide screen for the type. Request callbacks report through
 * callBackUiThread with message codes: 62 shows a toast, 121 opens the guide and finishes, and 129
 * finishes. initView must run before initListener and any click, since it fills the fields those
 * paths read.
 */
package com.mivoria.z1.device;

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
import com.mivoria.z1.database.entity.DeviceListEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.device.sweep.SweepLearnGuideActivity;
import com.mivoria.z1.device.tv.TvLearnGuideActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

/**
 * 确认遥控学习页面
 **/
public class SureLearnActivity extends BaseActivity {

    private TitleView mTitleView;
    private Button sureBtn;
    private TextView openLight;
    private TextView noUse;
    /**
     * Server code of the button being learned, set by the type and learnGuide switch. It is an
     * empty string for the TV channel steps and stays null when no case matches.
     */
    private String studyKey;
    /**
     * Operation name sent as oper. Only the TV branch assigns it, so for types 003, 005 and 010 it
     * stays empty.
     */
    private String key = "";
    private String ziId;
    private String type;
    /**
     * Index of the guide step, read from the intent and passed back to the guide screen on code
     * 121.
     */
    private int learnGuide;
    private MediaPlayer mediaPlayer01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_learn);
        initView();
        initListener();
        // The prompt plays only when the voice preference is on. Otherwise mediaPlayer01 stays
        // null, which onDestroy checks before releasing.
        if(SharedpreferencesUtil.get("voice")) {
            mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_53);
            mediaPlayer01.start();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer01!=null){
            mediaPlayer01.release();//释放资源
        }
    }

    private void initView() {
        // ziId, type and learnGuide must be present in the extras: toString on a missing value and
        // the int cast of a missing value both throw.
        ziId = getIntent().getExtras().get("ziId").toString();
        type = getIntent().getExtras().get("type").toString();
        learnGuide = (int) getIntent().getExtras().get("learnGuide");
        openLight = findViewById(R.id.tv_open_light);
        noUse = findViewById(R.id.tv_no_use);
        sureBtn = findViewById(R.id.bt_sure_config);
        mTitleView = findViewById(R.id.title_sure_light);
        // Each type sets its title, then maps learnGuide to a label or icon and a studyKey. Fan
        // steps 5 and 6 swap codes: step 5 uses 0306 and step 6 uses 0305.
        switch (type) {
            case "003":
                mTitleView.setHead(R.string.fan_learn_guide);
                switch (learnGuide) {
                    case 1:
                        openLight.setText(R.string.open);
                        studyKey = "0301";
                        break;
                    case 2:
                        openLight.setText(R.string.shake_head);
                        studyKey = "0302";
                        break;
                    case 3:
                        openLight.setText(R.string.wind_speed_add);
                        studyKey = "0303";
                        break;
                    case 4:
                        openLight.setText(R.string.time);
                        studyKey = "0304";
                        break;
                    case 5:
                        openLight.setText(R.string.wind_type);
                        studyKey = "0306";
                        break;
                    case 6:
                        openLight.setText(R.string.close);
                        studyKey = "0305";
                        break;
                    case 7:
                        openLight.setText(R.string.wind_speed_reduce);
                        studyKey = "0307";
                        break;
                }
                break;
            case "004":
            case "006":
                mTitleView.setHead(R.string.tv_learn_guide);
                switch (learnGuide) {
                    case 1:
                        // Most TV steps clear the text and show an icon background. OK, the
                        // digits, signal and the channel steps show text instead.
                        openLight.setText("");
                        openLight.setBackground(getResources().getDrawable(R.drawable.icon_switch_press80));
                        studyKey = "040D";
                        key = "power";
                        break;
                    case 2:
                        openLight.setText("");
                        openLight.setBackground(getResources().getDrawable(R.drawable.icon_direction_up80));
                        studyKey = "0402";
                        key = "up";
                        break;
                    case 3:
                        openLight.setText("");
                        openLight.setBackground(getResources().getDrawable(R.drawable.icon_direction_down80));
                        studyKey = "0403";
                        key = "down";
                        break;
                    case 4:
                        openLight.setText("");
                        openLight.setBackground(getResources().getDrawable(R.drawable.icon_direction_left80));
                        studyKey = "0404";
                        key = "left";
                        break;
                    case 5:
                        openLight.setText("");
                        openLight.setBackground(getResources().getDrawable(R.drawable.icon_direction_right80));
                        studyKey = "0405";
                        key = "right";
                        break;
                    case 6:
                        openLight.setText("OK");
                        studyKey = "0406";
                        key = "ok";
                        break;
                    case 7:
                        openLight.setText("");
                        openLight.setBackground(getResources().getDrawable(R.drawable.icon_index_nor80));
                        studyKey = "0407";
                        key = "boot";
                        break;
                    case 8:
                        openLight.setText("");
                        openLight.setBackground(getResources().getDrawable(R.drawable.icon_goback_nor80));
                        studyKey = "0408";
                        key = "back";
                        break;
                    case 9:
                        openLight.setText("");
                        openLight.setBackground(getResources().getDrawable(R.drawable.icon_menu_nor80));
                        studyKey = "0409";
                        key = "menu";
                        break;
                    case 10:
                        openLight.setText("");
                        openLight.setBackground(getResources().getDrawable(R.drawable.icon_switch_press80));
                        studyKey = "0401";
                        // Step 10 uses studyKey 0401 for both 004 and 006 but sends a different
                        // oper: power for 004 and powertv for 006. Step 1 also sends power, with
                        // studyKey 040D.
                        if(type.equals("004"))
                        {
                            key = "power";
                        }
                        else if(type.equals("006"))
                        {
                            key = "powertv";
                        }
                        break;
                    case 11:
                        openLight.setText("");
                        openLight.setBackground(getResources().getDrawable(R.drawable.icon_vol_add80));
                        studyKey = "040A";
                        key = "volplus";
                        break;
                    case 12:
                        openLight.setText("");
                        openLight.setBackground(getResources().getDrawable(R.drawable.icon_vol_reduce80));
                        studyKey = "040B";
                        key = "volminus";
                        break;
                    case 13:
                        openLight.setText("");
                        openLight.setBackground(getResources().getDrawable(R.drawable.icon_quiet_pre80));
                        studyKey = "040C";
                        key = "mute";
                        break;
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
                    case 32:
                        openLight.setText("频道+");
                        // The channel steps have no studyKey, so updateStudyFlag sends an empty
                        // key together with oper chplus or chminus.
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
            case "005":
                mTitleView.setHead(R.string.sweep_learn_guide);
                switch (learnGuide) {
                    case 1:
                        openLight.setText("");
                        openLight.setBackground(getResources().getDrawable(R.drawable.icon_switch_press80));
                        studyKey = "0506";
                        break;
                    case 2:
                        openLight.setText("");
                        openLight.setBackground(getResources().getDrawable(R.drawable.icon_direction_up80));
                        studyKey = "0502";
                        break;
                    case 3:
                        openLight.setText("");
                        openLight.setBackground(getResources().getDrawable(R.drawable.icon_direction_down80));
                        studyKey = "0503";
                        break;
                    case 4:
                        openLight.setText("");
                        openLight.setBackground(getResources().getDrawable(R.drawable.icon_direction_left80));
                        studyKey = "0504";
                        break;
                    case 5:
                        openLight.setText("");
                        openLight.setBackground(getResources().getDrawable(R.drawable.icon_direction_right80));
                        studyKey = "0505";
                        break;
                    case 6:
                        openLight.setText("回充");
                        studyKey = "0501";
                        break;
                    case 7:
                        openLight.setText("沿边");
                        studyKey = "0507";
                        break;
                    case 8:
                        openLight.setText("强劲");
                        studyKey = "0508";
                        break;
                }
                break;
            // Type 010 has a single step, so learnGuide is not consulted.
            case "010":
                mTitleView.setHead(R.string.Socket_remote_learning);
                openLight.setText(R.string.On_off);
                studyKey = "1001";
                break;
        }
        // Back in the title bar just closes the page; the other two title actions do nothing.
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
     * The activity itself is the click listener, and onClick dispatches on the view id.
     */
    private void initListener() {
        noUse.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        openLight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_open_light:
                // TV types test the button by oper name through subsetControl. Other types send
                // the studyKey string itself as the command.
                if(type.equals("004")||type.equals("006"))
                {
                    subsetControl(key);
                }
                else
                {
                    // For studyKey 041A the command comes from the cmds extra instead, and nothing
                    // is sent if that extra is absent.
                    if (studyKey.equals("041A")) {
                        if (null != getIntent().getExtras().get("cmds")) {
                            sendAirControlOrder(getIntent().getExtras().get("cmds").toString());
                        }
                    } else {
                        sendAirControlOrder(studyKey);
                    }
                }

                break;
            case R.id.bt_sure_config:
                // Confirming marks the step learned. The page closes only when the server answers
                // with flag 1, which becomes code 129.
                updateStudyFlag();
                break;
            case R.id.tv_no_use:
                    // No request is made here: code 121 is handled locally and returns to the
                    // guide screen for this type.
                    Message msg = Message.obtain();
                    msg.what = 121;
                    callBackUiThread(msg);

                break;

        }
    }

    /**
     * Vibrates, then sends the deviceId and deviceModel extras, type, ziId and the oper name,
     * along with the literal "{}". A reply with flag 1 produces no message. Any other flag, or a
     * failed request, shows the text as a toast through code 62. deviceId and deviceModel must be
     * in the extras, or toString throws before the request is made.
     */
    private void subsetControl(String key) {
        ShakeUtil.setShake(SureLearnActivity.this);
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId",getIntent().getExtras().get("deviceId").toString());
        params.put("deviceModel",getIntent().getExtras().get("deviceModel").toString());
        params.put("deviceType", type);
        params.put("ziId", ziId);
        params.put("oper", key);
        netWorkUtil.requestPostByAsyBody("subset/control?", params,"{}",new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.i("subsetControl", "ShareDeviceActivity onSuccess()" + json);
                SimpleEntty entty = JSON.parseObject(json, SimpleEntty.class);
                if (1 != entty.getFlag())
                {
                    Message msg = Message.obtain();
                    msg.what = 62;
                    msg.obj = entty.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String msg) {
                Message msgDec = Message.obtain();
                msgDec.what = 62;
                msgDec.obj = msg;
                callBackUiThread(msgDec);
            }
        });
    }

    /**
     * Sends studyFlag 1 with both studyKey and oper, so one request serves TV types, which set
     * both, and the other types, whose oper is empty. Flag 1 becomes code 129 and closes the page.
     * Any other flag shows the server message and leaves the page open.
     */
    private void updateStudyFlag() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceType", type);
        params.put("ziId", ziId);
        params.put("key", studyKey);
        params.put("oper", key);
        params.put("studyFlag", "1");
        netWorkUtil.requestPostByAsynew("zidevice/updateStudyFlag?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.i("updateStudyFlag", "ShareDeviceActivity onSuccess()" + json);
                SimpleEntty entty = JSON.parseObject(json, SimpleEntty.class);
                Message msg = Message.obtain();
                if (1 == entty.getFlag()) {
                    msg.what = 129;
                } else {
                    msg.what = 62;
                    msg.obj = entty.getMsg();
                }
                callBackUiThread(msg);
            }

            @Override
            public void onFail(String msg) {
                Message msgDec = Message.obtain();
                // Case 62 shows the failure text as a toast and leaves the page open.
                msgDec.what = 62;
                msgDec.obj = msg;
                callBackUiThread(msgDec);
            }
        });
    }

    /**
     * Sends type, ziId and studyKey. With flag 1 it posts code 121, which opens the guide for the
     * type; the entity in obj and the string id in arg1 are not read by that branch.
     */
    private void delErrorStudy() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceType", type);
        params.put("ziId", ziId);
        params.put("studyKey", studyKey);
        netWorkUtil.requestPostByAsynew("zidevice/delErrorStudy?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.i("delErrorStudy", "ShareDeviceActivity onSuccess()" + json);
                DeviceListEntity entty = JSON.parseObject(json, DeviceListEntity.class);
                if (1 == entty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 121;
                    msg.obj = entty;
                    msg.arg1 = R.string.position;
                    callBackUiThread(msg);
                }
                else
                {
                    Message msg = Message.obtain();
                    msg.what = 122;
                    msg.obj = entty.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String msg) {
                Message msgDec = Message.obtain();
                msgDec.what = 122;
                msgDec.obj = msg;
                callBackUiThread(msgDec);
            }
        });
    }

    /**
     * Targets the controller by ziId, both as the first argument and as macId, and sends cmds as
     * sendMsg with the stored user phone as userId. It vibrates before sending, so each press gets
     * immediate feedback.
     */
    private void sendAirControlOrder(String cmds) {
        setShake();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SharedpreferencesUtil.get("userphone",""));
        params.put("macId",ziId);
        params.put("sendMsg",cmds);
        netWorkUtil.requestPostByAsyn(ziId ,"service?method=controllerDevice&mobileLogin=true&isValidatjeesiteLogin=false&", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.i("addChildDevice", "onSuccess: " + json);
                SimpleEntty entty = JSON.parseObject(json, SimpleEntty.class);
                // Code 61 has no case in callBackUiThread, so a successful send shows nothing
                // beyond the vibration.
                if (1 == entty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 61;
                    msg.obj = entty;
                    callBackUiThread(msg);
                }
                else if(5003 == entty.getFlag())
                {
                    NettyHandlerUtil.getInstance();
                }
                else {
                    Message msg = Message.obtain();
                    msg.what = 62;
                    msg.obj = entty.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String msg) {
                Message msgDec = Message.obtain();
                msgDec.what = 62;
                msgDec.obj = msg;
                callBackUiThread(msgDec);
            }
        });
    }

    private void setShake() {
        Vibrator vibrator = (Vibrator) this.getSystemService(this.VIBRATOR_SERVICE);
        vibrator.vibrate(new long[]{0, 100}, -1);//0不延迟，震动100毫秒
    }
    /**
     * Called directly from onClick and from the request callbacks. It dispatches on msg.what, and
     * codes not listed here do nothing.
     */
    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 62:
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 121:
                // For 003, 004 and 005 it starts that type's guide screen with learnGuide and
                // ziId. For any other type no screen is started. finish runs in every case.
                Intent intent = null;
                switch (type) {
                    case "003":
                        intent = new Intent(this, LearnGuideActivity.class);
                        intent.putExtra("learnGuide", learnGuide);
                        intent.putExtra("ziId", ziId);
                        startActivity(intent);
                        break;
                    case "004":
                        intent = new Intent(this, TvLearnGuideActivity.class);
                        intent.putExtra("learnGuide", learnGuide);
                        intent.putExtra("ziId", ziId);
                        // The TV guide also takes isTv, deviceId and deviceModel from this page's
                        // extras, and the boolean cast throws if isTv is missing.
                        intent.putExtra("isTv", (boolean) getIntent().getExtras().get("isTv"));
                        intent.putExtra("deviceId", getIntent().getExtras().get("deviceId").toString());
                        intent.putExtra("deviceModel", getIntent().getExtras().get("deviceModel").toString());
                        startActivity(intent);
                        break;
                    case "005":
                        intent = new Intent(this, SweepLearnGuideActivity.class);
                        intent.putExtra("learnGuide", learnGuide);
                        intent.putExtra("ziId", ziId);
                        startActivity(intent);
                        break;
                }
                finish();
                break;
            case 129:
                finish();
                break;
        }
    }
}
