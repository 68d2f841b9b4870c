/*
 * Runs a switch-panel setup step where the user picks a lamp type for the panel's third button and
 * then confirms or backs out. initView reads the step number (addNum), the sub-device id, the
 * first two button types and an optional LightTestEntity from the intent extras, binds the views
 * and adjusts the layout for step "1". Taps on the eight lamp icons go through onClick, which
 * records the choice in lightType3 and shows that icon's mark. Leaving by the back key or the
 * title back arrow calls cancelAddLight, whose server reply comes back as a message code to
 * callBackUiThread.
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

public class LightStepFiveActivity extends BaseActivity {
    private TextView tv_guide_bottom;
    private CheckBox lightOne, lightTwo, lightThree;
    private ImageView dengGuangIv, tongDengIv, dengDaiIv, sheDengIv, biDengIv, diaoDengIv, langDengIv, paqiIv;
    private ImageView dengGuangMark, tongDengMark, dengDaiMark, sheDengMark, biDengMark, diaoDengMark, langDengMark, paqiMark;
    /**
     * Drives both the layout set-up in initView and what the confirm button does; only "1", "2"
     * and "3" are handled.
     */
    private String addNum; // 按钮顺序编号
    private String ziId; // 子设备id
    private String lightType1; // 按钮1开关类型
    private String lightType2; // 按钮2开关类型
    /**
     * Starts as "0", the code the first icon sets, so confirming without tapping any icon keeps
     * type "0".
     */
    private String lightType3 = "0"; // 按钮3开关类型
    private TextView stepThreeTv;
    /**
     * Read from the "mLightEntity" extra; cancelAddLight takes the panel id from the first item of
     * its obj list.
     */
    private LightTestEntity mLightEntity;
    private Button mButton;
    private TitleView mTitleView;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_step_three);
        initView();
        initListener();
    }

    /**
     * super.onBackPressed runs first, so the activity is already finishing when the cancel request
     * is sent; the server's reply still arrives through callBackUiThread.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cancelAddLight(0);
    }

    private void initView() {
        // Only this extra is checked for null. The four reads below call toString on the extra
        // value directly, so the intent must carry addNum, ziId, lightType1 and lightType2, or
        // setup throws here.
        if (getIntent().getExtras() != null && getIntent().getExtras().get("mLightEntity") != null) {
            mLightEntity = (LightTestEntity) getIntent().getExtras().get("mLightEntity");
        }
        addNum = getIntent().getExtras().get("addNum").toString();
        ziId = getIntent().getExtras().get("ziId").toString();
        lightType1 = getIntent().getExtras().get("lightType1").toString();
        lightType2 = getIntent().getExtras().get("lightType2").toString();
        tv_guide_bottom = (TextView) findViewById(R.id.tv_guide_bottom);
        lightOne = (CheckBox) findViewById(R.id.cb_position0);
        lightTwo = (CheckBox) findViewById(R.id.cb_position1);
        lightThree = (CheckBox) findViewById(R.id.cb_position2);
        mButton = (Button) findViewById(R.id.bt_sure_config);
        stepThreeTv = (TextView) findViewById(R.id.tv_light_step_three);

        dengGuangIv = (ImageView) findViewById(R.id.iv_deng_guang);
        tongDengIv = (ImageView) findViewById(R.id.iv_tong_deng);
        dengDaiIv = (ImageView) findViewById(R.id.iv_deng_dai);
        sheDengIv = (ImageView) findViewById(R.id.iv_she_deng);
        biDengIv = (ImageView) findViewById(R.id.iv_bi_deng);
        diaoDengIv = (ImageView) findViewById(R.id.iv_diao_deng);
        langDengIv = (ImageView) findViewById(R.id.iv_lang_deng);
        paqiIv = (ImageView) findViewById(R.id.iv_pai_qi);

        dengGuangMark = (ImageView) findViewById(R.id.iv_deng_guang_mark);
        tongDengMark = (ImageView) findViewById(R.id.iv_tong_deng_mark);
        dengDaiMark = (ImageView) findViewById(R.id.iv_deng_dai_mark);
        sheDengMark = (ImageView) findViewById(R.id.iv_she_deng_mark);
        biDengMark = (ImageView) findViewById(R.id.iv_bi_deng_mark);
        diaoDengMark = (ImageView) findViewById(R.id.iv_diao_deng_mark);
        langDengMark = (ImageView) findViewById(R.id.iv_lang_deng_mark);
        paqiMark = (ImageView) findViewById(R.id.iv_pai_qi_mark);
        mTitleView = (TitleView) findViewById(R.id.title_type_light);
        mTitleView.setHead(R.string.Add_smart_switch_panel);
        // Only the back arrow does anything; it cancels the pending add, the same as the hardware
        // back key.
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
        // Only step "1" changes the layout: the counter reads "5/5", the first checkbox is cleared
        // and the third is checked to show which button is being set. Steps "2" and "3" keep the
        // layout as inflated.
        switch (addNum) {
            case "1":
                stepThreeTv.setText("5/5");
                lightOne.setChecked(false);
                lightThree.setChecked(true);
                break;
            case "2":
                break;
            case "3":
                break;
        }
    }

    private void initListener() {
        // Passing this routes every icon tap and the confirm button to onClick below, which tells
        // them apart by view id.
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


    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Each icon case sets a code from "0" to "7" and shows only its own mark, hiding the other
        // seven, so one mark at most is visible. For example, tapping iv_bi_deng sets lightType3
        // to "4" and shows only biDengMark.
        switch (view.getId()) {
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
            // The confirm button branches on addNum. Step "1" hands off to updateLightType4Add,
            // steps "2" and "3" just close the screen, and any other value does nothing.
            case R.id.bt_sure_config:
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("mLightEntity", mLightEntity);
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
                }
                break;
        }
    }

    /**
     * Each call makes and shows a new dialog and replaces the previous reference. Cases 230 and
     * 231 in callBackUiThread dismiss the one that is current.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    @Override
    public void callBackUiThread(Message msg) {
        // Codes 173 and 174 come from cancelAddLight: 173 closes the screen after a successful
        // cancel, and 174 shows the error text. Codes 230 and 231 dismiss the loading dialog
        // first; 231 then shows the text in msg.obj, and 230 posts an EventBusEntity carrying "关闭"
        // to the default EventBus and closes this screen.
        switch (msg.what) {
            case 173:
                finish();
                break;
            case 174:
                // msg.obj must be a String here; cancelAddLight puts either the server's msg or
                // the raw failure text in it.
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 231:
                if (mLoadingDialog != null) {
                    if (mLoadingDialog != null) {
                        if (mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                    }
                }
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 230:
                if (mLoadingDialog != null) {
                    if (mLoadingDialog != null) {
                        if (mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                    }
                }
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                finish();
                break;
        }
    }

    /**
     * 取消添加灯光
     */
    private void cancelAddLight(final int arg1) {
        // Sends the panel id and sub-device id to light/cancelAddLight. Building the parameters
        // needs mLightEntity to be non-null with at least one obj item, or this throws before any
        // request is made.
        NetWorkUtil net = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("panelId", mLightEntity.getObj().get(0).getPanelId().toString());
        params.put("ziId", ziId);
        net.requestPostByAsynew("light/cancelAddLight?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("cancelAddLight", "ShareDeviceActivity onSuccess()" + result);
                //解析beanClass
                LightEntity mBeanClass = JSON.parseObject(result, LightEntity.class);
                // A flag of 1 counts as success and sends code 173 with the parsed entity and the
                // caller's arg1. Any other flag sends code 174 with the server's message for a
                // toast.
                if (1 == mBeanClass.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 173;
                    message.obj = mBeanClass;
                    message.arg1 = arg1;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 174;
                    message.obj = mBeanClass.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Log.i("createTestBlind", "ShareDeviceActivity onSuccess()" + result);
                Message message = Message.obtain();
                message.what = 174;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    private void updateLightType4Add() {

    }
}
