/*
 * Runs the second step of adding a light panel, showing one to three checkboxes by addNum, each
 * sending a state for one light through studyAndControllLight. On entry it sends state "1" for the
 * highest visible light and, if the voice setting is on, plays a prompt. From here the user can
 * confirm and go to LightStepThree1Activity, or give up on the panel. Network and EventBus results
 * arrive in callBackUiThread as message codes. cancelAddLight passes its type through arg1, and
 * code 173 uses it to choose between simply finishing and restarting at LightStepOneActivity.
 */
package com.mivoria.z1.new433.light;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.LightEntity;
import com.mivoria.z1.database.entity.entitya2.LightTestEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class LightStepTwo1Activity extends BaseActivity {
    private TitleView mTitleView;
    private CheckBox lightOne, lightTwo, lightThree;
    private Button sureBtn;
    private TextView tv_top_22;
    /**
     * Created only when the "voice" preference is set, so it stays null otherwise. onDestroy
     * releases it.
     */
    private MediaPlayer mediaPlayer01;
    private LightTestEntity mLightEntity;
    private String addNum;
    private String ziId;
    private TextView noUse;
    private LoadingDialog mLoadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_step_two1);
        initView();
        initListener();
        if (SharedpreferencesUtil.get("voice")) {
            // Plays recording_39 once as the screen opens.
            mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_39);
            mediaPlayer01.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This null check covers the case where voice was off and no player was created.
        if (null != mediaPlayer01) {
            mediaPlayer01.release();
        }
    }

    /*
     * 收到EventBus消息时关闭本页面
     */
    public void onEventMainThread(EventBusEntity msg) {
        // Only logs the event text. Any EventBusEntity, whatever its content, closes this page
        // through code 1008, including the "关闭" event posted by step three and by code 175.
        Log.e("nettyUtil", msg.getMsg());
        Message message = new Message();
        message.what = 1008;
        callBackUiThread(message);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cancelAddLight(0);
    }

    private void initView() {
        // Only the "mLightEntity" read is guarded. The "addNum" and "ziId" extras are dereferenced
        // directly and must be present.
        if (null != getIntent().getExtras() && null != getIntent().getExtras().get("mLightEntity")) {
            mLightEntity = (LightTestEntity) getIntent().getExtras().get("mLightEntity");
        }

        addNum = getIntent().getExtras().get("addNum").toString();
        ziId = getIntent().getExtras().get("ziId").toString();
        lightOne = (CheckBox) findViewById(R.id.cb_position0);
        lightTwo = (CheckBox) findViewById(R.id.cb_position1);
        lightThree = (CheckBox) findViewById(R.id.cb_position2);
        tv_top_22 = (TextView) findViewById(R.id.tv_top_22);
        noUse = (TextView) findViewById(R.id.tv_no_use);
        sureBtn = (Button) findViewById(R.id.bt_sure_config);
        mTitleView = (TitleView) findViewById(R.id.title_sure_light);
        mTitleView.setHead(R.string.Add_smart_switch_panel);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                cancelAddLight(0);
            }

            @Override
            public void onFunction() {

            }

            @Override
            public void onFunctionText() {

            }
        });

        // The step label is "2/5", "2/4" or "2/3". On entry state "1" is sent for the light at
        // index 2, 1 or 0, which is the last visible checkbox. For example, addNum "2" hides the
        // third box and sends obj[1] with "1", so getObj() must hold at least that many items.
        switch (addNum) {
            case "1":
                tv_top_22.setText("2/5");
                studyAndControllLight(mLightEntity.getObj().get(2).getId(), "1");
                break;
            case "2":
                tv_top_22.setText("2/4");
                lightThree.setVisibility(View.GONE);
                studyAndControllLight(mLightEntity.getObj().get(1).getId(), "1");
                break;
            case "3":
                tv_top_22.setText("2/3");
                lightTwo.setVisibility(View.GONE);
                lightThree.setVisibility(View.GONE);
                studyAndControllLight(mLightEntity.getObj().get(0).getId(), "1");
                break;
        }
    }

    private void initListener() {
        lightOne.setOnClickListener(this);
        lightTwo.setOnClickListener(this);
        lightThree.setOnClickListener(this);
        noUse.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no_use:
                // Passes type 1, so a successful cancel (code 173) relaunches LightStepOneActivity
                // to add again instead of just closing.
                cancelAddLight(1);
                break;
            case R.id.bt_sure_config:
                // The confirm button forwards the same panel data, addNum and ziId to
                // LightStepThree1Activity. addressId and isFirst are copied from this activity's
                // extras, so both must be present.
                Intent intent = new Intent(LightStepTwo1Activity.this, LightStepThree1Activity.class);
                intent.putExtra("lightStateTag", "1");
                intent.putExtra("ziId", ziId);
                intent.putExtra("addressId", getIntent().getExtras().get("addressId").toString());
                Bundle bundle = new Bundle();
                bundle.putSerializable("mLightEntity", mLightEntity);
                intent.putExtras(bundle);
                intent.putExtra("addNum", addNum);
                intent.putExtra("isFirst", getIntent().getExtras().get("isFirst").toString());
                startActivity(intent);
                finish();
                break;
            case R.id.cb_position0:
                // The checkbox has already toggled when onClick runs. Ticking a box therefore
                // sends "0" for its light, and unticking sends "1". For example, ticking
                // cb_position1 sends obj[1]'s id with "0".
                if (lightOne.isChecked()) {
                    studyAndControllLight(mLightEntity.getObj().get(0).getId(), "0");
                } else {
                    studyAndControllLight(mLightEntity.getObj().get(0).getId(), "1");
                }
                break;
            case R.id.cb_position1:
                if (lightTwo.isChecked()) {
                    studyAndControllLight(mLightEntity.getObj().get(1).getId(), "0");
                } else {
                    studyAndControllLight(mLightEntity.getObj().get(1).getId(), "1");
                }
                break;
            case R.id.cb_position2:
                if (lightThree.isChecked()) {
                    studyAndControllLight(mLightEntity.getObj().get(2).getId(), "0");
                } else {
                    studyAndControllLight(mLightEntity.getObj().get(2).getId(), "1");
                }
                break;
        }
    }

    @Override
    public void callBackUiThread(Message msg) {
        // 1008 closes on an EventBus event. 173 handles a successful cancel using arg1. 174 shows
        // msg.obj as a toast. 175 posts "关闭", dismisses the loading dialog and moves on to
        // LightStepThree1Activity with the same extras the confirm button uses.
        switch (msg.what) {
            case 1008:
                finish();
                break;
            case 173:
                //完成
                if (1 == msg.arg1) {
                    //继续添加
                    Intent intent = new Intent(LightStepTwo1Activity.this, LightStepOneActivity.class);
                    intent.putExtra("addNum", addNum);
                    intent.putExtra("ziId", ziId);
                    intent.putExtra("isFirst", "1");
                    intent.putExtra("panelType", getIntent().getExtras().get("panelType").toString());
                    intent.putExtra("addressId", getIntent().getExtras().get("addressId").toString());
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                break;
            case 174:
                ToastUtil.show(LightStepTwo1Activity.this, (String) msg.obj);
                break;
            case 175: {
                final LightEntity lightEntity = (LightEntity) msg.obj;
                EventBus.getDefault().post(new EventBusEntity("关闭"));

                if (null != mLoadingDialog && (null != mLoadingDialog && mLoadingDialog.isShowing())) {
                    mLoadingDialog.dismiss();
                }
                Intent intent = new Intent(LightStepTwo1Activity.this, LightStepThree1Activity.class);
                intent.putExtra("lightStateTag", "1");
                intent.putExtra("ziId", ziId);
                intent.putExtra("addressId", getIntent().getExtras().get("addressId").toString());
                Bundle bundle = new Bundle();
                bundle.putSerializable("mLightEntity", mLightEntity);
                intent.putExtras(bundle);
                intent.putExtra("addNum", addNum);
                intent.putExtra("isFirst", getIntent().getExtras().get("isFirst").toString());
                startActivity(intent);
                finish();
                break;
            }
        }
    }

    //取消添加面板
    private void cancelAddLight(final int type) {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        // The server request carries the first item's panelId and ziId. type is handed back
        // unchanged in arg1 of code 173.
        map.put("panelId", mLightEntity.getObj().get(0).getPanelId().toString());
        map.put("ziId", ziId);
        util.requestPostByAsynew("light/cancelAddLight?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("cancelAddLight", "ShareDeviceActivity onSuccess()" + result);
                // A reply flag of 1 becomes code 173. Any other flag becomes code 174 with the
                // server's message text, and a transport failure becomes code 174 with the raw
                // failure text.
                LightEntity mLight = JSON.parseObject(result, LightEntity.class);
                if (1 == mLight.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 173;
                    msg.obj = mLight;
                    msg.arg1 = type;
                    callBackUiThread(msg);
                } else {
                    //请求出错
                    Message msg = Message.obtain();
                    msg.what = 174;
                    msg.obj = mLight.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Log.i("createTestBlind", "ShareDeviceActivity onSuccess()" + result);
                //请求出错
                Message msg = Message.obtain();
                msg.what = 174;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

    private void studyAndControllLight(final String id, String state) {
    }

    private void initLoadDialog() {
        // The dialog is stored so that code 175 can dismiss it. That case checks for null first.
        mLoadingDialog = new LoadingDialog(LightStepTwo1Activity.this);
        mLoadingDialog.show();
    }

    //震动
    private void setShake() {
        //振动器服务
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        /*
         * 定义震动 第一个参数是一个数组，如 [1000,2000,3000,4000,5000] 表示
         * 休眠1s 震动2s 休眠3s 震动4s 休眠5s
         */
        long[] pattern = new long[]{0, 100};
        // The pattern {0, 100} means no initial delay followed by 100 ms of vibration. A repeat
        // index of -1 plays the pattern once without looping.
        vibrator.vibrate(pattern, -1);
    }

}
