/*
 * Handles the step before learning one light code. The start button stays greyed and disabled
 * until the reading checkbox is ticked; a tap then posts the light id and studyType to the server.
 * A reply flag of 1 opens SureLightLearnActivity with the returned on and off infrared codes and
 * ziId, and closes this screen. Any other flag, or a failed request, shows the message as a toast
 * and keeps the user here.
 */
package com.mivoria.z1.device.light;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.LightEntity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

/**
 * 灯遥控学习说明（LightActivity 的学习按钮）：勾选"已阅读"后才能开始；开始时保存学习信息
 * （light/saveLightStudyInfo），成功后带上开/关红外码进入 SureLightLearnActivity。
 * extras: id、studyType（0 关 1 开）。
 */
public class LightLearnActivity extends BaseActivity {

    private Button nextConfig;
    private CheckBox selectUnnorReveal;
    /**
     * Read once in onCreate; the extra must be present because toString is called on it.
     */
    private String studyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switcher_learn);
        studyType = getIntent().getExtras().get("studyType").toString();
        selectUnnorReveal = (CheckBox) findViewById(R.id.iv_select_unnor_reveal);
        selectUnnorReveal.setOnClickListener(this);
        nextConfig = (Button) findViewById(R.id.bt_start_config);
        nextConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_e3e3e3_5dp));
        // Starts disabled to match the unchecked checkbox.
        nextConfig.setEnabled(false);
        nextConfig.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                saveLightStudyInfo();
            }
        });
        TitleView titleView = (TitleView) findViewById(R.id.title_light_learn);
        titleView.setHead(R.string.learn_guide);
        titleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onFunctionText() {
            }

            @Override
            public void onFunction() {
            }

            @Override
            public void onBack() {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_select_unnor_reveal) {
            // A CheckBox toggles itself before its click listener runs, so isChecked already holds
            // the new state.
            boolean checked = selectUnnorReveal.isChecked();
            nextConfig.setBackgroundDrawable(getResources().getDrawable(checked ? R.drawable.btn_round_5dp : R.drawable.btn_round_e3e3e3_5dp));
            nextConfig.setEnabled(checked);
        }
    }

    /**
     * 保存灯学习信息
     */
    private void saveLightStudyInfo() {
        HashMap<String, String> param = new HashMap<String, String>();
        // The id extra is required here, just as studyType is in onCreate.
        param.put("id", getIntent().getExtras().get("id").toString());
        param.put("studyType", studyType);
        NetWorkUtil.instans().requestPostByAsynew("light/saveLightStudyInfo?", param, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("saveLightStudyInfo", "LightLearnActivity onSuccess()" + result);
                LightEntity lightEntity = JSON.parseObject(result, LightEntity.class);
                Message msg = Message.obtain();
                // callBackUiThread switches on these codes: 65 carries the whole entity, and 66
                // carries only the text to show.
                if (lightEntity.getFlag() == 1) {
                    msg.what = 65;
                    msg.obj = lightEntity;
                } else {
                    msg.what = 66;
                    msg.obj = lightEntity.getMsg();
                }
                callBackUiThread(msg);
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                // A failed request takes the same path as a refusal from the server and shows the
                // failure text.
                msg.what = 66;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 65:
                LightEntity lightEntity = (LightEntity) msg.obj;
                Intent intent = new Intent(this, SureLightLearnActivity.class);
                // Both codes are passed on whatever studyType is, and the id is read again from
                // this screen's extras rather than from the reply.
                intent.putExtra("onInfrared", lightEntity.getObj().getOnInfrared());
                intent.putExtra("offInfrared", lightEntity.getObj().getOffInfrared());
                intent.putExtra("id", getIntent().getExtras().get("id").toString());
                intent.putExtra("ziId", lightEntity.getObj().getZiId());
                intent.putExtra("studyType", studyType);
                startActivity(intent);
                // Finishing here means going back from the confirmation screen does not return to
                // this guide.
                finish();
                break;
            case 66:
                ToastUtil.show(this, (String) msg.obj);
                break;
        }
    }
}
