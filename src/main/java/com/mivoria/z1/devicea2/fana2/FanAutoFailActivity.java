/*
 * Shows the failure screen of an automatic add, with an instruction picture chosen by the hub's
 * model, and offers a restart that reopens FanStepOneActivity with the same brand, hub and
 * device-type extras. The extras brandId, brandName, ziId and deviceType are read with no null
 * checks, so the launching intent must supply them; rid is optional.
 */
package com.mivoria.z1.devicea2.fana2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.view.TitleView;

public class FanAutoFailActivity extends BaseActivity {

    private TitleView mTitleView;
    private LinearLayout mLinearLayoutBg;
    private Button restart;
    private String deviceType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_air_auto_fail);
        initView();
    }

    private void initView() {
        deviceType=getIntent().getExtras().get("deviceType").toString();
        mLinearLayoutBg=findViewById(R.id.ll_fan_auto_fail);
        mTitleView = findViewById(R.id.title_add_air_auto_fail);
        mTitleView.setHead(R.string.add_fail);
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

        // AddressNameUtil gives the model for this ziId; "H3-L" picks the H3 instruction picture
        // and every other model gets the other picture.
        if(AddressNameUtil.getAiVersionOrModel(getIntent().getExtras().get("ziId").toString()).equals("H3-L")){
            mLinearLayoutBg.setBackgroundResource(R.drawable.pic_instruction_h3);
        }else {
            mLinearLayoutBg.setBackground(getResources().getDrawable(R.drawable.pic_instruction_tv));
        }
        restart=findViewById(R.id.bt_restart);
        restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(FanAutoFailActivity.this,FanStepOneActivity.class);
                intent.putExtra("brandId",getIntent().getExtras().get("brandId").toString());
                intent.putExtra("brandName",getIntent().getExtras().get("brandName").toString());
                // The restart always passes fanStateTag "0" to the first step.
                intent.putExtra("fanStateTag", "0");
                intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                intent.putExtra("deviceType", getIntent().getExtras().get("deviceType").toString());
                // rid is copied only when the failed attempt was started with one.
                if (getIntent().getExtras().get("rid")!=null)
                intent.putExtra("rid", getIntent().getExtras().get("rid").toString());
                startActivity(intent);
                finish();
            }
        });

    }
    @Override
    public void callBackUiThread(Message msg) {

    }
}
