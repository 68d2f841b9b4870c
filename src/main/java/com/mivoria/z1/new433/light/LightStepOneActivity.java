/*
 * Gates the request for panel test codes behind a confirmation checkbox, then passes the server's
 * reply on to the next test screen. initView reads addNum and ziId from the launching intent,
 * shows the step counter and leaves the start button disabled. onClick enables the button only
 * while the box is ticked. The button calls createTestLight, which turns the reply into a Message
 * with what 171 or 172 and hands it to callBackUiThread. There, 171 forwards the parsed
 * LightTestEntity and the original extras to LightStepTwo1Activity and finishes, and 172 shows a
 * toast. addNum and ziId are kept in fields because both the request and the forwarding need them.
 */
package com.mivoria.z1.new433.light;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entitya2.LightTestEntity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.HashMap;

/**
 * 添加开关面板第一步：面板进入对码状态后，向服务器申请一组测试用的开/关码（LightTestEntity），
 * 然后进入 LightStepTwo1Activity 逐路测试。
 * 需要 extras: addNum（"1" 三路、"2" 两路、"3" 一路）, ziId, addressId, isFirst；panelType 可选。
 */
public class LightStepOneActivity extends BaseActivity {

    private TitleView mTitleView;
    private TextView tv_top_11;
    private CheckBox selectUnnorReveal;
    private Button nextConfig;
    private LoadingDialog mLoadingDialog;
    private String addNum;
    private String ziId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_step_one);
        initView();
    }

    // 收到EventBus消息后关闭页面
    public void onEventMainThread(EventBusEntity event) {
        Log.e("nettyUtil", event.getMsg());
        finish();
    }

    private void initView() {
        // Both extras are required: if get returns null, toString throws, so every caller must
        // supply addNum and ziId.
        addNum = getIntent().getExtras().get("addNum").toString();
        ziId = getIntent().getExtras().get("ziId").toString();
        tv_top_11 = (TextView) findViewById(R.id.tv_top_11);
        // 步骤总数与 LightStepTwo1Activity 一致："1" 共5步，"2" 共4步，"3" 共3步
        switch (addNum) {
            case "1":
                tv_top_11.setText("1/5");
                break;
            case "2":
                tv_top_11.setText("1/4");
                break;
            case "3":
                tv_top_11.setText("1/3");
                break;
        }
        mTitleView = (TitleView) findViewById(R.id.title_light_step_one);
        mTitleView.setHead(R.string.Add_smart_switch_panel);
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
        selectUnnorReveal = (CheckBox) findViewById(R.id.iv_select_unnor_reveal);
        // The activity itself handles this click in onClick below, which is where the next button
        // gets enabled.
        selectUnnorReveal.setOnClickListener(this);
        nextConfig = (Button) findViewById(R.id.bt_start_config);
        // The button starts grey and disabled, so no test request can be sent before the box is
        // ticked.
        nextConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_e3e3e3_5dp));
        nextConfig.setEnabled(false);
        nextConfig.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                createTestLight();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the checkbox is routed here; the next button has its own listener.
        if (v.getId() == R.id.iv_select_unnor_reveal) {
            // 勾选后才能进行下一步
            nextConfig.setBackgroundDrawable(getResources().getDrawable(selectUnnorReveal.isChecked()
                    ? R.drawable.btn_round_5dp : R.drawable.btn_round_e3e3e3_5dp));
            // The drawable and the enabled state both follow isChecked, so unticking the box greys
            // the button out again.
            nextConfig.setEnabled(selectUnnorReveal.isChecked());
        }
    }

    @Override
    public void callBackUiThread(Message msg) {
        // The dialog is dismissed first for either result; the null check covers the case where no
        // dialog was ever created.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        switch (msg.what) {
            // 171 means the server flag was 1, and obj then holds the parsed LightTestEntity.
            case 171:
                Intent intent = new Intent(LightStepOneActivity.this, LightStepTwo1Activity.class);
                Bundle mBundle = new Bundle();
                // The entity is passed as a Serializable extra under the key mLightEntity.
                mBundle.putSerializable("mLightEntity", (LightTestEntity) msg.obj);
                intent.putExtras(mBundle);
                intent.putExtra("addNum", addNum);
                intent.putExtra("ziId", ziId);
                // addressId and isFirst are copied unchanged from this screen's own intent, so
                // they must have been supplied to it as well.
                intent.putExtra("addressId", getIntent().getExtras().get("addressId").toString());
                intent.putExtra("isFirst", getIntent().getExtras().get("isFirst").toString());
                // 面板类型缺省为 "0"，"不可用"重新开始时要带回第一步
                Object panelType = getIntent().getExtras().get("panelType");
                intent.putExtra("panelType", panelType == null ? "0" : panelType.toString());
                startActivity(intent);
                // Finishing here removes this step from the back stack, so going back from the
                // test screen skips it.
                finish();
                break;
            // 172 carries a String, which is either the server's msg or the network error text.
            case 172:
                ToastUtil.show(LightStepOneActivity.this, (String) msg.obj);
                break;
        }
    }

    /**
     * 申请测试码：服务器为 addNum 对应的路数生成一组开/关码，obj 的条数即面板路数。
     */
    private void createTestLight() {
        // Each request gets a new dialog, stored in the field so that callBackUiThread can dismiss
        // it.
        mLoadingDialog = new LoadingDialog(LightStepOneActivity.this);
        mLoadingDialog.show();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("ziId", ziId);
        param.put("addressId", getIntent().getExtras().get("addressId").toString());
        param.put("addNum", addNum);
        // addressId is read from the intent at request time, while ziId and addNum come from the
        // fields set in initView.
        NetWorkUtil.instans().requestPostByAsynew("light/createTestLight?", param, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("createTestLight", "LightStepOneActivity onSuccess()" + result);
                SimpleEntty entity = JSON.parseObject(result, SimpleEntty.class);
                Message msg = Message.obtain();
                // The body is parsed twice: first as SimpleEntty only to read flag and msg, then,
                // only when flag is 1, as LightTestEntity for the test codes.
                if (1 == entity.getFlag()) {
                    msg.what = 171;
                    msg.obj = JSON.parseObject(result, LightTestEntity.class);
                } else {
                    msg.what = 172;
                    msg.obj = entity.getMsg();
                }
                // Both branches end by passing a freshly obtained Message straight to
                // callBackUiThread.
                callBackUiThread(msg);
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 172;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }
}
