/*
 * Runs the third step of adding a light panel, where the user picks one of eight light types by
 * tapping its image, and the choice is kept as a string code from "0" to "7" in lightType1.
 * initView reads the panel data, addNum and ziId from the launching intent. addNum then sets the
 * step label and which checkboxes show, and it later decides where the confirm button leads. For
 * addNum "1" and "2", confirming forwards the panel data and chosen type to LightStepFourActivity.
 * Leaving by back or the title bar asks the server to cancel the panel, and the reply is routed
 * through callBackUiThread by message code.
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

public class LightStepThreeActivity extends BaseActivity {
    private TitleView mTitleView;
    private CheckBox lightOne, lightTwo, lightThree;
    private Button mButton;
    private LoadingDialog mLoadingDialog;
    /**
     * Deserialized from the "mLightEntity" extra and left null if that extra is absent.
     * cancelAddLight reads getObj().get(0) from it, so cancelling needs it non-null with at least
     * one item.
     */
    private LightTestEntity mLightEntity;
    private TextView stepThreeTv;
    /**
     * Path selector read from the "addNum" extra. The shown code handles "1", "2" and "3", and it
     * drives both the step label in initView and the confirm branch in onClick.
     */
    private String addNum;
    private String ziId;
    private ImageView dengGuangIv, tongDengIv, dengDaiIv, sheDengIv, biDengIv, diaoDengIv, langDengIv, paqiIv;
    private ImageView dengGuangMark, tongDengMark, dengDaiMark, sheDengMark, biDengMark, diaoDengMark, langDengMark, paqiMark;
    /**
     * Code of the selected light type, one per image in onClick. It starts at "0", the same code a
     * tap on iv_deng_guang sets, so confirming without tapping sends "0".
     */
    private String lightType1 = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_step_three);
        initView();
        initListener();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, this asks the server to cancel the panel with type 0.
        // In this class a successful reply, code 173, only finishes.
        cancelAddLight(0);
    }

    private void initView() {
        // Only the "mLightEntity" read is guarded. The "addNum" and "ziId" reads below call
        // toString on the result of get, so both extras must be present or a NullPointerException
        // is thrown.
        if (null != getIntent().getExtras() && null != getIntent().getExtras().get("mLightEntity")) {
            mLightEntity = (LightTestEntity) getIntent().getExtras().get("mLightEntity");
        }

        addNum = getIntent().getExtras().get("addNum").toString();
        ziId = getIntent().getExtras().get("ziId").toString();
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
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                // The title bar back arrow cancels the panel the same way as the system back key.
                cancelAddLight(0);
            }

            @Override
            public void onFunction() {

            }

            @Override
            public void onFunctionText() {

            }
        });

        // addNum sets the step count and how many checkboxes stay visible. "1" shows "3/5", "2"
        // shows "3/4" and hides the third box, and "3" shows "3/3" and hides the second and third.
        // With "3" the button keeps its layout text, since no fourth step follows. Any other value
        // leaves the layout as inflated.
        switch (addNum) {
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
     * Only the eight type images and the confirm button get this activity as their click listener.
     * The three checkboxes get no listener here.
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
        // Each image case stores its code and shows its own mark while hiding the other seven, so
        // after any tap exactly one mark is visible. For example, tapping iv_bi_deng sets "4" and
        // leaves only biDengMark shown.
        switch (v.getId()) {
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
            case R.id.bt_sure_config:
                Bundle bundle = new Bundle();
                // The panel data travels on as a serializable extra under the same key it arrived
                // with. It can be null.
                bundle.putSerializable("mLightEntity", mLightEntity);
                // "1" and "2" build identical intents for LightStepFourActivity with lightStateTag
                // "1" and the chosen lightType1. addressId and isFirst are copied from this
                // activity's own extras, so both must be present. finish removes this step from
                // the back stack.
                switch (addNum) {
                    case "1":
                        Intent intent4 = new Intent(LightStepThreeActivity.this, LightStepFourActivity.class);
                        intent4.putExtra("lightStateTag", "1");
                        intent4.putExtra("ziId", ziId);
                        intent4.putExtra("addressId", getIntent().getExtras().get("addressId").toString());

                        intent4.putExtras(bundle);
                        intent4.putExtra("addNum", addNum);
                        intent4.putExtra("isFirst", getIntent().getExtras().get("isFirst").toString());
                        intent4.putExtra("lightType1", lightType1);
                        startActivity(intent4);
                        finish();
                        break;
                    case "2":
                        Intent intent3 = new Intent(LightStepThreeActivity.this, LightStepFourActivity.class);
                        intent3.putExtra("lightStateTag", "1");
                        intent3.putExtra("ziId", ziId);
                        intent3.putExtra("addressId", getIntent().getExtras().get("addressId").toString());

                        intent3.putExtras(bundle);
                        intent3.putExtra("addNum", addNum);
                        intent3.putExtra("isFirst", getIntent().getExtras().get("isFirst").toString());
                        intent3.putExtra("lightType1", lightType1);
                        startActivity(intent3);
                        finish();
                        break;
                    case "3":
                        // With three gangs this is the last step, so confirming calls this method
                        // instead of opening another screen.
                        updateLightType4Add();
                        break;
                }

                break;
        }
    }

    @Override
    public void callBackUiThread(Message msg) {
        // 173 finishes after a successful cancel, 174 shows msg.obj as a toast, 231 dismisses the
        // loading dialog and shows a toast, and 230 dismisses the dialog, posts an event and
        // finishes.
        switch (msg.what) {
            case 173:
                //完成
                finish();
                break;
            case 174:
                ToastUtil.show(LightStepThreeActivity.this, (String) msg.obj);
                break;
            case 231:
                if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(LightStepThreeActivity.this, (String) msg.obj);

                break;
            case 230:
                if (null != mLoadingDialog && (null != mLoadingDialog && mLoadingDialog.isShowing())) {
                    mLoadingDialog.dismiss();
                }
                // Broadcasts an EventBusEntity. LightStepTwo1Activity.onEventMainThread finishes
                // when it receives any such entity.
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                finish();
                break;
        }
    }

    //取消添加面板
    private void cancelAddLight(final int type) {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        // The server request carries the panelId of the first item in mLightEntity.getObj()
        // together with ziId.
        map.put("panelId", mLightEntity.getObj().get(0).getPanelId().toString());
        map.put("ziId", ziId);
        util.requestPostByAsynew("light/cancelAddLight?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("cancelAddLight", "ShareDeviceActivity onSuccess()" + result);
                // fastjson maps the reply onto LightEntity. A flag of 1 becomes code 173 with type
                // in arg1. Any other flag becomes code 174 with the server's message text.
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
                // A transport failure also becomes code 174, and the raw failure text is shown as
                // the toast.
                Log.i("createTestBlind", "ShareDeviceActivity onSuccess()" + result);
                //请求出错
                Message msg = Message.obtain();
                msg.what = 174;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

    private void initLoadDialog() {
        // The dialog is stored in mLoadingDialog so that codes 230 and 231 can dismiss it. Those
        // cases check for null first because the dialog may never have been created.
        mLoadingDialog = new LoadingDialog(LightStepThreeActivity.this);
        mLoadingDialog.show();
    }

    private void updateLightType4Add() {
    }
}
