/*
 * Drives the third screen of adding a light panel, where the user picks one of eight light types
 * and then confirms. Each tap on a type image stores a code from "0" to "7" in lightType1 and
 * shows only that image's mark, so the last tap wins. The addNum extra, read once in initView,
 * sets the step counter, hides checkboxes and decides what the confirm button does; for "1" and
 * "2" it forwards the received extras plus lightType1 to LightStepFour1Activity. Leaving by the
 * system back key or the title's back action sends a cancel request, whose result comes back
 * through callBackUiThread as message code 173 or 174.
 */
package com.mivoria.z1.new433.light;

import android.content.Intent;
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

public class LightStepThree1Activity extends BaseActivity {
     private TextView stepThreeTv;
     private CheckBox lightOne;
     private CheckBox lightTwo;
     private CheckBox lightThree;
     private Button mButton;
     private TitleView mTitleView;
     /**
      * Serializable entity handed over by the previous step under the key "mLightEntity"; it is
      * forwarded unchanged to the next step, and its first obj entry supplies the panelId for
      * cancelAddLight.
      */
     private LightTestEntity mLightEntity;
    /**
     * loading
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Selection marks, one per light type; after any type tap, onClick leaves exactly one of them
     * visible.
     */
    private ImageView dengGuangMark;
    private ImageView tongDengMark;
    private ImageView dengDaiMark;
    private ImageView sheDengMark;
    private ImageView biDengMark;
    private ImageView diaoDengMark;
    private ImageView langDengMark;
    private ImageView paqiMark;
    /**
     * Tap targets for the eight light types; onClick maps each to the code stored in lightType1,
     * from dengGuangIv as "0" to paqiIv as "7".
     */
    private ImageView dengGuangIv;
    private ImageView tongDengIv;
    private ImageView dengDaiIv;
    private ImageView sheDengIv;
    private ImageView biDengIv;
    private ImageView diaoDengIv;
    private ImageView langDengIv;
    private ImageView paqiIv;
    /**
     * Step count chosen earlier, compared as the strings "1", "2" or "3"; any other value leaves
     * the layout untouched and makes the confirm button do nothing.
     */
    private String addNum;
    /**
     * Passed through to the next step and sent with the cancel request.
     */
    private String ziId;
    /**
     * Code of the chosen light type; it starts as "0", the dengGuangIv code, so confirming without
     * tapping any type sends "0".
     */
    private String lightType1 = "0";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_step_three1);
        initView();
        initListener();


    }

    @Override
    public void onBackPressed() {
        // The default handling runs first and closes the screen; the cancel request below is sent
        // afterwards, and its reply still reaches callBackUiThread.
        super.onBackPressed();
        cancelAddLight(0);

    }

    private void initView() {

        // mLightEntity is set only when this extra exists; otherwise it stays null, and
        // cancelAddLight would then fail on it.
        if(getIntent().getExtras() != null && getIntent().getExtras().get("mLightEntity") != null ){
            mLightEntity = (LightTestEntity) (getIntent().getExtras().get("mLightEntity"));


        }
        // Unlike mLightEntity, addNum and ziId are read without checks, so the Intent must carry
        // both extras or toString throws a NullPointerException.
        addNum = getIntent().getExtras().get("addNum").toString();
        ziId =getIntent().getExtras().get("ziId").toString();
         lightOne = (CheckBox) findViewById(R.id.cb_position0);
         lightTwo = (CheckBox) findViewById(R.id.cb_position1);
         lightThree = (CheckBox) findViewById(R.id.cb_position2);
         mButton = (Button) findViewById(R.id.bt_sure_config);
         stepThreeTv= (TextView) findViewById(R.id.tv_light_step_three);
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

        // The title's back action cancels the pending add the same way the system back key does;
        // its two function actions do nothing here.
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

        // Example: addNum "2" shows "3/4" and hides the third checkbox, leaving two; "3" shows
        // "3/3" with only the first checkbox and keeps the button's layout text instead of "next".
        switch (addNum){
            case "1":
                stepThreeTv.setText("3/5");
                mButton.setText(R.string.next);
                break;
            case "2":
                stepThreeTv.setText("3/4");
                lightThree.setVisibility(View.GONE);
                mButton.setText(R.string.next);
                break;
            case "3":
                stepThreeTv.setText("3/3");
                lightTwo.setVisibility(View.GONE);
                lightThree.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * Passing this requires the activity to be a View.OnClickListener, which it gets from
     * BaseActivity since onClick overrides a declared method; every tap registered here lands in
     * onClick below.
     */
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
        switch (v.getId()){

            // Each type case sets lightType1 and then sets all eight marks, so whichever mark was
            // shown before is hidden and only the tapped one remains.
            case R.id.iv_deng_guang:
                lightType1 = "0";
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
                lightType1 = "1";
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
                lightType1 = "2";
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
                lightType1 = "3";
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
                lightType1 = "4";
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
                lightType1 = "5";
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
                lightType1 = "6";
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
                lightType1 = "7";
                dengGuangMark.setVisibility(View.GONE);
                tongDengMark.setVisibility(View.GONE);
                dengDaiMark.setVisibility(View.GONE);
                sheDengMark.setVisibility(View.GONE);
                biDengMark.setVisibility(View.GONE);
                diaoDengMark.setVisibility(View.GONE);
                langDengMark.setVisibility(View.GONE);
                paqiMark.setVisibility(View.VISIBLE);
                break;



            // The bundle carries mLightEntity as a Serializable extra; putExtras merges it into
            // the forward Intent alongside the plain string extras.
            case R.id.bt_sure_config:
                Bundle bundle = new Bundle();
                bundle.putSerializable("mLightEntity",mLightEntity);
                switch (addNum){
                    case "1":
                        // addressId and isFirst are read from the incoming extras only here, so a
                        // missing one throws on confirm rather than at startup. Calling finish
                        // after startActivity drops this step from the back stack, so going back
                        // from the next screen skips it.
                        Intent intent00 = new Intent(LightStepThree1Activity.this, LightStepFour1Activity.class);
                        intent00.putExtra("lightStateTag", "1");
                        intent00.putExtra("ziId",ziId);
                        intent00.putExtra("addressId",getIntent().getExtras().get("addressId").toString());
                        intent00.putExtras(bundle);
                        intent00.putExtra("addNum", addNum);
                        intent00.putExtra("isFirst",getIntent().getExtras().get("isFirst").toString());
                        intent00.putExtra("lightType1",lightType1);

                        startActivity(intent00);
                        finish();
                        break;
                    case "2":
                        // Same extras as the "1" branch; the two cases differ only in the step
                        // counter and checkboxes set up in initView.
                        Intent intent1 = new Intent(LightStepThree1Activity.this, LightStepFour1Activity.class);
                        intent1.putExtra("lightStateTag", "1");
                        intent1.putExtra("ziId",ziId);
                        intent1.putExtra("addressId",getIntent().getExtras().get("addressId").toString());
                        intent1.putExtras(bundle);
                        intent1.putExtra("addNum", addNum);
                        intent1.putExtra("isFirst",getIntent().getExtras().get("isFirst").toString());
                        intent1.putExtra("lightType1",lightType1);
                        startActivity(intent1);
                        finish();
                        break;
                    case "3":
                        // With addNum "3" this is the last step, so the screen does not move on to
                        // LightStepFour1Activity and stays open.
                        updateLightType4Add();

                        break;
                }

                break;

        }

    }

    /**
     * Handles the result codes built by the network callbacks in cancelAddLight; they call it
     * directly, so it runs on whichever thread NetWorkUtil invokes the callback on.
     */
    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            // 删除成功
            case 173:
                finish();
                break;
            case 174:
                ToastUtil.show(LightStepThree1Activity.this, (String) msg.obj);
                break;
            // 231 and 230 both first close the loading dialog if it is showing; 231 then shows the
            // error text, while 230 posts a close event on the default EventBus and finishes this
            // screen.
            case 231:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(LightStepThree1Activity.this, (String) msg.obj);
                break;
            case 230:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                finish();
            default:
                break;
        }
    }
    private void updateLightType4Add() {
    }


    /**
     * Asks the server to drop the panel being added, identified by the first panelId in
     * mLightEntity together with ziId; it needs mLightEntity non-null with a non-empty obj list.
     * backType travels as arg1 of the success message.
     */
    private void cancelAddLight(final int backType) {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> hashMap = new HashMap<String, String>();

        hashMap.put("panelId",mLightEntity.getObj().get(0).getPanelId().toString());
        hashMap.put("ziId",ziId);
        util.requestPostByAsynew("light/cancelAddLight?", hashMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("cancelAddLight", "ShareDeviceActivity onSuccess()" + result);
                // Flag 1 means success and yields code 173 with the parsed entity as obj; any
                // other flag yields 174 with the server's message text.
                LightEntity mLightTypeEntity = JSON.parseObject(result, LightEntity.class);
                if (1 == mLightTypeEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 173;
                    message.obj = mLightTypeEntity;
                    message.arg1 =backType;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 174;
                    message.obj = mLightTypeEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                // A transport failure takes the same 174 path, so the user sees errorMsg as a
                // toast.
                Log.i("createTestBlind", "ShareDeviceActivity onSuccess()" + errorMsg);
                Message message = Message.obtain();
                message.what = 174;
                message.obj = errorMsg;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Creates a fresh LoadingDialog and shows it at once; the 230 and 231 handlers dismiss it
     * while it is still showing.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }


}
