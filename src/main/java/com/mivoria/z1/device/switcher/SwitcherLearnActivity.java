/*
 * First step of socket remote learning. The user ticks a checkbox to enable the start button, and
 * tapping that button posts plug/savePlugStudyInfo with the record id and studyType from the
 * intent. When the server answers with flag 1, it opens SureSwitchLearnActivity with the returned
 * on and off infrared values plus the device extras, then closes itself. Otherwise the server
 * message or error text is shown as a toast. When the stored voice switch is on, a guide recording
 * plays while the screen is open.
 */
package com.mivoria.z1.device.switcher;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.LightEntity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

public class SwitcherLearnActivity extends BaseActivity {

    private Button nextConfig;
    private CheckBox selectUnnorReveal;
    private ImageView iv_bg;

    private TitleView mTitleViewl;
    private MediaPlayer mediaPlayer01;
    /**
     * Read from the intent in initView and sent both to the server and to the confirmation screen.
     */
    private String studyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switcher_learn);
        initView();
        // The stored "voice" switch is read here. When it is true, the guide audio plays and the
        // player is released in onDestroy.
        if (SharedpreferencesUtil.get("voice")) {
            mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_100);
            mediaPlayer01.start();
        }

    }

    private void initView() {
        // The launching screen must supply studyType, id and ziId extras, because toString on a
        // missing one throws.
        studyType = getIntent().getExtras().get("studyType").toString();
        selectUnnorReveal = (CheckBox) findViewById(R.id.iv_select_unnor_reveal);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        nextConfig = (Button) findViewById(R.id.bt_start_config);
        nextConfig.setOnClickListener(this);
        // The start button starts greyed out and disabled; only ticking the checkbox in onClick
        // enables it.
        nextConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_e3e3e3_5dp));
        nextConfig.setClickable(false);
        nextConfig.setEnabled(false);

        // A view holds a single click listener, so this one replaces the listener set just above.
        // Button taps therefore run saveSwitchStudyInfo and never reach onClick.
        nextConfig.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                saveSwitchStudyInfo();
            }
        });

        mTitleViewl = (TitleView) findViewById(R.id.title_light_learn);
        mTitleViewl.setHead(R.string.Socket_remote_learning);

        mTitleViewl.setTitleListener(new OnTitleItemClickListener() {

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

        // Checkbox taps go through onClick, which toggles the start button.
        selectUnnorReveal.setOnClickListener(this);
    }

    /**
     * 保存插座学习信息
     */
    private void saveSwitchStudyInfo() {
        NetWorkUtil netUtil = NetWorkUtil.instans();
        String url = "plug/savePlugStudyInfo?";
        HashMap<String, String> param = new HashMap<String, String>();
        // The same id is passed on to the confirmation screen, which uses it to confirm or delete
        // this study record.
        param.put("id", getIntent().getExtras().get("id").toString());
        param.put("studyType", studyType);

        netUtil.requestPostByAsynew(url, param, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("saveLightStudyInfo", "ShareDeviceActivity onSuccess()" + result);

                LightEntity lightEntity = JSON.parseObject(result, LightEntity.class);
                // Only flag 1 moves on to confirmation; any other value sends code 66 with the
                // server's message.
                if (lightEntity.getFlag() == 1) {
                    Message msg = Message.obtain();
                    msg.what = 65;
                    msg.obj = lightEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 66;
                    msg.obj = lightEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 66;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_select_unnor_reveal:
                // isChecked already holds the new state when the click arrives, so ticking enables
                // the button and unticking greys it out again.
                if (selectUnnorReveal.isChecked()) {
                    nextConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_5dp));
                    nextConfig.setClickable(true);
                    nextConfig.setEnabled(true);
                } else {
                    nextConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_e3e3e3_5dp));
                    nextConfig.setClickable(false);
                    nextConfig.setEnabled(false);
                }
                break;
        }
    }

    /**
     * 子类重写该方法获取回调接口
     *
     * @param msg
     */
    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 65:
                // getObj must be non-null on a success response, because its infrared values are
                // read here.
                LightEntity lightEntity = (LightEntity) msg.obj;
                Intent intent = new Intent(this, SureSwitchLearnActivity.class);
                intent.putExtra("onInfrared", lightEntity.getObj().getOnInfrared());
                intent.putExtra("offInfrared", lightEntity.getObj().getOffInfrared());
                intent.putExtra("id", getIntent().getExtras().get("id").toString());
                intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                intent.putExtra("studyType", studyType);
                // learnGuide 0 and type "010" are fixed values that the confirmation screen reads
                // from its intent.
                intent.putExtra("learnGuide", 0);
                intent.putExtra("type", "010");
                startActivity(intent);
                // This screen is finished, so when confirmation fails, learning restarts by
                // opening a fresh copy of this activity rather than returning to this one.
                finish();
                break;
            case 66:
                ToastUtil.show(this, (String) msg.obj);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the voice setting was off and no player was
        // created.
        if (mediaPlayer01 != null) {
            mediaPlayer01.release();
        }

    }


}
