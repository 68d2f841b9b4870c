/*
 * Lets the user check a learned light infrared code by sending it to a device and then confirming
 * or reporting failure. initView reads the studyType and ziId extras and sends the learned code
 * once. The user can tap to send it again, with a short vibration, or report no reaction, which
 * opens LightLearnFailActivity. Request results and incoming EventBusEntity events are turned into
 * Message codes and passed to callBackUiThread. There, 68 shows a toast and 1008 closes the
 * screen.
 */
package com.mivoria.z1.device.light;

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
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

public class SureLightLearnActivity extends BaseActivity {
    //标题
    private TitleView mTitleView;
    //打开灯1
    private TextView openLight;
    //打开灯2
    private TextView openLightBelow;
    //引导1
    private TextView guide1Tv;
    //引导2
    private TextView guide2Tv;
    //引导3
    private TextView guide3Tv;
    //没反应
    private TextView noUse;
    //确定提交
    private Button sureBtn;
    //子ID
    private String ziId;
    //学习代号 1开 其他关
    private String studyType;
    private MediaPlayer mediaPlayer01;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_light_learn);
        // initView must run first: it finds the views that initListener attaches to, and it sets
        // studyType, which the first request reads.
        initView();
        initListener();
    }
    /**
     * Any EventBusEntity closes this screen through code 1008; its text is only logged.
     */
    public void onEventMainThread(EventBusEntity event) {
        Log.e("nettyUtil", event.getMsg());
        Message mMessage = new Message();
        mMessage.what = 1008;
        callBackUiThread(mMessage);
    }
    private void initView() {
        // The launching intent must carry studyType; calling toString on a missing extra throws.
        studyType =  getIntent().getExtras().get("studyType").toString();
        // The cast needs a String extra; if ziId is absent, this stores null.
        ziId = (String) getIntent().getExtras().get("ziId");
        openLight = findViewById(R.id.tv_open_light);
        openLightBelow = findViewById(R.id.tv_open_light_below);
        guide1Tv = findViewById(R.id.tv_guide1);
        guide2Tv = findViewById(R.id.tv_guide2);
        guide3Tv = findViewById(R.id.tv_guide3);
        noUse = findViewById(R.id.tv_no_use);
        sureBtn = findViewById(R.id.bt_sure_config);
        mTitleView = findViewById(R.id.title_sure_light);
        mTitleView.setHead(R.string.learn_guide);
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
        // Sends the learned code once as soon as the screen opens, before any tap.
        studyAndControllLight();
    }
    private void initListener() {
        // Only these three views get click handling, all routed to onClick below.
        openLight.setOnClickListener(this);
        noUse.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_open_light:
                //打开灯
                setShake();
                studyAndControllLight();
                break;
            case R.id.tv_no_use://没反应 跳到学习失败界面
                Intent intent = new Intent(this, LightLearnFailActivity.class);
                // The id extra must be present, or toString throws; studyType is passed on
                // unchanged.
                intent.putExtra("id", getIntent().getExtras().get("id").toString());
                intent.putExtra("studyType",studyType);
                startActivity(intent);
                // Finishing here means Back from the fail screen does not return to this one.
                finish();
                break;
            case R.id.bt_sure_config://提交
                updateStudyFlag();
                break;
            default:
                break;
        }
    }

    private void setShake() {
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // Zero delay, then 100 ms of vibration; the -1 repeat index plays the pattern once.
        long[] pattern = {0, 100};
        vibrator.vibrate(pattern, -1);
    }

    private void studyAndControllLight() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        // Example: studyType "1" sends the onInfrared extra, while "0" or "2" sends offInfrared.
        if (studyType.equals("1")) {
            map.put("sendMsg", getIntent().getExtras().get("onInfrared").toString());
        } else {
            map.put("sendMsg", getIntent().getExtras().get("offInfrared").toString());
        }
        //用户ID
        map.put("userId", SharedpreferencesUtil.get("userphone", ""));
        netWorkUtil.requestPostByAsyn(ziId, "service?method=studyAndControllLight&mobileLogin=true&" +
                "isValidatjeesiteLogin=false&", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String object) {
                Log.i("studyAndControllLight", "ShareDeviceActivity onSuccess()" + object);
                SimpleEntty simpleEntty = JSON.parseObject(object, SimpleEntty.class);
                // Only flag 1 counts as success; any other flag is reported as code 68 with the
                // server's msg.
                if (1 == simpleEntty.getFlag()) {//请求成功
                    Message mMessage = Message.obtain();
                    mMessage.what = 67;
                    mMessage.obj = simpleEntty;
                    callBackUiThread(mMessage);
                } else {//请求失败
                    Message mMessage = Message.obtain();
                    mMessage.what = 68;
                    mMessage.obj = simpleEntty.getMsg();
                    callBackUiThread(mMessage);
                }
            }
            @Override
            public void onFail(String obj) {
                Message mMessage = Message.obtain();
                mMessage.what = 68;
                mMessage.obj = obj;
                callBackUiThread(mMessage);
            }
        });
    }

    private void updateStudyFlag() {
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 91:
                finish();
                break;
            // Both codes cast msg.obj to String; for 68 that is the server msg or the failure
            // text.
            case 68:
            case 92:
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 1008://返回
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player only when one exists.
        if (mediaPlayer01 != null) {
            mediaPlayer01.release();
        }
    }
}
