/*
 * Runs the first step of adding a clothes-hanger device. The user must tick a checkbox before the
 * start button is enabled, and pressing the button sends a study request with the model, type and
 * ziId taken from the launching intent. The result comes back through callBackUiThread as a
 * Message. Code 169 carries the parsed response and opens the second step with the response data;
 * 170 or 174 carry a text that is shown as a toast. A loading dialog stays up from the start of
 * the request until one of these codes arrives.
 */
package com.mivoria.z1.version5.clotheshanger;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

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
import java.util.Map;

public class ClothesHangerStepOneActivity extends BaseActivity{

    /**
     * Gate for nextConfig: its checked state, read in onClick, is the only thing that enables the
     * button.
     */
    private CheckBox selectUnnorReveal;
    private Button nextConfig;
    private TitleView mTitleView;
    /**
     * Created anew for each study request in initLoadDialog and dismissed in callBackUiThread; it
     * is null until the first request.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * These three values are read once from the intent extras in initView and forwarded unchanged
     * both to the server request and to the second step.
     */
    private String addressTypeCode;
    private String deviceModel;
    private String ziId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clothes_step_one);
        initView();
    }

    public void onEventMainThread(EventBusEntity event) {
        // Any EventBusEntity, whatever its text, is logged and closes this screen; the second step
        // posts such an entity after a device is added successfully.
        Log.e("nettyUtil",event.getMsg());
        finish();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        // Runs on every resume, including the first one right after onCreate, so coming back here,
        // for example after the second step's retry finishes it, clears the checkbox and disables
        // and greys the button again.
        super.onResume();
        if(nextConfig!=null&&selectUnnorReveal!=null)
        {
            nextConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_e3e3e3_5dp));
            nextConfig.setClickable(false);
            nextConfig.setEnabled(false);
            selectUnnorReveal.setChecked(false);
        }
    }

    private void initView() {
        // Each extra must be present: Bundle.get returns null for a missing key and toString on it
        // throws, so the caller has to supply addressTypeCode, deviceModel and ziId.
        addressTypeCode=getIntent().getExtras().get("addressTypeCode").toString();
        deviceModel=getIntent().getExtras().get("deviceModel").toString();
        ziId=getIntent().getExtras().get("ziId").toString();
        selectUnnorReveal=(CheckBox)findViewById(R.id.iv_select_unnor_reveal);
        selectUnnorReveal.setOnClickListener(this);
        nextConfig=(Button) findViewById(R.id.bt_start_config);
        nextConfig.setOnClickListener(this);
        // The button starts disabled with the grey background, matching the unchecked checkbox.
        nextConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_e3e3e3_5dp));
        nextConfig.setClickable(false);
        nextConfig.setEnabled(false);
        // This listener replaces the one set three lines above, so button taps reach subsetStudy
        // through onNoDoubleClick rather than onClick.
        nextConfig.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //开始配网
                subsetStudy();
            }
        });
        mTitleView=(TitleView)findViewById(R.id.title_light_learn);
        mTitleView.setHead("添加智能晾衣机");
        mTitleView.clearBackGroud();
        mTitleView.setHeadColor(Color.BLACK);
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                //返回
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

    @Override
    public void onClick(View v) {
        // Only the checkbox is handled here; its state after the click decides whether the button
        // gets the active background and becomes clickable, or goes back to the grey disabled
        // look.
        if(v.getId()==R.id.iv_select_unnor_reveal){
            if(selectUnnorReveal.isChecked())
            {
                nextConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_5dp));
                nextConfig.setClickable(true);
                nextConfig.setEnabled(true);
            }else
            {
                nextConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_e3e3e3_5dp));
                nextConfig.setClickable(false);
                nextConfig.setEnabled(false);
            }
        }
    }

    private void initLoadDialog()
    {
        mLoadingDialog=new LoadingDialog(this);
        mLoadingDialog.show();
    }

    @Override
    public void callBackUiThread(Message msg) {
        // subsetStudy's callback sets 169 when the response flag is 1 and 170 for any other flag
        // or a failed request; codes not listed here are ignored.
        switch (msg.what){
            case 169:
                if(null!=mLoadingDialog&&mLoadingDialog.isShowing())
                {
                    mLoadingDialog.dismiss();
                }
                // For 169 msg.obj is the whole parsed BaseVersion5Entity, but only its data part
                // is forwarded, under the key body, which the second step turns back into JSON and
                // sends as a request body.
                BaseVersion5Entity baseEntity= (BaseVersion5Entity) msg.obj;
                Intent intentToStepTwo=new Intent(this, ClothesHangerStepTwoActivity.class);
                intentToStepTwo.putExtra("deviceModel",deviceModel);
                //设置设备类型为智能晾衣机
                intentToStepTwo.putExtra("deviceType","019");
                intentToStepTwo.putExtra("ziId",ziId);
                intentToStepTwo.putExtra("addressTypeCode",addressTypeCode);
                Bundle bundle=new Bundle();
                bundle.putSerializable("body",baseEntity.getData());
                intentToStepTwo.putExtras(bundle);
                startActivity(intentToStepTwo);
                break;
            case 170:
            case 174:
                if(null!=mLoadingDialog&&mLoadingDialog.isShowing())
                {
                    mLoadingDialog.dismiss();
                }
                // For these codes msg.obj is a String: the server's msg or the failure text.
                ToastUtil.show(this,(String)msg.obj);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //学习智能晾衣机
    private void subsetStudy()
    {
        //开始加载等待页面
        initLoadDialog();
        // Posted with an empty JSON object as body and the three values as parameters; deviceType
        // is the same fixed code that is later passed to the second step.
        NetWorkUtil netUtil = NetWorkUtil.instans();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("deviceModel", deviceModel);
        params.put("deviceType", "019");
        params.put("ziId", ziId);
        netUtil.requestPostByAsyBody("subset/study?", params, "{}", new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("subsetStudy", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity baseEntity= JSON.parseObject(result.toString(), BaseVersion5Entity.class);
                // A flag of 1 is the only success case; any other flag is reported as a toast
                // through code 170.
                if(1 == baseEntity.getFlag()){
                    Message msg=Message.obtain();
                    msg.what= 169;
                    msg.obj=baseEntity;
                    callBackUiThread(msg);
                }else{
                    Message msg=Message.obtain();
                    msg.what= 170;
                    msg.obj=baseEntity.getMsg();
                    callBackUiThread(msg);
                }

            }

            // 请求失败回调
            @Override
            public void onFail(String ex) {
                // Failures share code 170 with server rejections, so both dismiss the loading
                // dialog and show the error text.
                Message msg=Message.obtain();
                msg.what= 170;
                msg.obj=ex;
                callBackUiThread(msg);
            }
        });
    }


}
