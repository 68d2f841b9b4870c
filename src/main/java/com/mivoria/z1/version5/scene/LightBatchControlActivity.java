/*
 * Lets the user set a brightness and a warmth percentage (0–100) for one scene mode and post each
 * to the server separately. The mode and house ids come from the launching Intent, and the
 * starting slider positions come from SharedPreferences under modeId+"_light" and modeId+"_warm",
 * defaulting to 100. Both sliders report through one onProgressChanged into the lightNum and
 * warmNum fields. Each save button sends its value through modifyLight, which stores it locally
 * only when the server answers with code 1.
 */
package com.mivoria.z1.version5.scene;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.chat.utils.SharedPreferencesUtils;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;
import java.util.Map;

/**
 * 灯光批量模式设置页面
 */
public class LightBatchControlActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener{
    private String modeId;
    private String houseId;
    private TextView tvLightNum;
    private TextView tvWarmNum;
    /**
     * Latest slider values, kept current by onProgressChanged; these are what the save buttons
     * send.
     */
    private int lightNum;
    private int warmNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_batch_control);
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        // Both ids are used in preference keys and request parameters, so they must be present in
        // the Intent extras.
        modeId = intent.getStringExtra("modeId");
        houseId = intent.getStringExtra("houseId");
    }

    private void initView() {
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setHead("灯光批量设置");
        titleView.setTitleListener(new OnTitleItemClickListener() {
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

        // These locals only seed the sliders; the fields of the same name are filled when
        // setProgress below fires onProgressChanged.
        int lightNum = (int)SharedPreferencesUtils.getParam(this,modeId+"_light",100);
        int warmNum = (int)SharedPreferencesUtils.getParam(this,modeId+"_warm",100);

        // The label must be found before setProgress, because the listener attached next updates
        // it in onProgressChanged.
        tvLightNum = findViewById(R.id.tv_light_num);
        SeekBar lightSeekBar = findViewById(R.id.light_seek_bar);
        lightSeekBar.setOnSeekBarChangeListener(this);
        lightSeekBar.setMax(100);
        // Progress starts at 0, so any stored value other than 0 triggers onProgressChanged and
        // copies it into this.lightNum; a stored 0 leaves the field at its default of 0.
        lightSeekBar.setProgress(lightNum);
        tvLightNum.setText(lightNum+"%");
        findViewById(R.id.tv_save_light).setOnClickListener(v -> {
            modifyLight("light",this.lightNum);
        });

        tvWarmNum = findViewById(R.id.tv_warm_num);
        SeekBar warmSeekBar = findViewById(R.id.warm_seek_bar);
        warmSeekBar.setOnSeekBarChangeListener(this);
        warmSeekBar.setMax(100);
        warmSeekBar.setProgress(warmNum);
        tvWarmNum.setText(warmNum+"%");
        findViewById(R.id.tv_save_warm).setOnClickListener(v -> {
            // The warmth value is sent with lightType "color" but saved locally under the "_warm"
            // key.
            modifyLight("color",this.warmNum);
        });
    }

    /**
     * Posts the value with its type, house and mode, and saves it to preferences only after the
     * server confirms success. All toasts go through runOnUiThread so they run on the UI thread
     * whichever thread calls back.
     */
    private void modifyLight(String type,int num){
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        Map<String,String> param = new HashMap<>();
        param.put("brightness",num+"");
        param.put("lightType",type);
        param.put("houseId",houseId);
        param.put("modeId",modeId);
        netWorkUtil.requestPostByAsynewApi("scene/batchLight?", param, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resJSON = JSONObject.parseObject(result);
                    if (resJSON.getIntValue("code") == 1) {
                        // For example, mode "7" with type "color" is stored under "7_warm", the
                        // same key that initView reads.
                        String key = modeId;
                        if ("light".equals(type)) {
                            key += "_light";
                        } else {
                            key += "_warm";
                        }
                        SharedPreferencesUtils.setParam(LightBatchControlActivity.this, key, num);
                        runOnUiThread(() -> {
                            ToastUtil.show(LightBatchControlActivity.this, "设置成功");
                        });
                    }else{
                        String msg = resJSON.getString("msg");
                        // A missing or empty server message falls back to the generic failure
                        // text.
                        if(msg == null || "".equals(msg)){
                            msg = "设置失败";
                        }
                        String finalMsg = msg;
                        runOnUiThread(() -> ToastUtil.show(LightBatchControlActivity.this, finalMsg));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {
                runOnUiThread(() -> ToastUtil.show(LightBatchControlActivity.this,"设置失败"));
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Both sliders share this listener, so the view id picks which label and field to update.
        // fromUser is ignored, so programmatic changes are recorded too.
        switch (seekBar.getId()){
            case R.id.light_seek_bar:
                tvLightNum.setText(progress+"%");
                lightNum = progress;
                break;
            case R.id.warm_seek_bar:
                tvWarmNum.setText(progress+"%");
                warmNum = progress;
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void callBackUiThread(Message msg) {

    }
}
