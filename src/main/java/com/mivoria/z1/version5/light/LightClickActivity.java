/*
 * Shows the guide screen for adding a light panel and starts the panel's study request. initView
 * reads the addressId, deviceModel, lightNumber and ziId extras. It picks the instruction text and
 * picture from the model and the count, and builds the JSON body {"deviceCount":n}. The Next
 * button is enabled only while the confirmation checkbox is ticked, and onResume clears that tick
 * each time the screen returns. Next posts to subset/study. The reply is routed through
 * callBackUiThread: code 169 opens LightTestAndModifyActivity with the extras and the response
 * data, and codes 170 and 174 show a toast.
 */
package com.mivoria.z1.version5.light;

import android.content.Intent;
import android.graphics.Color;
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
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.HashMap;

/**
 * 灯光面板添加的设备的 面板上如何快速点击的页面
 */

public class LightClickActivity extends BaseActivity {

    private TextView tv_second_declare, lightClickDeclare;
    private LoadingDialog mLoadingDialog;
    private CheckBox selectUnnorReveal;
    private Button nextConfig;

    private String deviceModel;
    /**
     * Holds a count as a string, expected to be "1" to "4". It selects both the request body and
     * the picture.
     */
    private String lightNumber;

    private String ziId;
    private String addressTypeCode;
    private ImageView lightClickPic;
    /**
     * Stays null when lightNumber is not one of "1" to "4", because the switch has no default
     * branch.
     */
    private String bodyMap;
    private TitleView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_click);
        initView();
    }

    /**
     * Any EventBusEntity delivered here has its message logged and then closes the screen,
     * whatever the message says.
     */
    public void onEventMainThread(EventBusEntity eventMsg) {
        Log.e("nettyUtil", eventMsg.getMsg());
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the confirmation each time the screen comes back to the foreground, for example
        // after returning from LightTestAndModifyActivity. The user must tick the checkbox again
        // before Next works.
        if (nextConfig != null && selectUnnorReveal != null) {
            nextConfig.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.btn_round_e3e3e3_5dp));
            nextConfig.setClickable(false);
            nextConfig.setEnabled(false);
            selectUnnorReveal.setChecked(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    private void initView() {
        // Each of the four extras must be present. Calling get() on a missing key returns null,
        // and the toString() call then throws.
        addressTypeCode = getIntent().getExtras().get("addressId").toString();
        deviceModel = getIntent().getExtras().get("deviceModel").toString();
        lightNumber = getIntent().getExtras().get("lightNumber").toString();
        ziId = getIntent().getExtras().get("ziId").toString();
        tv_second_declare = (TextView) findViewById(R.id.tv_second_declare);
        lightClickPic = (ImageView) findViewById(R.id.iv_click_light_pic);

        lightClickDeclare = (TextView) findViewById(R.id.tv_click_light_three);

        selectUnnorReveal = (CheckBox) findViewById(R.id.iv_select_unnor_reveal);
        // Checkbox clicks are handled by onClick, which keeps the Next button in step with the
        // checkbox.
        selectUnnorReveal.setOnClickListener(this);

        nextConfig = (Button) findViewById(R.id.bt_start_config);
        nextConfig.setOnClickListener(this);
        nextConfig.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.btn_round_e3e3e3_5dp));
        nextConfig.setClickable(false);
        nextConfig.setEnabled(false);
        // A View holds only one click listener, so this one replaces the earlier
        // setOnClickListener(this). Next clicks therefore reach subsetStudy and never reach
        // onClick.
        nextConfig.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                subsetStudy();
            }
        });
        mTitleView = (TitleView) findViewById(R.id.title_light_learn);
        mTitleView.setHead("添加智能面板");
        mTitleView.clearBackGroud();
        mTitleView.setHeadColor(Color.BLACK);
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        mTitleView
                .setTitleListener(new OnTitleItemClickListener() {
                    @Override
                    public void onFunction() {
                    }

                    @Override
                    public void onFunctionText() {
                    }

                    @Override
                    public void onBack() {
                        finish();
                    }
                });


        // For example, lightNumber "3" gives the body string " {\"deviceCount\":3}", including the
        // leading space.
        switch (lightNumber) {
            case "1":
                bodyMap = " {\"deviceCount\":1}";
                break;
            case "2":
                bodyMap = " {\"deviceCount\":2}";
                break;
            case "3":
                bodyMap = " {\"deviceCount\":3}";
                break;
            case "4":
                bodyMap = " {\"deviceCount\":4}";
                break;
        }
        // Models "0" and "1" set the hint text and have pictures only for counts 1 to 3. Models
        // "3" and "4" also cover count 4, and model "4" replaces the second hint line instead. Any
        // other combination leaves the layout's defaults; for example, model "1" with count "4"
        // sets the text but no picture.
        switch (deviceModel) {
            case "0":
                lightClickDeclare.setText("听到“嘀嘀”提示音后，立即松手，点击下一步。");
                switch (lightNumber) {
                    case "1":
                        lightClickPic.setImageDrawable(getResources().getDrawable(R.drawable.pic_add_panel_one));
                        break;
                    case "2":
                        lightClickPic.setImageDrawable(getResources().getDrawable(R.drawable.pic_add_panel_two));
                        break;
                    case "3":
                        lightClickPic.setImageDrawable(getResources().getDrawable(R.drawable.pic_add_panel_three));
                        break;
                }
                break;
            case "1":
                lightClickDeclare.setText("听到“嘀”提示音后，立即松手，点击下一步。");

                switch (lightNumber) {
                    case "1":
                        lightClickPic.setImageDrawable(getResources().getDrawable(R.drawable.pic_add_panel_one1));
                        break;
                    case "2":
                        lightClickPic.setImageDrawable(getResources().getDrawable(R.drawable.pic_add_panel_two1));
                        break;
                    case "3":
                        lightClickPic.setImageDrawable(getResources().getDrawable(R.drawable.pic_add_panel_three1));
                        break;
                }
                break;
            case "3":
                switch (lightNumber) {
                    case "1":
                        lightClickPic.setImageDrawable(getResources().getDrawable(R.drawable.pic_add_t3_one));
                        break;
                    case "2":
                        lightClickPic.setImageDrawable(getResources().getDrawable(R.drawable.pic_add_t3_two));
                        break;
                    case "3":
                        lightClickPic.setImageDrawable(getResources().getDrawable(R.drawable.pic_add_t3_three));
                        break;
                    case "4":
                        lightClickPic.setImageDrawable(getResources().getDrawable(R.drawable.pic_add_t3_four));
                        break;
                }
                break;
            case "4":
                tv_second_declare.setText("3秒内快速点击面板的任意按钮三次以上，然后长按面板约3秒；");
                switch (lightNumber) {
                    case "1":
                        lightClickPic.setImageDrawable(getResources().getDrawable(R.drawable.pic_t5_one));
                        break;
                    case "2":
                        lightClickPic.setImageDrawable(getResources().getDrawable(R.drawable.pic_t5_two));
                        break;
                    case "3":
                        lightClickPic.setImageDrawable(getResources().getDrawable(R.drawable.pic_t5_three));
                        break;
                    case "4":
                        lightClickPic.setImageDrawable(getResources().getDrawable(R.drawable.pic_t5_four));
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // Enabled Next gets the btn_round_5dp background. Disabled Next returns to the grey
        // btn_round_e3e3e3_5dp, the same look that initView and onResume set.
        if (v.getId() == R.id.iv_select_unnor_reveal) {
            if (selectUnnorReveal.isChecked()) {
                nextConfig.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.btn_round_5dp));
                nextConfig.setClickable(true);
                nextConfig.setEnabled(true);
            } else {
                nextConfig.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.btn_round_e3e3e3_5dp));
                nextConfig.setClickable(false);
                nextConfig.setEnabled(false);
            }
        }

    }

    /**
     * 初始化加载弹窗
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    @Override
    public void callBackUiThread(Message msg) {
        // Code 169 carries the parsed BaseVersion5Entity. Codes 170 and 174 carry a String that is
        // shown as a toast. Every code dismisses the dialog that subsetStudy opened.
        switch (msg.what) {
            case 169:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                BaseVersion5Entity entity = (BaseVersion5Entity) msg.obj;
                Intent intent = new Intent(this, LightTestAndModifyActivity.class);
                intent.putExtra("deviceModel", deviceModel);
                // deviceType "008" matches the value sent in the subset/study request, so the next
                // screen gets the same identifiers that were used for the request.
                intent.putExtra("deviceType", "008");
                intent.putExtra("ziId", ziId);
                intent.putExtra("addressTypeCode", addressTypeCode);
                intent.putExtra("lightNumber", lightNumber);
                Bundle bundle = new Bundle();
                // The response data is handed to the next screen as the "body" extra.
                bundle.putSerializable("body", entity.getData());
                intent.putExtras(bundle);
                startActivity(intent);

                break;
            case 170:
            case 174:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, (String) msg.obj);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * The loading dialog is shown before the request, and each outcome dismisses it through
     * callBackUiThread. Pressing Next again creates a new dialog and keeps no reference to the old
     * one.
     */
    private void subsetStudy() {
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> param = new HashMap<>();
        param.put("deviceModel", deviceModel);
        param.put("deviceType", "008");
        param.put("ziId", ziId);
        // deviceModel, deviceType and ziId go in param, while bodyMap is sent as the request body.
        netWorkUtil.requestPostByAsyBody("subset/study?", param, bodyMap, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {

                Log.i("subsetStudy", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity entity = JSON.parseObject(result, BaseVersion5Entity.class);
                // Only flag 1 counts as success. Any other flag sends the server's message under
                // code 170.
                if (1 == entity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 169;
                    message.obj = entity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 170;
                    message.obj = entity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 170;
                message.obj = result;
                callBackUiThread(message);
            }
        });

    }
}
