/*
 * Final step of adding a light: the user picks a lighting type from eight image options and
 * confirms. Each image tap stores a code "0" to "7" in lightType3 and shows only that option's
 * mark. The confirm button acts on addNum. Back, from the system or the title bar, calls
 * cancelAddLight. When an entity was passed in, cancelAddLight posts a cancel request and sends
 * the result through callBackUiThread as message codes. Code 173 closes the screen and 174 shows a
 * toast. Codes 230 and 231 dismiss the loading dialog; 230 also posts an EventBusEntity so that
 * subscribed screens close, then finishes.
 */
package com.mivoria.z1.new433.light;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.LightEntity;
import com.mivoria.z1.database.entity.entitya2.LightTestEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class LightStepFive1Activity extends BaseActivity {

    private String ziId;
    private String addNum;
    //选择照明类型
    private ImageView dengGuangIv;
    private ImageView tongDengIv;
    private ImageView dengDaiIv;
    private ImageView sheDengIv;
    private ImageView paqiIv;
    private ImageView biDengIv;
    private ImageView diaoDengIv;
    private ImageView langDengIv;
    //选择照明类型标记
    private ImageView dengGuangMark;
    private ImageView tongDengMark;
    private ImageView dengDaiMark;
    private ImageView sheDengMark;
    private ImageView paqiMark;
    private ImageView biDengMark;
    private ImageView diaoDengMark;
    private ImageView langDengMark;
    /**
     * Starts at "0", the code of the first image option, so confirming without a tap sends that
     * code.
     */
    private String lightType3 = "0";

    private CheckBox lightOne;
    private CheckBox lightTwo;
    private CheckBox lightThree;
    private Button mButton;
    private String lightType1;
    private String lightType2;
    private TextView stepThreeTv;
    private TextView tv_guide_bottom;

    private LoadingDialog mLoadingDialog;

    /**
     * Null when no entity extra was passed; cancelAddLight checks this to decide between a plain
     * finish and a cancel request.
     */
    private LightTestEntity mLightEntity;

    private TitleView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_step_three1);

        initView();
        initListener();
    }

    /**
     * The default back handling runs first and the cancel step follows. With an entity, the
     * request is still sent and its reply still reaches callBackUiThread.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cancelAddLight(0);
    }

    private void initView() {
        // The entity extra is optional here. Without it, back closes the screen with no cancel
        // request; when present it needs at least one obj entry. "addNum", "ziId", "lightType1" and
        // "lightType2" are required, because calling toString() on a missing extra throws.
        if (getIntent().getExtras() != null && getIntent().getExtras().get("mLightEntity") != null) {
            mLightEntity = (LightTestEntity) getIntent().getExtras().get("mLightEntity");
        }
        addNum = getIntent().getExtras().get("addNum").toString();
        ziId = getIntent().getExtras().get("ziId").toString();
        lightType1 = getIntent().getExtras().get("lightType1").toString();
        lightType2 = getIntent().getExtras().get("lightType2").toString();

        tv_guide_bottom = findViewById(R.id.tv_guide_bottom);

        lightOne = findViewById(R.id.cb_position0);
        lightTwo = findViewById(R.id.cb_position1);
        lightThree = findViewById(R.id.cb_position2);
        mButton = findViewById(R.id.bt_sure_config);
        stepThreeTv = findViewById(R.id.tv_light_step_three);
        dengGuangIv = findViewById(R.id.iv_deng_guang);
        tongDengIv = findViewById(R.id.iv_tong_deng);
        dengDaiIv = findViewById(R.id.iv_deng_dai);
        sheDengIv = findViewById(R.id.iv_she_deng);
        biDengIv = findViewById(R.id.iv_bi_deng);
        diaoDengIv = findViewById(R.id.iv_diao_deng);
        langDengIv = findViewById(R.id.iv_lang_deng);
        paqiIv = findViewById(R.id.iv_pai_qi);
        dengGuangMark = findViewById(R.id.iv_deng_guang_mark);
        tongDengMark = findViewById(R.id.iv_tong_deng_mark);
        dengDaiMark = findViewById(R.id.iv_deng_dai_mark);
        sheDengMark = findViewById(R.id.iv_she_deng_mark);
        biDengMark = findViewById(R.id.iv_bi_deng_mark);
        diaoDengMark = findViewById(R.id.iv_diao_deng_mark);
        langDengMark = findViewById(R.id.iv_lang_deng_mark);
        paqiMark = findViewById(R.id.iv_pai_qi_mark);


        mTitleView = findViewById(R.id.title_type_light);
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

        tv_guide_bottom.setText(R.string.third_switch_button);

        // Only addNum "1" changes the layout: it sets the step counter to "5/5", clears the first
        // checkbox and ticks the third. Any other value keeps the layout's defaults.
        switch (addNum) {
            case "1":
                stepThreeTv.setText("5/5");
                lightOne.setChecked(false);
                lightThree.setChecked(true);


                break;
            default:
                break;
        }
    }

    private void initListener() {
        dengGuangIv.setOnClickListener(this);
        tongDengIv.setOnClickListener(this);
        dengDaiIv.setOnClickListener(this);
        sheDengIv.setOnClickListener(this);
        biDengIv.setOnClickListener(this);
        diaoDengIv.setOnClickListener(this);
        langDengIv.setOnClickListener(this);
        paqiIv.setOnClickListener(this);
        mButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each image case stores its own code and hides the other seven marks, so at most one mark
        // is shown after any tap. For example, tapping iv_bi_deng sets lightType3 to "4" and shows
        // only biDengMark.
        switch (v.getId()) {
            case R.id.iv_deng_guang:
                lightType3 = "0";
                dengGuangMark.setVisibility(View.VISIBLE);
                tongDengMark.setVisibility(View.GONE);
                dengDaiMark.setVisibility(View.GONE);
                sheDengMark.setVisibility(View.GONE);
                biDengMark.setVisibility(View.GONE);
                diaoDengMark.setVisibility(View.GONE);
                langDengMark.setVisibility(View.GONE);
                paqiMark.setVisibility(View.GONE);
                break;
            case R.id.iv_tong_deng:
                lightType3 = "1";
                dengGuangMark.setVisibility(View.GONE);
                tongDengMark.setVisibility(View.VISIBLE);
                dengDaiMark.setVisibility(View.GONE);
                sheDengMark.setVisibility(View.GONE);
                biDengMark.setVisibility(View.GONE);
                diaoDengMark.setVisibility(View.GONE);
                langDengMark.setVisibility(View.GONE);
                paqiMark.setVisibility(View.GONE);
                break;
            case R.id.iv_deng_dai:
                lightType3 = "2";
                dengGuangMark.setVisibility(View.GONE);
                tongDengMark.setVisibility(View.GONE);
                dengDaiMark.setVisibility(View.VISIBLE);
                sheDengMark.setVisibility(View.GONE);
                biDengMark.setVisibility(View.GONE);
                diaoDengMark.setVisibility(View.GONE);
                langDengMark.setVisibility(View.GONE);
                paqiMark.setVisibility(View.GONE);
                break;
            case R.id.iv_she_deng:
                lightType3 = "3";
                dengGuangMark.setVisibility(View.GONE);
                tongDengMark.setVisibility(View.GONE);
                dengDaiMark.setVisibility(View.GONE);
                sheDengMark.setVisibility(View.VISIBLE);
                biDengMark.setVisibility(View.GONE);
                diaoDengMark.setVisibility(View.GONE);
                langDengMark.setVisibility(View.GONE);
                paqiMark.setVisibility(View.GONE);
                break;
            case R.id.iv_bi_deng:
                lightType3 = "4";
                dengGuangMark.setVisibility(View.GONE);
                tongDengMark.setVisibility(View.GONE);
                dengDaiMark.setVisibility(View.GONE);
                sheDengMark.setVisibility(View.GONE);
                biDengMark.setVisibility(View.VISIBLE);
                diaoDengMark.setVisibility(View.GONE);
                langDengMark.setVisibility(View.GONE);
                paqiMark.setVisibility(View.GONE);
                break;
            case R.id.iv_diao_deng:
                lightType3 = "5";
                dengGuangMark.setVisibility(View.GONE);
                tongDengMark.setVisibility(View.GONE);
                dengDaiMark.setVisibility(View.GONE);
                sheDengMark.setVisibility(View.GONE);
                biDengMark.setVisibility(View.GONE);
                diaoDengMark.setVisibility(View.VISIBLE);
                langDengMark.setVisibility(View.GONE);
                paqiMark.setVisibility(View.GONE);
                break;
            case R.id.iv_lang_deng:
                lightType3 = "6";
                dengGuangMark.setVisibility(View.GONE);
                tongDengMark.setVisibility(View.GONE);
                dengDaiMark.setVisibility(View.GONE);
                sheDengMark.setVisibility(View.GONE);
                biDengMark.setVisibility(View.GONE);
                diaoDengMark.setVisibility(View.GONE);
                langDengMark.setVisibility(View.VISIBLE);
                paqiMark.setVisibility(View.GONE);
                break;
            case R.id.iv_pai_qi:
                lightType3 = "7";
                dengGuangMark.setVisibility(View.GONE);
                tongDengMark.setVisibility(View.GONE);
                dengDaiMark.setVisibility(View.GONE);
                sheDengMark.setVisibility(View.GONE);
                biDengMark.setVisibility(View.GONE);
                diaoDengMark.setVisibility(View.GONE);
                langDengMark.setVisibility(View.GONE);
                paqiMark.setVisibility(View.VISIBLE);
                break;
            // The bundle holds the entity but is not passed on by any branch below.
            case R.id.bt_sure_config:
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("mLightEntity", mLightEntity);
                // addNum "1" calls updateLightType4Add; "2" and "3" just close the screen; any
                // other value leaves the screen open.
                switch (addNum) {
                    case "1":
                        updateLightType4Add();
                        break;
                    case "2":
                        finish();
                        break;
                    case "3":
                        finish();

                        break;
                    default:
                        break;
                }

                break;
            default:
                break;
        }
    }

    private void updateLightType4Add() {
    }

    @Override
    public void callBackUiThread(Message message) {
        // Codes 173 and 174 come from cancelAddLight. 173 carries the parsed LightEntity and 174
        // carries a String message, which is why 174 casts obj to String.
        switch (message.what) {
            case 173:
                finish();
                break;
            case 174:
                ToastUtil.show(this, (String) message.obj);
                break;
            // The dialog is checked for null and showing because only initLoadDialog creates it,
            // so it may not exist when this code arrives.
            case 230:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // This is the event that LightOneActivity-style subscribers react to by finishing,
                // so the whole add flow closes together.
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                finish();
                break;
            case 231:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, (String) message.obj);
                break;
            default:
                break;
        }
    }

    /**
     * Status travels in arg1 of the 173 message. Both callers pass 0, and callBackUiThread does
     * not read arg1.
     */
    private void cancelAddLight(final int status) {
        /**
         * 取消添加
         */
        if (mLightEntity == null) {
            // With no entity there is no panel to cancel, so the screen just closes without a
            // request.
            finish();
            return;
        }
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> mPara = new HashMap<>();
        // Uses the panelId of the first obj entry, so a passed entity must hold at least one
        // entry.
        mPara.put("panelId", mLightEntity.getObj().get(0).getPanelId().toString());
        mPara.put("ziId", ziId);

        // The reply is parsed as a LightEntity. Flag 1 becomes code 173; any other flag becomes
        // code 174 with the server's message.
        mNetWorkUtil.requestPostByAsynew("light/cancelAddLight?", mPara, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("cancelAddLight", "ShareDeviceActivity onSuccess()" + response);
                LightEntity mLightEntity = JSON.parseObject(response, LightEntity.class);
                if (1 == mLightEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 173;
                    message.obj = mLightEntity;
                    message.arg1 = status;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 174;
                    message.obj = mLightEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Log.i("createTestBlind", "ShareDeviceActivity onSuccess()" + error);
                Message message = Message.obtain();
                message.what = 174;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Creates and shows the dialog that codes 230 and 231 dismiss; it must run before those codes
     * arrive for the dismiss to have an effect.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }
}
