/*
 * Runs one screen of a step-by-step flow for adding lights. It reads addNum, lightType1, ziId and
 * an optional serialized LightTestEntity from the launching Intent. The user picks one of eight
 * light images, and the pick is stored as a digit string in lightType2. On confirm, addNum chooses
 * what happens next: "1" forwards the collected extras plus lightType2 to LightStepFive1Activity,
 * "2" calls updateLightType4Add, and "3" just closes the screen. Leaving through the back key or
 * the title back button calls cancelAddLight, and its network result reaches callBackUiThread as a
 * message code.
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

public class LightStepFour1Activity extends BaseActivity {

    /**
     * initView sets these from addNum: for "1" and "2" the second box is checked and the first
     * unchecked, while "3" leaves the layout state.
     */
    private CheckBox lightOne, lightTwo, lightThree;

    private TitleView mTitleView;
    private LoadingDialog mLoadingDialog;
    /**
     * Filled from the "mLightEntity" extra and left null when that extra is absent. It is passed
     * unchanged to the next step and supplies the panelId for cancelAddLight.
     */
    private LightTestEntity mLightEntity;
    private TextView stepThreeTv;

    private ImageView dengGuangIv;
    private ImageView tongDengIv;
    private ImageView dengDaiIv;
    private ImageView sheDengIv;
    private ImageView biDengIv;
    private ImageView diaoDengIv;
    private ImageView langDengIv;
    private ImageView paqiIv;

    /**
     * Each mark overlays one of the eight images. After any image tap, onClick leaves exactly one
     * mark visible, the one for that image; before the first tap, visibility comes from the
     * layout.
     */
    private ImageView dengGuangMark;
    private ImageView tongDengMark;
    private ImageView dengDaiMark;
    private ImageView sheDengMark;
    private ImageView biDengMark;
    private ImageView diaoDengMark;
    private ImageView langDengMark;
    private Button mButton;
    private TextView tv_guide_bottom;
    /**
     * Passed through from the Intent to the next step without change.
     */
    private String lightType1;
    /**
     * Set by onClick to "0" to "7" according to the tapped image. The "0" default means confirming
     * without tapping any image still sends "0".
     */
    private String lightType2 = "0";
    /**
     * ziId is read from the Intent and goes both to the next step and to the cancel request.
     */
    private String ziId;
    /**
     * addNum controls the step text, the button text, which checkboxes show, and the confirm
     * action.
     */
    private String addNum;
    private ImageView paqiMark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_light_step_three1);
        // initView must run before initListener, because initListener attaches handlers to the
        // view fields that initView looks up.
        initView();
        initListener();
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then the cancel request is sent with position 0. Its
        // outcome comes back later as code 173 or 174.
        super.onBackPressed();
        cancelAddLight(0);
    }

    private void initListener() {
        // Registers this activity as the click handler for all eight images and the confirm
        // button, so every tap is handled in onClick.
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

    private void initView() {
        // Only the entity extra is guarded. addNum, lightType1 and ziId are read directly, so the
        // caller must supply them, and toString turns whatever type was stored into a String.
        if (null != getIntent().getExtras() && null != getIntent().getExtras().get("mLightEntity")) {
            mLightEntity = (LightTestEntity) getIntent().getExtras().get("mLightEntity");
        }
        addNum = getIntent().getExtras().get("addNum").toString();
        lightType1 = getIntent().getExtras().get("lightType1").toString();
        ziId = getIntent().getExtras().get("ziId").toString();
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
        // The title back button behaves like the back key and cancels with position 0. The two
        // function callbacks do nothing.
        mTitleView.setTitleListener(new OnTitleItemClickListener() {

            @Override
            public void onBack() {
                cancelAddLight(0);
            }

            @Override
            public void onFunctionText() {

            }

            @Override
            public void onFunction() {

            }
        });
        tv_guide_bottom.setText(R.string.second_switch_button);
        // "1" shows progress 4/5 and the Next label. "2" shows 4/4 and hides the third checkbox.
        // "3" or any other value keeps the layout defaults. For example, addNum "2" shows 4/4 with
        // only two checkboxes visible.
        switch (addNum) {
            case "1":
                stepThreeTv.setText("4/5");
                mButton.setText(R.string.next);
                lightOne.setChecked(false);
                lightTwo.setChecked(true);
                break;
            case "2":
                stepThreeTv.setText("4/4");
                lightThree.setVisibility(View.GONE);
                lightOne.setChecked(false);
                lightTwo.setChecked(true);
                break;
            case "3":
                break;
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Each image case sets lightType2 to its own digit, shows its own mark and hides the
            // other seven. For example, tapping iv_bi_deng sets "4" and leaves only biDengMark
            // visible, and tapping it again gives the same state.
            case R.id.iv_deng_guang:
                lightType2 = "0";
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
                lightType2 = "1";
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
                lightType2 = "2";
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
                lightType2 = "3";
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
                lightType2 = "4";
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
                lightType2 = "5";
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
                lightType2 = "6";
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
                lightType2 = "7";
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
                // The entity is wrapped as a Serializable in a Bundle so it can travel in the
                // Intent. Only the "1" branch attaches it.
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("mLightEntity", mLightEntity);
                switch (addNum) {
                    case "1":
                        intent = new Intent(this, LightStepFive1Activity.class);
                        intent.putExtra("lightStateTag", "1");
                        intent.putExtra("ziId", ziId);
                        // addressId and isFirst are copied from this screen's own Intent, so the
                        // caller must provide them whenever addNum is "1".
                        intent.putExtra("addressId", getIntent().getExtras().get("addressId").toString());
                        intent.putExtras(bundle1);
                        intent.putExtra("addNum", addNum);
                        intent.putExtra("isFirst", getIntent().getExtras().get("isFirst").toString());
                        intent.putExtra("lightType1", lightType1);
                        intent.putExtra("lightType2", lightType2);
                        startActivity(intent);
                        // Finishing right after startActivity removes this step from the back
                        // stack, so pressing back on the next screen skips past it.
                        this.finish();
                        break;
                    case "2":
                        updateLightType4Add();
                        break;
                    case "3":
                        this.finish();
                        break;
                }
                break;
        }
    }

    private void updateLightType4Add() {
    }

    @Override
    public void callBackUiThread(Message msg) {
        // Dispatches on msg.what. 230 and 231 first dismiss the loading dialog if it exists and is
        // showing. Then 230 posts an EventBusEntity on the default bus and finishes, while 231
        // shows msg.obj as a toast. 174 shows msg.obj as a toast, 173 finishes, and any other code
        // is ignored. For 231 and 174, msg.obj must be a String because of the cast.
        switch (msg.what) {
            case 230:// 成功(关闭加载框)
                if (null != mLoadingDialog && null != mLoadingDialog) {
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
                // The event goes to any EventBus subscribers registered for EventBusEntity, which
                // lets other screens of the flow react before this one finishes.
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                finish();
                break;
            case 231:// 失败(关闭加载框)
                if (null != mLoadingDialog && null != mLoadingDialog) {
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 174:// 取消配置失败
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 173:// 取消配置
                finish();
                break;
        }
    }

    // 取消添加灯
    private void cancelAddLight(int curedPosition) {
        // panelId comes from the first element of mLightEntity's obj list. The entity must
        // therefore have arrived in the Intent and hold at least one element when this runs.
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        String panelId = mLightEntity.getObj().get(0).getPanelId()
                .toString();
        params.put("panelId", panelId);
        params.put("ziId", ziId);
        // A failed request becomes code 174 carrying the raw failure text. A successful body is
        // parsed into LightEntity: flag 1 gives code 173 with the entity in obj and curedPosition
        // in arg1, and any other flag gives 174 with the server message.
        instans.requestPostByAsynew("light/cancelAddLight?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onFail(String obj) {
                Log.i("createTestBlind", "ShareDeviceActivity onSuccess()" + obj);
                Message message = Message.obtain();
                message.what = 174;
                message.obj = obj;
                callBackUiThread(message);// 更新UI
            }

            @Override
            public void onSuccess(String json) {
                Log.i("cancelAddLight", "ShareDeviceActivity onSuccess()" + json);
                // fastjson maps the JSON fields onto LightEntity. Only getFlag and getMsg are used
                // here to decide the outcome.
                LightEntity lightEntity = JSON.parseObject(json, LightEntity.class);
                if (1 == lightEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 173;
                    message.obj = lightEntity;
                    message.arg1 = curedPosition;
                    callBackUiThread(message);// 更新UI

                } else {// 请求数据失败处理
                    Message message = Message.obtain();
                    message.what = 174;
                    message.obj = lightEntity.getMsg();
                    callBackUiThread(message);// 更新UI
                }
            }
        });
    }

    private void initLoadDialog() {
        // A new LoadingDialog is created and shown immediately each time this runs. It is stored
        // in mLoadingDialog, which is what callBackUiThread checks and dismisses for codes 230 and
        // 231.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

}
